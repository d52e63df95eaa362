/*
 * Contract for external entities: lookups, writes by DTO or id, a paged search with its count, and
 * validation returning field messages; saving after validation is a separate call.
 */
package es.ja.chie.backoffice.api.service.registroentidadexterna;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de entidades externas.
 */
public interface EntidadExternaService {

	List<EntidadExternaDTO> findAll();

	EntidadExternaDTO findById(Long id);

	boolean save(EntidadExternaDTO dto);

	void modify(EntidadExternaDTO dto);

	void delete(Long id);

	List<EntidadExternaDTO> listaNoEliminadas(List<EntidadExternaDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * The checked exception is the JAXB ValidationException, so callers must catch or declare it.
	 */
	List<MensajeValidacionDTO> validate(EntidadExternaDTO elemento) throws ValidationException;
}
