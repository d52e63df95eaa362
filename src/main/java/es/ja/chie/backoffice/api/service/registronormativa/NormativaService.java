/*
 * Declares the regulation operations: single lookup, writes by DTO or id, and a paged search with
 * its count; no list-all or validation is declared.
 */
package es.ja.chie.backoffice.api.service.registronormativa;

import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de normativas.
 */
public interface NormativaService {

	boolean save(NormativaDTO dto);

	NormativaDTO findById(Long id);

	void modify(NormativaDTO dto);

	void delete(Long id);

	List<NormativaDTO> listaNoEliminadas(List<NormativaDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	/**
	 * Counts with the filter map used for paging.
	 */
	Long numeroElementos(Map<String, Object> filtros);
}
