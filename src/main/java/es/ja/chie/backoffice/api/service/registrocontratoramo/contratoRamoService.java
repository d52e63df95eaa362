/*
 * Contract for contract branches: lookups, writes by DTO or id, a paged search with its count, and
 * a lookup of one contract's branches by its id.
 */
package es.ja.chie.backoffice.api.service.registrocontratoramo;

import es.ja.chie.backoffice.dto.registrocontratoramo.ContratoRamoDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de ramos de los contratos.
 */
public interface contratoRamoService {

	List<ContratoRamoDTO> findAll();

	ContratoRamoDTO findById(Long id);

	boolean save(ContratoRamoDTO dto);

	void modify(ContratoRamoDTO dto);

	void delete(Long id);

	List<ContratoRamoDTO> listaNoEliminadas(List<ContratoRamoDTO> lista);

	/**
	 * Paging is offset based: first is the starting row and pageSize the number of rows.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Ramos no eliminados del contrato. */
	List<ContratoRamoDTO> findListRamosByContrato(Long idContrato);
}
