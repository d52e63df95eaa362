/*
 * Carries one special control measure of an entity, with its validity dates and creation and
 * update audit data, as a Lombok bean. Its equals/hashCode also compare the BaseDTO<Long> fields.
 */
package es.ja.chie.backoffice.dto.registromedidascontrol;

import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una medida de control especial de una entidad.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedidaControlDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String descripcion;

	/**
	 * This is a primitive boolean, so it defaults to false and is never null.
	 */
	private boolean publicidad;

	private Date fechaInicio;

	private Date fechaFin;

	private EntidadDTO entidad;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
