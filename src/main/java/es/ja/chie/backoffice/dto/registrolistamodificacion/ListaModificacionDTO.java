/*
 * Carries one requested change of a modification file between layers as a Lombok bean with
 * getters, setters and toString, plus an equals/hashCode that also compares the BaseDTO<Long>
 * fields. It links the change to its entity and its file, and keeps creation and update audit
 * data.
 */
package es.ja.chie.backoffice.dto.registrolistamodificacion;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una modificación solicitada en un expediente de modificación.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ListaModificacionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Date fechaSolicitud;

	private String tipoModificacion;

	/**
	 * Holds the parameter row for the tipoModificacion code. Nothing in this class keeps the two
	 * in step, so whoever fills one sets the other.
	 */
	private ParametrosGeneralesDTO tipoModificacionDto;

	private String otros;

	private String observaciones;

	private EntidadDTO entidad;

	private ExpedienteDTO expediente;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
