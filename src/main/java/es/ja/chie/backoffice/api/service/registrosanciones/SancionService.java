/*
 * Contract for sanctions: single lookup, writes by DTO or id, and a paged search paired with its
 * count.
 */
package es.ja.chie.backoffice.api.service.registrosanciones;

import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de sanciones.
 */
public interface SancionService {

	boolean save(SancionDTO dto);

	SancionDTO findById(Long id);

	void modify(SancionDTO dto);

	void delete(Long id);

	List<SancionDTO> listaNoEliminadas(List<SancionDTO> lista);

	/**
	 * first is the row offset and pageSize the page length.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);
}
