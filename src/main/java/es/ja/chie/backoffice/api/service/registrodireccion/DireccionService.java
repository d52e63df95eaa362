/*
 * Declares the address operations: lookups, writes by DTO or id, a paged search with its count,
 * and validation that returns field messages without saving.
 */
package es.ja.chie.backoffice.api.service.registrodireccion;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de direcciones.
 */
public interface DireccionService {

	List<DireccionDTO> findAll();

	DireccionDTO findById(Long id);

	boolean save(DireccionDTO dto);

	void modify(DireccionDTO dto);

	void delete(Long id);

	List<DireccionDTO> listaNoEliminadas(List<DireccionDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Unlike several sibling services, no validateAndSave is declared here, so validating and
	 * saving are separate calls.
	 */
	List<MensajeValidacionDTO> validate(DireccionDTO elemento) throws ValidationException;
}
