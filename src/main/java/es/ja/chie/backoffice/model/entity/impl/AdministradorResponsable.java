/*
 * JPA entity for BO_TADMINS_RESPONSABLES that links one person to one entity as an administrator
 * or senior officer. It records the organ, the post, the post's state and the appointment, removal
 * and suspension dates. Lombok generates only getters and setters, so equality is object identity.
 * Both references load eagerly, so reading a row also reads its Entidad and Persona.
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
 * Administrador o responsable (alto cargo) de una entidad.
 */
@Entity
@Table(name = "BO_TADMINS_RESPONSABLES")
@Getter
@Setter
public class AdministradorResponsable implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY lets the database assign the key on insert. The field stays null until the row is
	 * flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ADMIN_RESPONSABLE")
	private Long id;

	@Column(name = "ORGANO")
	private String organo;

	@Column(name = "CARGO")
	private String cargo;

	/**
	 * This is the state of the post, and it is kept apart from the row's general estado column
	 * below.
	 */
	@Column(name = "ESTADO_CARGO")
	private String estadoCargo;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, unlike DATE mappings elsewhere.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ESTADO")
	private Date fechaEstado;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_NOMBRAMIENTO")
	private Date fechaNombramiento;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_CESE")
	private Date fechaCese;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_SUSPENSION")
	private Date fechaSuspension;

	/**
	 * EAGER fetching loads the entity in the same query or immediately after, even when only the
	 * person is needed.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_PERSONA")
	private Persona persona;

	@Column(name = "ESTADO")
	private String estado;

	/**
	 * The audit fields have English names but map to Spanish columns. No code in this class fills
	 * them.
	 */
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
