/*
 * Contract for the products attached to contracts: lookups, writes by DTO or id, a paged search
 * with its count, and a lookup of one contract's products.
 */
package es.ja.chie.backoffice.api.service.registrocontratoproducto;

import es.ja.chie.backoffice.dto.registrocontratoproducto.ContratoProductoDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de productos de los contratos.
 */
public interface ContratoProductoService {

	List<ContratoProductoDTO> findAll();

	ContratoProductoDTO findById(Long id);

	boolean save(ContratoProductoDTO dto);

	void modify(ContratoProductoDTO dto);

	void delete(Long id);

	List<ContratoProductoDTO> listaNoEliminadas(List<ContratoProductoDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	/**
	 * Counts with the same filter map that buscarElementosPaginados pages through, and returns a
	 * boxed Long.
	 */
	Long numeroElementos(Map<String, Object> filtros);

	/** Productos no eliminados del contrato. */
	List<ContratoProductoDTO> findListProductoByContrato(Long idContrato);
}
