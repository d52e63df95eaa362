package es.ja.chie.backoffice.api.service.administracionelectronica;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.VariablesDocumentacionDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de las variables de la documentación de los expedientes.
 */
public interface VariablesDocumentacionService {

	/** Variables (etiqueta - valor) del expediente de Trew@. */
	Map<String, String> obtenerMapVariables(Object refExpediente);

	void generarVariablesExpediente(String idExpedienteTrewa, Integer idTipoDocumento) throws Exception;

	/** Variables por id de objeto relacionado con el expediente. */
	Map<Long, List<VariablesDocumentacionDTO>> cargarVariables(ExpedienteDTO expediente) throws Exception;

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);
}
