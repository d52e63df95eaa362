/*
 * Defines the per-intermediary customer-service operations: lookups, writes by DTO or id, and a
 * paged search with a count; it declares no validation.
 */
package es.ja.chie.backoffice.api.service.registroatencionmediador;

import es.ja.chie.backoffice.dto.registroatencionmediador.AtencionMediadorDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de la atención al cliente de cada mediador.
 */
public interface AtencionMediadorService {

	List<AtencionMediadorDTO> findAll();

	AtencionMediadorDTO findById(Long id);

	boolean save(AtencionMediadorDTO dto);

	void modify(AtencionMediadorDTO dto);

	void delete(Long id);

	List<AtencionMediadorDTO> listaNoEliminadas(List<AtencionMediadorDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	/**
	 * Takes the same filter map as buscarElementosPaginados, so a pager can show a total beside
	 * each page.
	 */
	Long numeroElementos(Map<String, Object> filtros);
}
