package es.ja.chie.backoffice.api.service.comun;

import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;

import java.util.List;

/**
 * Servicio de tratamiento del XML de las entregas.
 */
public interface TratamientoXMLService {

	List<EntregaDTO> procesarEntrega(String xml);
}
