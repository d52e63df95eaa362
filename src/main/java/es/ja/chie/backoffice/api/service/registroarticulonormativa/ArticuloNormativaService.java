/*
 * Declares save, lookup, modification, deletion and paged search for normativa articles, plus a
 * lookup by normativa.
 */
package es.ja.chie.backoffice.api.service.registroarticulonormativa;

import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de artículos de normativa.
 */
public interface ArticuloNormativaService {

	/**
	 * This service has no findAll, so lists come from paging or from the normativa id lookup.
	 */
	boolean save(ArticuloNormativaDTO dto);

	ArticuloNormativaDTO findById(Long id);

	void modify(ArticuloNormativaDTO dto);

	void delete(Long id);

	/**
	 * Takes a list of DTOs and returns a list of the same type.
	 */
	List<ArticuloNormativaDTO> listaNoEliminadas(List<ArticuloNormativaDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Artículos de la normativa indicada; nunca null. */
	List<ArticuloNormativaDTO> findArticulosNormativaByNormativa(Long id);
}
