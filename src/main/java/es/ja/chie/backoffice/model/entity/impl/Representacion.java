/*
 * Records in BO_TREPRESENTACION that a person represents an entity. Two eagerly loaded many-to-one
 * links sit beside the period, acceptance, deed and status data of the representation, and beside
 * who created or last modified the row and when. The class holds no logic, so callers must fill in
 * the four audit fields themselves.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Representación de una entidad por una persona (representante legal o persona facultada).
 */
@Entity
@Table(name = "BO_TREPRESENTACION")
@Getter
@Setter
public class Representacion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns this key on insert (IDENTITY), so it is null on a new, unsaved
	 * instance.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_REPRESENTACION")
	private Long id;

	/**
	 * Many representation rows may point to the same entity and the same person, and each is
	 * fetched together with the representation.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_PERSONA")
	private Persona persona;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, unlike the DATE columns used by
	 * Sancion.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_INICIO")
	private Date fechaInicio;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_FIN")
	private Date fechaFin;

	@Column(name = "ACEPTA")
	private String acepta;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ACEPTACION")
	private Date fechaAceptacion;

	@Column(name = "TIPO_REPRESENTACION")
	private String tipoRepresentacion;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ALTA")
	private Date fechaAlta;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_BAJA")
	private Date fechaBaja;

	/**
	 * These three text columns are declared with a length of 4000 characters.
	 */
	@Column(name = "TEXTO_ESCRITURA", length = 4000)
	private String textoEscritura;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@Column(name = "DATOS_ESCRITURA", length = 4000)
	private String datosEscritura;

	@Column(name = "ORGANO")
	private String organo;

	@Column(name = "FICHERO")
	private String fichero;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "USUARIO_CREACION")
	private String createdBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_CREACION")
	private Date createdDate;

	@Column(name = "USUARIO_MODIFICACION")
	private String lastModifiedBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_MODIFICACION")
	private Date lastModifiedDate;
}
