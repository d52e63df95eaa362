/*
 * Maps a regulation row with name, description and status, plus creation and modification user and
 * time. It has no relations. Nothing here fills the audit columns, so they keep whatever the
 * caller sets before saving.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Normativa.
 */
@Entity
@Table(name = "BO_TNORMATIVAS")
@Getter
@Setter
public class Normativa implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_NORMATIVA")
	private Long id;

	@Column(name = "NOMBRE")
	private String nombre;

	/**
	 * Length 1000 applies to schema generation, so a description longer than 1000 characters does
	 * not fit the column.
	 */
	@Column(name = "DESCRIPCION", length = 1000)
	private String descripcion;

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
