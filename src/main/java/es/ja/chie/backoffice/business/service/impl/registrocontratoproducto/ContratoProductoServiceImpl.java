/*
 * Spring service that reads contract-product links and returns them as DTOs, and plugs its
 * converter, repository and paging hooks into the generic BaseServiceImpl.
 * findListProductoByContrato asks the repository for the rows of one contract id and converts them
 * while the read-only transaction is open. For paged searches, the hooks build a PageRequest from
 * a sort direction and field, supply a specification with no criteria added, and hand the
 * converted results back untouched. The same repository bean is returned both as the plain JPA
 * repository and as the specification executor.
 */
package es.ja.chie.backoffice.business.service.impl.registrocontratoproducto;

import es.ja.chie.backoffice.api.service.registrocontratoproducto.ContratoProductoService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrocontratoproducto.ContratoProductoConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrocontratoproducto.ContratoProductoDTO;
import es.ja.chie.backoffice.model.entity.impl.ContratoProducto;
import es.ja.chie.backoffice.model.repository.ContratoProductoRepository;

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
 * The Class ContratoProductoServiceImpl.
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ContratoProductoServiceImpl extends BaseServiceImpl<ContratoProducto, ContratoProductoDTO>
		implements ContratoProductoService {

	/** Atributo serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Instancia de logger.
	 */
	private static final Log LOG = LogFactory.getLog(ContratoProductoServiceImpl.class);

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
	private ContratoProductoConverter contratoProductoConverter;

	/**
	 * Repositorio embebido para consultas.
	 */
	@Autowired
	private ContratoProductoRepository contratoProductoRepository;

	/**
	 * {@inheritDoc}
	 * 
	 * @see es.ja.chie.backoffice.api.service.registrocontratoproducto.ContratoProductoService#findListProductoByContrato
	 *      (java.lang.Long)
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	@Override
	public List<ContratoProductoDTO> findListProductoByContrato(Long idContrato) {
		LOG.info(LOGINFOINICIO);
		// The query and the conversion below run inside the same read-only transaction, which
		// joins a caller's transaction if one exists, so the converter reads the entities while
		// the persistence context is still open.
		List<ContratoProducto> resultEntity = contratoProductoRepository.findListProductoByContrato(idContrato);
		List<ContratoProductoDTO> result = contratoProductoConverter.convertListDTO(resultEntity);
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
			// Example: sortOrder "ASCENDING", sortField "id", page 2, pageSize 10 gives the third
			// page of ten rows ordered by id ascending, because PageRequest pages start at zero.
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
	protected BaseSpecification<ContratoProducto> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		// No criteria are added and filtros is never read, so filters passed in do not narrow a
		// paged search on this service.
		BaseSpecification<ContratoProducto> contratoSpecification = new BaseSpecification<ContratoProducto>();

		LOG.info(LOGINFOFIN);
		return contratoSpecification;
	}
	@Override
	protected List<ContratoProductoDTO> tratamientoListaResultados(List<ContratoProductoDTO> listaDto) {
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
	public BaseConverter<ContratoProducto, ContratoProductoDTO> getConverter() {
		return contratoProductoConverter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#
	 * getRepository()
	 */
	@Override
	public JpaRepository<ContratoProducto, Long> getRepository() {
		// This is the same bean that getRepositorySpecification returns: the repository type
		// offers both CRUD and specification queries.
		return contratoProductoRepository;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#
	 * getRepositorySpecification()
	 */
	@Override
	public JpaSpecificationExecutor<ContratoProducto> getRepositorySpecification() {
		return contratoProductoRepository;
	}

}
