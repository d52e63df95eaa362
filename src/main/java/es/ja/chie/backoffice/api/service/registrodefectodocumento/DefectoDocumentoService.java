package es.ja.chie.backoffice.api.service.registrodefectodocumento;

import es.ja.chie.backoffice.dto.registrodefectodocumento.DefectoDocumentoDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de defectos de los documentos de un expediente.
 */
public interface DefectoDocumentoService {

	boolean save(DefectoDocumentoDTO dto);

	DefectoDocumentoDTO findById(Long id);

	void modify(DefectoDocumentoDTO dto);

	void delete(Long id);

	List<DefectoDocumentoDTO> listaNoEliminadas(List<DefectoDocumentoDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Defectos de los documentos del expediente; nunca null. */
	List<DefectoDocumentoDTO> findDefectoDocByExpediente(Long idExpediente);

	/** Texto de plantilla con los documentos y defectos incluidos del expediente. */
	String findDocumentoPerAndDefectoDoc(Long idExpediente);
}
