/*
 * Spring service that reads contract-branch links and returns them as DTOs, and plugs its
 * converter, repository and paging hooks into the generic BaseServiceImpl. findListRamosByContrato
 * asks the repository for the rows of one contract id and converts them while a read-only
 * transaction is open. For paged searches, the hooks build a PageRequest from a sort direction and
 * field, and they build a specification that can be narrowed to one contract through the
 * "idContrato" filter. Converted results are handed back untouched. The same repository bean is
 * returned both as the plain JPA repository and as the specification executor.
 */
package es.ja.chie.backoffice.business.service.impl.registrocontratoramo;

import es.ja.chie.backoffice.api.service.registrocontratoramo.contratoRamoService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrocontratoramo.ContratoRamoConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.registrocontratoramo.ContratoRamoDTO;
import es.ja.chie.backoffice.model.entity.impl.ContratoRamo;
import es.ja.chie.backoffice.model.repository.ContratoRamoRepository;

import java.util.List;
import java.util.Map;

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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Class ContratoRamoServiceImpl.
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ContratoRamoServiceImpl extends BaseServiceImpl<ContratoRamo, ContratoRamoDTO>
		implements contratoRamoService {

	/** Atributo serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Instancia de logger.
	 */
	private static final Log LOG = LogFactory.getLog(ContratoRamoServiceImpl.class);

	/**
	 * Constantes {@link String} LOGINFOINICIO y LOGINFOFIN.
	 */
	private static final String LOGINFOINICIO = "INICIO";

	/**
	 * Constantes {@link String} LOGINFOINICIO y LOGINFOFIN.
	 */
	private static final String LOGINFOFIN = "FIN";

	/**
	 * Clase convert per a la transformacion entre entidades y dto
	 */
	@Autowired
	private ContratoRamoConverter contratoRamoConverter;

	/**
	 * Repositorio embebido para consultas.
	 */
	@Autowired
	private ContratoRamoRepository contratoRamoRepository;

	/**
	 * {@inheritDoc}
	 * 
	 * @see es.ja.chie.backoffice.api.service.registrocontratoramo.contratoRamoService#findListRamosByContrato(java.lang.Long)
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	@Override
	public List<ContratoRamoDTO> findListRamosByContrato(Long idContrato) {
		LOG.info(LOGINFOINICIO);
		// The query and the conversion below run inside the same read-only transaction, which
		// joins a caller's transaction if one exists, so the converter reads the entities while
		// the persistence context is still open.
		List<ContratoRamo> resultEntity = contratoRamoRepository.findListRamosByContrato(idContrato);
		List<ContratoRamoDTO> result = contratoRamoConverter.convertListDTO(resultEntity);
		LOG.info(LOGINFOFIN);
		return result;

	}

	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas = null;
		// Matching is exact and case-sensitive: only "ASCENDING" sorts upward, and every other
		// value, including null or "asc", ends in a descending sort, so a PageRequest is always
		// built.
		if ("ASCENDING".equals(sortOrder)) {
			// Example: sortOrder "ASCENDING", sortField "id", page 0, pageSize 25 gives the first
			// 25 rows ordered by id ascending, because PageRequest pages start at zero.
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else {
			// In this branch sortOrder is neither "ASCENDING" nor "DESCENDING", so this test never
			// matches and the descending else below applies.
			if ("ASCENDING".equals(sortOrder)) {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
			} else {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
			}
		}
		return filtroColumnas;
	}

	@Override
	protected BaseSpecification<ContratoRamo> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		BaseSpecification<ContratoRamo> contratoSpecification = new BaseSpecification<ContratoRamo>();
		// The value must be a Long or absent: an Integer or String stored under this key throws
		// ClassCastException, and a null filtros map throws NullPointerException.
		Long idContrato = (Long)filtros.get("idContrato");
		if(idContrato != null) {
			// Example: idContrato 42 adds one criterion on the path "contrato.id" with value 42,
			// using JOIN_RELATION; without the key no criterion is added, and the specification
			// does not narrow the search here.
			contratoSpecification.add(new SearchCriteria("contrato.id", idContrato, SearchOperation.JOIN_RELATION));
		}
		
		LOG.info(LOGINFOFIN);
		return contratoSpecification;
	}

	@Override
	protected List<ContratoRamoDTO> tratamientoListaResultados(List<ContratoRamoDTO> listaDto) {
		// The same list instance comes back unchanged; no post-processing is applied to paged
		// results.
		return listaDto;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#
	 * getConverter()
	 */
	@Override
	public BaseConverter<ContratoRamo, ContratoRamoDTO> getConverter() {
		return contratoRamoConverter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#
	 * getRepository()
	 */
	@Override
	public JpaRepository<ContratoRamo, Long> getRepository() {
		// This is the same bean that getRepositorySpecification returns: the repository type
		// offers both CRUD and specification queries.
		return contratoRamoRepository;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#
	 * getRepositorySpecification()
	 */
	@Override
	public JpaSpecificationExecutor<ContratoRamo> getRepositorySpecification() {
		return contratoRamoRepository;
	}

}
