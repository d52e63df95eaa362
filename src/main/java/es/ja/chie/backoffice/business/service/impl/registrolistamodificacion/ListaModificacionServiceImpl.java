/*
 * Spring service that plugs the ListaModificacion entity, its converter and its repository into
 * the generic BaseServiceImpl. It supplies the base class with the sorting hook, the result hook
 * and the data-access getters. It also adds two direct lookups by expedient and entity, each of
 * which queries the repository and then maps the rows to DTOs. Apart from the injected beans, no
 * state is kept between calls.
 */
package es.ja.chie.backoffice.business.service.impl.registrolistamodificacion;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrolistamodificacion.ListaModificacionService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrolistamodificacion.ListaModificacionConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ListaModificacion;
import es.ja.chie.backoffice.model.repository.ListaModificacionRepository;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * With callSuper = false, the Lombok-generated equals and hashCode compare only this class's own
 * fields.
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ListaModificacionServiceImpl
		extends BaseServiceImpl<ListaModificacion, ListaModificacionDTO>
		implements ListaModificacionService {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = 1L;

	private static final Log LOG = LogFactory.getLog(ListaModificacionServiceImpl.class);

	private static final String LOGINFOINICIO = "INICIO";

	/** PROP MEDIADOR. */
	public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

	/**
	 * Lista modificacion converter.
	 */
	@Autowired
	private ListaModificacionConverter listaModificacionConverter;

	/**
	 * Lista modificacion repository.
	 */
	@Autowired
	private ListaModificacionRepository listaModificacionRepository;

	@SuppressWarnings("unused")
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	/**
	 * Obtiene el filtro por la columna
	 * 
	 * @param sortOrder
	 *            ASCENDING / DESCENDING
	 * @param sortField
	 *            nombre
	 * @param page
	 *            pagina
	 * @param pageSize
	 *            tamano de pagina
	 * @return peticion de pagina ordenada
	 */
	@Override
	protected PageRequest getFiltroColumnas(final String sortOrder, final String sortField, final int page,
			final int pageSize) {
		PageRequest filtroColumnas;

		// Only the exact uppercase "ASCENDING" sorts ascending. Every other value, including null,
		// lowercase text or "DESCENDING", sorts sortField descending.
		if ("ASCENDING".equals(sortOrder)) {
			// The page index is zero-based: page 0 with pageSize 25 returns rows 0 to 24.
			// PageRequest.of rejects a negative page or a pageSize under 1.
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else {
			// Here sortOrder is known to be neither constant, so the descending branch below is
			// always the one taken.
			if ("ASCENDING".equals(sortOrder)) {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
			} else {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
			}
		}
		return filtroColumnas;
	}

	@Override
	protected BaseSpecification<ListaModificacion> buscadorEntityPaginado(final Map<String, Object> filtros) {
		return null;
	}

	@Override
	protected List<ListaModificacionDTO> tratamientoListaResultados(final List<ListaModificacionDTO> listaDto) {
		// This hook returns the DTO list unchanged.
		return listaDto;
	}

	@Override
	public BaseConverter<ListaModificacion, ListaModificacionDTO> getConverter() {
		return this.listaModificacionConverter;

	}

	/**
	 * Both repository getters return one object, which must therefore extend JpaRepository and
	 * JpaSpecificationExecutor.
	 */
	@Override
	public JpaRepository<ListaModificacion, Long> getRepository() {
		return this.listaModificacionRepository;
	}

	@Override
	public JpaSpecificationExecutor<ListaModificacion> getRepositorySpecification() {
		return this.listaModificacionRepository;
	}

	/**
	 * Fetches every row matching both the expedient and the entity ids, then converts the whole
	 * list to DTOs in one call.
	 */
	public List<ListaModificacionDTO> findByExpedienteAndEntidad(final Long expediente, final Long entidad) {
		final List<ListaModificacion> listaModEntidad = this.listaModificacionRepository
				.findByExpedienteAndEntidad(expediente, entidad);
		return this.listaModificacionConverter.convertListDTO(listaModEntidad);
	}

	/**
	 * Unlike the list lookup, the extra tipoModificacion criterion makes the repository return a
	 * single entity, which is converted to one DTO.
	 */
	public ListaModificacionDTO findByExpedienteAndEntidadAndTipoModificacion(final Long expediente, final Long entidad,
			final String tipoModificacion) {
		final ListaModificacion listaModEntidad = this.listaModificacionRepository
				.findByExpedienteAndEntidadAndTipoModificacion(expediente, entidad, tipoModificacion);
		return this.listaModificacionConverter.convert(listaModEntidad);
	}

}
