package es.ja.chie.backoffice.api.service.comun;

import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;

/**
 * Servicio de configuraci&oacute;n de los tipos de operaci&oacute;n.
 */
public interface ConfiguracionesTipoOperacionService {

	ConfiguracionTipoOperacionDTO obtenerConfiguracionByOperacion(String operacion);
}
