/*
 * Spring service that connects the ListaCancelacion entity, its DTO converter and its JPA
 * repository to the generic BaseServiceImpl. The base class reaches these collaborators only
 * through the overridden getters. It also calls back into this class to build a sorted page
 * request and to post-process result lists. No shared mutable state is held beyond the injected
 * beans.
 */
package es.ja.chie.backoffice.business.service.impl.registrolistacancelacion;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrolistacancelacion.ListaCancelacionService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrolistacancelacion.ListaCancelacionConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ListaCancelacion;
import es.ja.chie.backoffice.model.repository.ListaCancelacionRepository;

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
 * Lombok generates accessors, toString and an equals/hashCode that ignores the base class's fields
 * (callSuper = false).
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ListaCancelacionServiceImpl
		extends BaseServiceImpl<ListaCancelacion, ListaCancelacionDTO>
		implements ListaCancelacionService {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = 1L;

	private static final Log LOG = LogFactory.getLog(ListaCancelacionServiceImpl.class);

	private static final String LOGINFOINICIO = "INICIO";

	/** PROP MEDIADOR. */
	public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

	/**
	 * Lista cancelacion converter.
	 */
	@Autowired
	private ListaCancelacionConverter listaCancelacionConverter;

	/**
	 * Lista cancelacion repository.
	 */
	@Autowired
	private ListaCancelacionRepository listaCancelacionRepository;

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
	protected PageRequest getFiltroColumnas(final String sortOrder, final String sortField, final int page, final int pageSize) {
		PageRequest filtroColumnas;

		// The match is exact and case-sensitive, so only "ASCENDING" gives ascending order.
		// "DESCENDING", null or any other text such as "asc" ends in descending order on
		// sortField.
		if ("ASCENDING".equals(sortOrder)) {
			// PageRequest.of takes a zero-based page index, so page 2 with pageSize 10 covers rows
			// 20 to 29. It throws IllegalArgumentException for a negative page or a pageSize below
			// 1.
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else {
			// This branch is reached only when sortOrder is neither value, so this inner test
			// cannot match and the request is built descending.
			if ("ASCENDING".equals(sortOrder)) {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
			} else {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
			}
		}
		return filtroColumnas;
	}

	@Override
	protected BaseSpecification<ListaCancelacion> buscadorEntityPaginado(final Map<String, Object> filtros) {
		return null;
	}

	@Override
	protected List<ListaCancelacionDTO> tratamientoListaResultados(final List<ListaCancelacionDTO> listaDto) {
		// The converted list is returned as is, with no filtering or reordering.
		return listaDto;
	}

	@Override
	public BaseConverter<ListaCancelacion, ListaCancelacionDTO> getConverter() {
		return this.listaCancelacionConverter;

	}

	/**
	 * The same repository instance serves both as JpaRepository and as JpaSpecificationExecutor,
	 * so it must implement both interfaces.
	 */
	@Override
	public JpaRepository<ListaCancelacion, Long> getRepository() {
		return this.listaCancelacionRepository;
	}

	@Override
	public JpaSpecificationExecutor<ListaCancelacion> getRepositorySpecification() {
		return this.listaCancelacionRepository;
	}

}
