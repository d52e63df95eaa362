package es.ja.chie.backoffice.api.service.administracionelectronica;

import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;

/**
 * Servicio de las entregas de VEA guardadas.
 */
public interface EntregaVeaService {

	boolean save(EntregaDTO dto);

	EntregaDTO findById(Long id);

	/** La última entrega guardada del expediente de Trew@. */
	EntregaDTO findByIdExpediente(Long idExpediente);
}
