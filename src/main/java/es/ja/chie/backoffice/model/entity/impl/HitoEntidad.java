/*
 * Records one milestone of an Entidad: its date, type, modification type, notes, start and end
 * dates and status. It is linked to the Expedientes row it belongs to and to a REEF expediente
 * number kept as text. Audit columns are plain fields with no automatic timestamps.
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
 * Hito (inscripción, modificación, cancelación...) de una entidad.
 */
@Entity
@Table(name = "BO_THITOS_ENTIDAD")
@Getter
@Setter
public class HitoEntidad implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_HITO_ENTIDAD")
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_HITO")
	private Date fechaHito;

	@Column(name = "TIPO_HITO")
	private String tipoHito;

	@Column(name = "TIPO_MODIFICACION")
	private String tipoModificacion;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	/**
	 * The field names end in Hito but the columns are FECHA_ALTA and FECHA_BAJA; JPQL uses the
	 * field names.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ALTA")
	private Date fechaAltaHito;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_BAJA")
	private Date fechaBajaHito;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	/**
	 * Eager like the Entidad link, so a milestone read loads both, each with its own eager chain.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_EXPEDIENTE")
	private Expedientes expediente;

	/**
	 * Plain text, not a relation, so no join or integrity check ties it to any row.
	 */
	@Column(name = "NUM_EXPEDIENTE_REEF")
	private String numExpedienteReef;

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
