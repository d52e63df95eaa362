/*
 * Declares the entity-milestone operations: lookups, writes by DTO or id, a paged search with its
 * count, validation alone or with saving, and two per-case-file milestone lookups, one limited to
 * active milestones.
 */
package es.ja.chie.backoffice.api.service.registrohito;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registroHito.HitoEntidadDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de hitos de las entidades.
 */
public interface HitoEntidadService {

	List<HitoEntidadDTO> findAll();

	HitoEntidadDTO findById(Long id);

	boolean save(HitoEntidadDTO dto);

	void modify(HitoEntidadDTO dto);

	void delete(Long id);

	List<HitoEntidadDTO> listaNoEliminadas(List<HitoEntidadDTO> lista);

	/**
	 * first is the row offset and pageSize the page length.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Returns messages without saving; validateAndSave below both checks and stores, reporting
	 * through a ResultadoDTO.
	 */
	List<MensajeValidacionDTO> validate(HitoEntidadDTO elemento) throws ValidationException;

	ResultadoDTO validateAndSave(HitoEntidadDTO dto) throws ValidationException;

	/** Hitos del expediente. */
	List<HitoEntidadDTO> findHitosByIdExpediente(Long idExpediente);

	/** Hitos activos del expediente. */
	List<HitoEntidadDTO> findHitosActivosByIdExpediente(Long idExpediente);
}
