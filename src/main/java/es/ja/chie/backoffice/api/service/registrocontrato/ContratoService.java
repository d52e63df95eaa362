/*
 * Declares the operations on intermediaries' contracts with external entities: lookups, writes, a
 * paged search with its count, and validation alone or combined with saving.
 */
package es.ja.chie.backoffice.api.service.registrocontrato;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de contratos de los mediadores con entidades externas.
 */
public interface ContratoService {

	List<ContratoDTO> findAll();

	ContratoDTO findById(Long id);

	boolean save(ContratoDTO dto);

	void modify(ContratoDTO dto);

	void delete(Long id);

	List<ContratoDTO> listaNoEliminadas(List<ContratoDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Declares the JAXB ValidationException, a checked exception, so callers must catch or rethrow
	 * it.
	 */
	List<MensajeValidacionDTO> validate(ContratoDTO elemento) throws ValidationException;

	/**
	 * Bundles validation and saving into one call whose outcome is a ResultadoDTO.
	 */
	ResultadoDTO validateAndSave(ContratoDTO dto) throws ValidationException;
}
