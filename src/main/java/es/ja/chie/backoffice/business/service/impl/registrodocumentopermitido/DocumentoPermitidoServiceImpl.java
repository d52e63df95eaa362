/*
 * Serves DocumentoPermitido records as DTOs: findDocumentoPermitidoByExpediente asks the
 * repository for the rows of one expediente and converts them through the injected converter. The
 * other methods fill in the base service's hooks. getFiltroColumnas builds a sorted PageRequest,
 * the search specification carries no criteria, and result lists pass through untouched. One
 * injected repository object is handed out both as the JPA repository and as the specification
 * executor.
 */
package es.ja.chie.backoffice.business.service.impl.registrodocumentopermitido;

import es.ja.chie.backoffice.api.service.registrodocumentopermitido.DocumentoPermitidoService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrodocumentopermitido.DocumentoPermitidoConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.model.entity.impl.DocumentoPermitido;
import es.ja.chie.backoffice.model.repository.DocumentoPermitidoRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * 
 *         Implementación del servicio de DocumentoPermitido
 *
 */
@Service
@Data
public class DocumentoPermitidoServiceImpl extends BaseServiceImpl<DocumentoPermitido, DocumentoPermitidoDTO>
		implements DocumentoPermitidoService {

	/**
	 * UID Serializacion
	 */
	private static final long serialVersionUID = 1L;
	/** LOG */
	private static final Log LOG = LogFactory.getLog(DocumentoPermitidoServiceImpl.class);
	/** Constante para el log */
	private static final String LOGINFOINICIO = "INICIO";

	/** DocumentoPermitido converter */
	@Autowired
	private DocumentoPermitidoConverter documentoPermitidoConverter;

	/** DocumentoPermitido repository */
	@Autowired
	private DocumentoPermitidoRepository documentoPermitidoRepository;

	/**
	 * The empty ArrayList created below is returned as is when the repository yields null or an
	 * empty list, so those cases give an empty result; only a non-empty entity list reaches the
	 * converter.
	 */
	public List<DocumentoPermitidoDTO> findDocumentoPermitidoByExpediente(Long idExpediente) {
		List<DocumentoPermitidoDTO> listaDocumentoPermitidoDTO = new ArrayList<>();
		List<DocumentoPermitido> listaDocumentoPermitido = documentoPermitidoRepository.findDocumentoPermitidoByExpediente(idExpediente);
		if(listaDocumentoPermitido != null && !listaDocumentoPermitido.isEmpty()) {
			listaDocumentoPermitidoDTO = documentoPermitidoConverter.convertListDTO(listaDocumentoPermitido);
		}
		return listaDocumentoPermitidoDTO;
	}

	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas;
		// "ASCENDING" sorts ascending, while "DESCENDING" and any other value, null included, sort
		// descending; putting the constant first in equals keeps a null sortOrder from throwing.
		// For example ("ASCENDING", "nombre", 2, 10) gives page 2 of size 10 sorted by nombre
		// ascending.
		if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		}
		return filtroColumnas;
	}

	@Override
	protected BaseSpecification<DocumentoPermitido> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		// No criterion is added and filtros is never read, so the returned specification carries
		// no conditions of its own.
		final BaseSpecification<DocumentoPermitido> documentoPermitidoSpecification = new BaseSpecification<>();
		LOG.info("FIN");
		return documentoPermitidoSpecification;
	}

	/**
	 * Results come back with the content and order the base query produced.
	 */
	@Override
	protected List<DocumentoPermitidoDTO> tratamientoListaResultados(List<DocumentoPermitidoDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<DocumentoPermitido, DocumentoPermitidoDTO> getConverter() {
		return documentoPermitidoConverter;
	}

	@Override
	public JpaRepository<DocumentoPermitido, Long> getRepository() {
		return documentoPermitidoRepository;
	}

	/**
	 * Returns the same repository bean as getRepository, so one object serves both plain CRUD and
	 * specification queries.
	 */
	@Override
	public JpaSpecificationExecutor<DocumentoPermitido> getRepositorySpecification() {
		return documentoPermitidoRepository;
	}
}
