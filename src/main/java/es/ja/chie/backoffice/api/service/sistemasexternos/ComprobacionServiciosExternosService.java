package es.ja.chie.backoffice.api.service.sistemasexternos;

import java.util.List;

/**
 * Servicio de comprobaci&oacute;n de la conexi&oacute;n con los servicios externos.
 */
public interface ComprobacionServiciosExternosService {

	List<String> comprobacionServiciosExternos();
}
