/*
 * Contract for persons: lookups including one by identification, writes by DTO or id, a paged
 * search with its count, and validation that returns field messages.
 */
package es.ja.chie.backoffice.api.service.registropersonas;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de personas.
 */
public interface PersonaService {

	List<PersonaDTO> findAll();

	PersonaDTO findById(Long id);

	boolean save(PersonaDTO dto);

	void modify(PersonaDTO dto);

	void delete(Long id);

	List<PersonaDTO> listaNoEliminadas(List<PersonaDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Only validates; no combined validate-and-save call is declared here, and the JAXB
	 * ValidationException is checked.
	 */
	List<MensajeValidacionDTO> validate(PersonaDTO elemento) throws ValidationException;

	/** La persona con esa identificación, o null. */
	PersonaDTO getPersonaByIdentificacion(String identificacion);
}
