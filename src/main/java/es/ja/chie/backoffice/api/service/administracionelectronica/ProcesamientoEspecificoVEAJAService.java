package es.ja.chie.backoffice.api.service.administracionelectronica;

import es.ja.chie.backoffice.dto.comun.ResultadoDTO;

/**
 * Servicio que procesa en el backoffice las entregas de VEAJA.
 */
public interface ProcesamientoEspecificoVEAJAService {

	/** Procesa una vez cada expediente iniciado desde VEAJA en los últimos días. */
	ResultadoDTO sincronizaEntregasVEAJAconBackoffice();

	/** Procesa las entregas del XML. */
	ResultadoDTO procesarEntrega(String xmlEntrega);
}
