/*
 * Links an entity to a sanction in BO_TSANCIONES_ENTIDAD, so one sanction can relate to several
 * entities and one entity to several sanctions. Each link keeps its own dates, status and audit
 * columns.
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
 * Sanción impuesta a una entidad.
 */
@Entity
@Table(name = "BO_TSANCIONES_ENTIDAD")
@Getter
@Setter
public class SancionEntidad implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_SANCION_ENTIDAD")
	private Long id;

	/**
	 * Both sides load eagerly, so reading a link also fetches its entity and its sanction.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_SANCION")
	private Sancion sancion;

	/**
	 * The link's own start and end dates keep only the day (DATE), while the creation and
	 * modification columns below keep the full timestamp.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_ALTA")
	private Date fechaAltaSancionEntidad;

	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_BAJA")
	private Date fechaBajaSancionEntidad;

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
