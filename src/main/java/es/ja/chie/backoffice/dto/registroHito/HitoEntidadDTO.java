/*
 * Bean of one hito of an entity; tipoHito and tipoModificacion are each held as a String code and
 * as a ParametrosGeneralesDTO, fields this class does not keep matched.
 */
package es.ja.chie.backoffice.dto.registroHito;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un hito (inscripción, modificación, cancelación...) de una entidad.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HitoEntidadDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * fechaHito, fechaAltaHito and fechaBajaHito are fields of their own, separate from BaseDTO's
	 * fechaAlta and fechaBaja, each with its own accessors.
	 */
	private Date fechaHito;

	private String tipoHito;

	private ParametrosGeneralesDTO tipoHitoDto;

	private String tipoModificacion;

	private ParametrosGeneralesDTO tipoModificacionDto;

	private String observaciones;

	private Date fechaAltaHito;

	private Date fechaBajaHito;

	private EntidadDTO entidad;

	/**
	 * Single expediente kept beside the expedientes list below; that list starts null rather than
	 * empty, so check before iterating.
	 */
	private ExpedienteDTO expediente;

	/** Expedientes de la entidad. */
	private List<ExpedienteDTO> expedientes;

	private String numExpedienteReef;

	private String nombreCompletoMediador;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;

	/** Registro creado por la migración del REEF. */
	private boolean registroREEF;
}
