/*
 * Carries a person's representation of an entity as a Lombok bean. It holds the validity period,
 * acceptance, deed and organ data, an attached file name, and creation and update audit data. Its
 * equals/hashCode also compare the BaseDTO<Long> fields.
 */
package es.ja.chie.backoffice.dto.registrorepresentacion;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de la representación de una entidad por una persona.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepresentacionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Date fechaInicio;

	private Date fechaFin;

	/**
	 * Acceptance is kept as a string flag rather than a boolean, so it can also be null or some
	 * other code.
	 */
	private String acepta;

	private Date fechaAceptacion;

	/** REPRE_LEGAL o PERFACULTA. */
	private String tipoRepresentacion;

	private String textoEscritura;

	private String observaciones;

	private String datosEscritura;

	private String organo;

	private String fichero;

	private EntidadDTO entidad;

	/**
	 * The represented person, which is distinct from the represented entity above.
	 */
	private PersonaDTO persona;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
