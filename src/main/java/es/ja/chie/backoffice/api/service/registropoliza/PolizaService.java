/*
 * Defines the operations on intermediaries' policies: lookups, writes by DTO or id, a paged search
 * with its count, and validation alone or combined with saving.
 */
package es.ja.chie.backoffice.api.service.registropoliza;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registropoliza.PolizaDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de pólizas de los mediadores.
 */
public interface PolizaService {

	List<PolizaDTO> findAll();

	PolizaDTO findById(Long id);

	boolean save(PolizaDTO dto);

	void modify(PolizaDTO dto);

	void delete(Long id);

	List<PolizaDTO> listaNoEliminadas(List<PolizaDTO> lista);

	/**
	 * first is the offset and pageSize the page length.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	List<MensajeValidacionDTO> validate(PolizaDTO elemento) throws ValidationException;

	/**
	 * Returns a ResultadoDTO instead of the message list validate gives; both declare the JAXB
	 * ValidationException.
	 */
	ResultadoDTO validateAndSave(PolizaDTO dto) throws ValidationException;
}
