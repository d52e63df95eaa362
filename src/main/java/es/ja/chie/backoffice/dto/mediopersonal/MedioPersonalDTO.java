/*
 * Bean of an entity's staff figures as of fechaDatos, with the audit user and timestamp of
 * creation and update.
 */
package es.ja.chie.backoffice.dto.mediopersonal;

import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de los medios personales (empleados) de una entidad.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedioPersonalDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Date fechaDatos;

	/**
	 * Boxed Integers stay null when not set, so a missing count is distinct from zero.
	 */
	private Integer numeroEmpleado2;

	private Integer numeroEmpleado3;

	private EntidadDTO entidad;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
