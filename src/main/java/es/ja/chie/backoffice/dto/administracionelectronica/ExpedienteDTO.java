/*
 * Carries an expediente between layers as a Lombok bean with getters, setters, toString, and
 * equals and hashCode that also compare BaseDTO's id, estado, fechaAlta and fechaBaja. Nested
 * EntidadDTO, SolicitudDTO and PersonaDTO references are stored as given, so equality, hashing and
 * toString descend into their whole graphs.
 */
package es.ja.chie.backoffice.dto.administracionelectronica;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un expediente del backoffice con sus datos de Trew@.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExpedienteDTO extends BaseDTO<Long> {

	/**
	 * Declared explicitly so the serialization identity does not depend on the default computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/** Identificador del expediente en Trew@ y su forma de texto. */
	private Long xExpe;

	private String idCadena;

	private String numeroExpediente;

	private String tituloExpediente;

	private String tipo;

	private String descripcionTipo;

	private String procedimientoExpediente;

	private String descripcionProcedimiento;

	private String abreviaturaProcedimiento;

	private Date fechaAltaExpediente;

	private Date fechaRegistroExp;

	private String faseExpediente;

	private String faseExpedienteDescripcion;

	/** Ids de los objetos relacionados, separados por ";". */
	private String idsObjetosRelacionados;

	private String tablaObjetoRelacionado;

	private EntidadDTO entidad;

	/**
	 * solicitudEntidad and solicitudSoli are two independent SolicitudDTO slots; each has its own
	 * accessors and both take part in equals and hashCode.
	 */
	private SolicitudDTO solicitudEntidad;

	private SolicitudDTO solicitudSoli;

	private String tipoSolAE;

	/**
	 * inadmitido, desistidoOficio and desistidoParte are boxed Booleans, so they stay null until
	 * set and callers must tell null apart from false.
	 */
	private Boolean inadmitido;

	private Boolean desistidoOficio;

	private Boolean desistidoParte;

	private PersonaDTO solicitante;

	private PersonaDTO representante;

	private String observaciones;

	private String datosInteresado;

	private String datosMediador;

	/** La fase de Trew@ difiere de la guardada. */
	private boolean pendienteDeSincronicacionConTrewa;

	private String areaFuncional;

	private String codigoProcedimientoRPS;

	private String codigoOperacionSubclase;

	private String codigoProcedimientoTrewa;

	private String ambitoExpediente;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
