/*
 * Stores one special control measure of an Entidad: description, a publicidad flag, start and end
 * dates, status and audit columns, with the Entidad loaded eagerly.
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
 * Medida de control especial de una entidad.
 */
@Entity
@Table(name = "BO_TMEDIDAS_CONTROL")
@Getter
@Setter
public class MedidaControl implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_MEDIDA_CONTROL")
	private Long id;

	@Column(name = "DESCRIPCION", length = 1000)
	private String descripcion;

	/**
	 * Primitive boolean: a new measure starts false, and the column must hold a value for a row to
	 * load.
	 */
	@Column(name = "PUBLICIDAD")
	private boolean publicidad;

	/**
	 * DATE keeps only the calendar day, so any time set on fechaInicio or fechaFin is dropped when
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_INICIO")
	private Date fechaInicio;

	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_FIN")
	private Date fechaFin;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "USUARIO_CREACION")
	private String createdBy;

	/**
	 * These audit dates use TIMESTAMP and keep the time, unlike the two measure dates above;
	 * nothing fills them automatically.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_CREACION")
	private Date createdDate;

	@Column(name = "USUARIO_MODIFICACION")
	private String lastModifiedBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_MODIFICACION")
	private Date lastModifiedDate;
}
