/*
 * Bean of one agent on a cancellation list, with personal data held as plain strings next to the
 * linked entity and expediente.
 */
package es.ja.chie.backoffice.dto.registrolistacancelacion;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un agente de la lista de cancelación de un expediente.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ListaCancelacionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * fechaBajaEa is its own field, separate from BaseDTO's fechaBaja, each with its own
	 * accessors.
	 */
	private Date fechaBajaEa;

	private String observaciones;

	/**
	 * Plain String; nothing in this class checks the identity-document format.
	 */
	private String nifNie;

	private String nombre;

	private String apellido1;

	private String apellido2;

	private String sexo;

	private String denominacionSocial;

	/** Estado del mediador encontrado en el registro. */
	private String estMedEncontrado;

	private EntidadDTO entidad;

	private ExpedienteDTO expediente;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
