/*
 * Stores one requested change for an Entidad within an expediente. It holds the request date,
 * modification type, free text for other changes, notes and status, linked eagerly to both the
 * Entidad and the Expedientes row. Audit columns have no automatic timestamps, so the caller fills
 * them.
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
 * Modificación solicitada para una entidad en un expediente de modificación.
 */
@Entity
@Table(name = "BO_TLISTAS_MODIFICACION")
@Getter
@Setter
public class ListaModificacion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_LISTA_MODIFICACION")
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_SOLICITUD")
	private Date fechaSolicitud;

	/**
	 * The identifier contains an accented letter, so Lombok generates getTipoModificación and
	 * setTipoModificación. Sources must be compiled with an encoding that reads that letter
	 * correctly, and JPQL must use the accented name.
	 */
	@Column(name = "TIPO_MODIFICACION")
	private String tipoModificación;

	/**
	 * Holds up to 4000 characters, like observaciones.
	 */
	@Column(name = "OTROS", length = 4000)
	private String otros;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_EXPEDIENTE")
	private Expedientes expediente;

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
