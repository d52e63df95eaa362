/*
 * Declares the operations on entities' sanctions: single lookup, writes by DTO or id, and a paged
 * search with its count; no list-all or validation is declared.
 */
package es.ja.chie.backoffice.api.service.registrosancionentidad;

import es.ja.chie.backoffice.dto.registrosancionentidad.SancionEntidadDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de sanciones de las entidades.
 */
public interface SancionEntidadService {

	boolean save(SancionEntidadDTO dto);

	SancionEntidadDTO findById(Long id);

	void modify(SancionEntidadDTO dto);

	void delete(Long id);

	List<SancionEntidadDTO> listaNoEliminadas(List<SancionEntidadDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	/**
	 * Counts with the filter map used for paging.
	 */
	Long numeroElementos(Map<String, Object> filtros);
}
