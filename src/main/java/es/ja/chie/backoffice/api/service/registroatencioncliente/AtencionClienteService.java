/*
 * Declares the customer-service operations: lookups, writes by DTO or id, a paged search with its
 * matching count, and validation either alone or followed by saving.
 */
package es.ja.chie.backoffice.api.service.registroatencioncliente;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de atención al cliente.
 */
public interface AtencionClienteService {

	List<AtencionClienteDTO> findAll();

	AtencionClienteDTO findById(Long id);

	boolean save(AtencionClienteDTO dto);

	void modify(AtencionClienteDTO dto);

	void delete(Long id);

	List<AtencionClienteDTO> listaNoEliminadas(List<AtencionClienteDTO> lista);

	/**
	 * Returns an untyped page: first is the offset, pageSize the row count, and the sort field and
	 * order arrive as strings.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	List<MensajeValidacionDTO> validate(AtencionClienteDTO elemento) throws ValidationException;

	/**
	 * Returns a ResultadoDTO rather than the message list that validate gives.
	 */
	ResultadoDTO validateAndSave(AtencionClienteDTO dto) throws ValidationException;
}
