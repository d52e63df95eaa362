/*
 * Carries an application as a Lombok bean: the applicant person, what is requested, how it started
 * and its type. It also holds two address and contact sets, one for ordinary contact and one for
 * notifications. Its equals/hashCode also compare the BaseDTO<Long> fields.
 */
package es.ja.chie.backoffice.dto.registrosolicitud;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una solicitud: el solicitante, su dirección y sus datos de contacto y de notificación.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SolicitudDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String solicita;

	private String clave;

	private String tipoInicio;

	private String observaciones;

	private String tipoSolicitud;

	/**
	 * Parameter row for the tipoSolicitud code. It is set independently of the code string.
	 */
	private ParametrosGeneralesDTO tipoSolicitudDto;

	private String email;

	private String telefono;

	private String movil;

	private String fax;

	/**
	 * The four *Notif fields repeat the contact fields for the notification channel. They are not
	 * copied from them here.
	 */
	private String emailNotif;

	private String telefonoNotif;

	private String movilNotif;

	private String faxNotif;

	private PersonaDTO persona;

	private DireccionDTO direccion;

	/**
	 * Notification address. It can differ from the applicant's main direccion.
	 */
	private DireccionDTO direccionNotificacion;
}
