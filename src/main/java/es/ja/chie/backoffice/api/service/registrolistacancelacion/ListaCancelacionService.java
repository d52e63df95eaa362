/*
 * Contract for cancellation lists: lookups, writes by DTO or id, and a paged search with a count;
 * no validation is declared.
 */
package es.ja.chie.backoffice.api.service.registrolistacancelacion;

import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de las listas de cancelación.
 */
public interface ListaCancelacionService {

	List<ListaCancelacionDTO> findAll();

	ListaCancelacionDTO findById(Long id);

	boolean save(ListaCancelacionDTO dto);

	void modify(ListaCancelacionDTO dto);

	void delete(Long id);

	List<ListaCancelacionDTO> listaNoEliminadas(List<ListaCancelacionDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	/**
	 * Takes the same filter map as buscarElementosPaginados, giving the total for a pager.
	 */
	Long numeroElementos(Map<String, Object> filtros);
}
