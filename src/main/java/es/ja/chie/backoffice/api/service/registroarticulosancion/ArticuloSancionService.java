package es.ja.chie.backoffice.api.service.registroarticulosancion;

import es.ja.chie.backoffice.dto.registroarticulosancion.ArticuloSancionDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de artículos de las sanciones.
 */
public interface ArticuloSancionService {

	boolean save(ArticuloSancionDTO dto);

	ArticuloSancionDTO findById(Long id);

	void modify(ArticuloSancionDTO dto);

	void delete(Long id);

	List<ArticuloSancionDTO> listaNoEliminadas(List<ArticuloSancionDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Artículos de la sanción indicada; nunca null. */
	List<ArticuloSancionDTO> findArticuloSancionByIdSancion(Long id);

	/** Artículos que referencian al artículo de sanción indicado; nunca null. */
	List<ArticuloSancionDTO> findArticuloSancionByfkArticulosSancion(Long id);
}
