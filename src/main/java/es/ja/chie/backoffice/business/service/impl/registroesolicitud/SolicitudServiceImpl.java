/*
 * Reads Solicitud records for one persona or one entidad through SolicitudRepository and returns
 * them as SolicitudDTO objects built by SolicitudConverter. Each lookup runs the repository query
 * first, then converts the result, and logs on entry and exit. The same converter and repository
 * beans are also handed to BaseServiceImpl through the getter overrides, so its generic operations
 * work on these beans too.
 */
package es.ja.chie.backoffice.business.service.impl.registroesolicitud;

import es.ja.chie.backoffice.api.service.registrosolicitud.SolicitudService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrosolicitud.SolicitudConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Solicitud;
import es.ja.chie.backoffice.model.repository.SolicitudRepository;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

@Service
@Data
@EqualsAndHashCode(callSuper = false)
public class SolicitudServiceImpl extends BaseServiceImpl<Solicitud, SolicitudDTO> implements SolicitudService {

	private static final long serialVersionUID = 1L;
	private static final Log LOG = LogFactory.getLog(SolicitudServiceImpl.class);

	@Autowired
	private SolicitudConverter solicitudConverter;
	@Autowired
	private SolicitudRepository solicitudRepository;

	/**
	 * Converts the single Solicitud the repository returns for this persona id with
	 * solicitudConverter, in one step.
	 */
	public SolicitudDTO findSolicitudByPersona(Long idPersona) {
		LOG.info("Metodo findSolicitudByPersona : metodo para encontrar una entidad por el id de la persona asociada ");

		Solicitud solicitud = this.solicitudRepository.findSolicitudByPersona(idPersona);
		SolicitudDTO result = this.solicitudConverter.convert(solicitud);

		LOG.info("Fin del metodo");

		return result;

	}

	/**
	 * Unlike findSolicitudByPersona, this query may yield many rows, which convertListDTO turns
	 * into DTOs as a batch.
	 */
	public List<SolicitudDTO> findListadoSolicitudByEntidad(Long idEntidad) {
		LOG.info("Metodo findListadoSolicitudByEntidad : metodo para encontrar una solicitud por el id de la entidad asociada ");

		List<Solicitud> listaSolicitud = this.solicitudRepository.findSolicitudByEntidad(idEntidad);
		List<SolicitudDTO> result = this.solicitudConverter.convertListDTO(listaSolicitud);

		LOG.info("Fin del metodo");

		return result;

	}

	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<Solicitud> buscadorEntityPaginado(Map<String, Object> filtros) {
		return null;
	}

	/**
	 * Hands back the same list unchanged, so paged results get no extra processing.
	 */
	@Override
	protected List<SolicitudDTO> tratamientoListaResultados(List<SolicitudDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<Solicitud, SolicitudDTO> getConverter() {
		return solicitudConverter;
	}

	@Override
	public JpaRepository<Solicitud, Long> getRepository() {
		return solicitudRepository;
	}

	/**
	 * The same repository bean serves both getters, since SolicitudRepository is usable both as a
	 * JpaRepository and as a JpaSpecificationExecutor.
	 */
	@Override
	public JpaSpecificationExecutor<Solicitud> getRepositorySpecification() {
		return solicitudRepository;
	}

}
