/*
 * Contract for entities' representations: lookups, writes by DTO or id, a paged search with its
 * count, validation returning field messages, and lookups by entity and by person.
 */
package es.ja.chie.backoffice.api.service.registrorepresentacion;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de representaciones de las entidades.
 */
public interface RepresentacionService {

	List<RepresentacionDTO> findAll();

	RepresentacionDTO findById(Long id);

	boolean save(RepresentacionDTO dto);

	void modify(RepresentacionDTO dto);

	void delete(Long id);

	List<RepresentacionDTO> listaNoEliminadas(List<RepresentacionDTO> lista);

	/**
	 * first is the starting row and pageSize the row count; sorting is given as two strings.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Returns field messages without saving; no combined validate-and-save is declared here.
	 */
	List<MensajeValidacionDTO> validate(RepresentacionDTO elemento) throws ValidationException;

	/** Representaciones de la entidad. */
	List<RepresentacionDTO> findlistRepresentacionByEntidad(Long idEntidad);

	/** La representación de la persona. */
	RepresentacionDTO findRepresentacionByPersona(Long idPersona);
}
