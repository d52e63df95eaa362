package es.ja.chie.backoffice.api.service.comun;

import java.io.InputStream;
import java.util.Map;

/**
 * Servicio de generaci&oacute;n de PDF con JasperReports.
 */
public interface JasperService {

	InputStream generarPDFNotificacion(String jasper, Map<String, String> mapa);
}
