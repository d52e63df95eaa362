/*
 * Bean of a registered entity; tipoEstado and tipoEntidad each have a ParametrosGeneralesDTO in a
 * separate field, kept independent of the code.
 */
package es.ja.chie.backoffice.dto.registroentidades;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una entidad del registro: clave registral, tipo, estado, persona y domicilios.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EntidadDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String clave;

	private String observaciones;

	private String tipoAmbito;

	private String tipoModoAdm;

	private Date fechaInicio;

	private String tipoEstado;

	private ParametrosGeneralesDTO tipoEstadoDto;

	private String tipoEntidad;

	private ParametrosGeneralesDTO tipoEntidadDto;

	private Date fechaEstado;

	private String exponeCancelacion;

	private PersonaDTO persona;

	/**
	 * Two independent DireccionDTO references; either may be null or both may point to the same
	 * object, and both join equals and hashCode.
	 */
	private DireccionDTO domicilioNotificacion;

	private DireccionDTO direccionDomicilioSocial;
}
