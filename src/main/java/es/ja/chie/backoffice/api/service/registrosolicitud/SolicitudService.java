/*
 * Defines the application operations: lookups including by person and by entity, writes by DTO or
 * id, and a paged search with its count.
 */
package es.ja.chie.backoffice.api.service.registrosolicitud;

import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de solicitudes.
 */
public interface SolicitudService {

	List<SolicitudDTO> findAll();

	SolicitudDTO findById(Long id);

	boolean save(SolicitudDTO dto);

	void modify(SolicitudDTO dto);

	void delete(Long id);

	List<SolicitudDTO> listaNoEliminadas(List<SolicitudDTO> lista);

	/**
	 * The page start is an offset in first; sorting comes as a field name and an order string.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** La solicitud de la persona. */
	SolicitudDTO findSolicitudByPersona(Long idPersona);

	/** Solicitudes de la entidad. */
	List<SolicitudDTO> findListadoSolicitudByEntidad(Long idEntidad);
}
