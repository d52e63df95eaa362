/*
 * Defines the entity operations: lookups including one by person, writes by DTO or id, a paged
 * search with its count, and four integer sequence reads for registry keys.
 */
package es.ja.chie.backoffice.api.service.registroentidades;

import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de entidades y de las secuencias de sus claves registrales.
 */
public interface EntidadService {

	List<EntidadDTO> findAll();

	EntidadDTO findById(Long id);

	boolean save(EntidadDTO dto);

	void modify(EntidadDTO dto);

	void delete(Long id);

	List<EntidadDTO> listaNoEliminadas(List<EntidadDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** La entidad de la persona. */
	EntidadDTO findEntidadByPersona(Long idPersona);

	/**
	 * Each findSequence method takes no argument and returns an Integer, with a separate method
	 * for each key.
	 */
	Integer findSequenceClaveAV();

	Integer findSequenceClaveCS();

	Integer findSequenceClaveAVPF();

	Integer findSequenceClaveCSPF();
}
