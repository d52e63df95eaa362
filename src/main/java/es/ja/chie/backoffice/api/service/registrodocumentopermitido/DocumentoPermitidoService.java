/*
 * Contract for the documents permitted in case files: single lookup, writes by DTO or id, a paged
 * search with its count, and a per-file lookup; it declares no findAll.
 */
package es.ja.chie.backoffice.api.service.registrodocumentopermitido;

import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de documentos permitidos de los expedientes.
 */
public interface DocumentoPermitidoService {

	boolean save(DocumentoPermitidoDTO dto);

	DocumentoPermitidoDTO findById(Long id);

	void modify(DocumentoPermitidoDTO dto);

	void delete(Long id);

	List<DocumentoPermitidoDTO> listaNoEliminadas(List<DocumentoPermitidoDTO> lista);

	/**
	 * sortField and sortOrder arrive as plain strings; first and pageSize bound the page.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Documentos permitidos del expediente; nunca null. */
	List<DocumentoPermitidoDTO> findDocumentoPermitidoByExpediente(Long idExpediente);
}
