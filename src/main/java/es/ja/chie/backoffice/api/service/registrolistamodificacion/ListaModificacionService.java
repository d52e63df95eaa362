package es.ja.chie.backoffice.api.service.registrolistamodificacion;

import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de las listas de modificación.
 */
public interface ListaModificacionService {

	List<ListaModificacionDTO> findAll();

	ListaModificacionDTO findById(Long id);

	boolean save(ListaModificacionDTO dto);

	void modify(ListaModificacionDTO dto);

	void delete(Long id);

	List<ListaModificacionDTO> listaNoEliminadas(List<ListaModificacionDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Modificaciones de la entidad en el expediente. */
	List<ListaModificacionDTO> findByExpedienteAndEntidad(Long expediente, Long entidad);

	/** La modificación de ese tipo de la entidad en el expediente. */
	ListaModificacionDTO findByExpedienteAndEntidadAndTipoModificacion(Long expediente, Long entidad, String tipoModificacion);
}
