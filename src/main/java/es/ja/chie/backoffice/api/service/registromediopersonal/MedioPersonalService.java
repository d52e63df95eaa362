/*
 * Contract for entities' personnel resources: single lookup, writes by DTO or id, a paged search
 * with its count, and validation alone or with saving.
 */
package es.ja.chie.backoffice.api.service.registromediopersonal;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.mediopersonal.MedioPersonalDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de medios personales de las entidades.
 */
public interface MedioPersonalService {

	boolean save(MedioPersonalDTO dto);

	MedioPersonalDTO findById(Long id);

	void modify(MedioPersonalDTO dto);

	void delete(Long id);

	List<MedioPersonalDTO> listaNoEliminadas(List<MedioPersonalDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Declares no checked exception, unlike validateAndSave below, which declares the JAXB
	 * ValidationException.
	 */
	List<MensajeValidacionDTO> validate(MedioPersonalDTO elemento);

	/**
	 * Its outcome comes back as a ResultadoDTO.
	 */
	ResultadoDTO validateAndSave(MedioPersonalDTO dto) throws ValidationException;
}
