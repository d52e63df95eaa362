/*
 * Declares API setup for a named system, and the sending of a document with a subject to listed
 * persons for an expedient, which returns an int.
 */
package es.ja.chie.backoffice.api.service.comun;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.io.InputStream;
import java.util.List;

/**
 * Servicio de env&iacute;o de notificaciones (Notific@).
 */
public interface NotificacionService {

	void instanciarApi(String sistema);

	int enviarRemesa(List<PersonaDTO> interesados, InputStream documento, ExpedienteDTO exp, String asunto);
}
