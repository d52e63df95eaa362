/*
 * Defines the operations on entities' special control measures: single lookup, writes by DTO or
 * id, a paged search with its count, and validation alone or combined with saving; it declares no
 * findAll.
 */
package es.ja.chie.backoffice.api.service.registromedidacontrol;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registromedidascontrol.MedidaControlDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de medidas de control especial de las entidades.
 */
public interface MedidaControlService {

	boolean save(MedidaControlDTO dto);

	MedidaControlDTO findById(Long id);

	void modify(MedidaControlDTO dto);

	void delete(Long id);

	List<MedidaControlDTO> listaNoEliminadas(List<MedidaControlDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	List<MensajeValidacionDTO> validate(MedidaControlDTO elemento) throws ValidationException;

	/**
	 * Wraps validation and saving into one call whose outcome is a ResultadoDTO.
	 */
	ResultadoDTO validateAndSave(MedidaControlDTO dto) throws ValidationException;
}
