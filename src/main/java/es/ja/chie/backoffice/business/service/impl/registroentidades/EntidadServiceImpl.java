/*
 * Serves Entidad records: it maps a persona id to its Entidad DTO through the repository and
 * converter, and it exposes four repository sequence lookups as plain Integer values. The
 * converter and the repository reach the base service through the getter overrides. The same
 * repository object is returned both as JpaRepository and as specification executor, and result
 * lists pass through unchanged.
 */
package es.ja.chie.backoffice.business.service.impl.registroentidades;

import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.model.entity.BaseEntity;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.repository.EntidadRepository;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * Implementación del servicio de Entidad
 */
@Service
@Data
public class EntidadServiceImpl extends BaseServiceImpl<Entidad, EntidadDTO> implements EntidadService {
	/** LOG */
	private static final Log LOG = LogFactory.getLog(EntidadServiceImpl.class);
	/**
	 * UID Serializacion
	 */
	private static final long serialVersionUID = 7043033677524700658L;
	
	/** Entidad converter */
	@Autowired
	private EntidadConverter entidadConverter;
	
	/** Entidad repository */
	@Autowired
	private EntidadRepository entidadRepository;

	/**
	 * Whatever the repository returns for an unknown persona goes to the converter unchecked.
	 */
	@Override
	public EntidadDTO findEntidadByPersona(Long idPersona) {
		LOG.info("Metodo findEntidadByPersona : metodo para encontrar una entidad por el id de la persona asociada ");
		// The lookup is keyed on the id of the associated persona, not on the Entidad's own key,
		// so callers must pass a persona id.
		Entidad entidad = entidadRepository.findEntidadByPersona(idPersona);
		EntidadDTO result = entidadConverter.convert(entidad);
		LOG.info("Fin del metodo");
		return result;
	}

	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<Entidad> buscadorEntityPaginado(Map<String, Object> filtros) {
		return null;
	}

	@Override
	protected List<EntidadDTO> tratamientoListaResultados(List<EntidadDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<Entidad, EntidadDTO> getConverter() {
		return entidadConverter;
	}

	@Override
	public JpaRepository<Entidad, Long> getRepository() {
		return entidadRepository;
	}

	/**
	 * Returns the same bean as getRepository, which is why EntidadRepository has to offer both the
	 * JPA and the specification operations.
	 */
	@Override
	public JpaSpecificationExecutor<Entidad> getRepositorySpecification() {
		return entidadRepository;
	}

	/**
	 * Each of the four findSequenceClave methods forwards to the repository query of the same name
	 * and returns its Integer untouched, with no logging or conversion. Which sequence each one
	 * reads is decided by the repository.
	 */
	public Integer findSequenceClaveAV() {
		return entidadRepository.findSequenceClaveAV();
		
	}

	public Integer findSequenceClaveCS() {
		return entidadRepository.findSequenceClaveCS();
		
	}

	public Integer findSequenceClaveAVPF() {
		return entidadRepository.findSequenceClaveAVPF();
		
	}

	public Integer findSequenceClaveCSPF() {
		return entidadRepository.findSequenceClaveCSPF();
		
	}

}
