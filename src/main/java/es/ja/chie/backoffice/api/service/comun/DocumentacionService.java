/*
 * Declares saving and building documentation from file data, picking an authorization document
 * from a list by type, and paged search with a matching count.
 */
package es.ja.chie.backoffice.api.service.comun;

import es.ja.chie.backoffice.dto.comun.DatosFicheroDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de documentaci&oacute;n.
 */
public interface DocumentacionService {

	void saveDocumentacion(DatosFicheroDTO datosFicheros);

	DocumentacionDTO generarDocumentacion(DatosFicheroDTO datosFicheros);

	/**
	 * Works on the list passed in and chooses by the authorization type string.
	 */
	DocumentacionDTO obtenerDocumentoAutorizacion(List<DocumentacionDTO> listaDocumentos, String tipoAutorizacion);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);
}
