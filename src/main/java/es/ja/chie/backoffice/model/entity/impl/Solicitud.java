/*
 * Maps an application of BO_TSOLICITUDES: its free text, key, start and request types, status and
 * two sets of contact channels, one general and one for notifications. It also links to the
 * applicant person, a main address and a notification address. Lombok generates the accessors.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Solicitud presentada en un expediente: el solicitante, su dirección y sus datos de contacto.
 */
@Entity
@Table(name = "BO_TSOLICITUDES")
@Getter
@Setter
public class Solicitud implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_SOLICITUD")
	private Long id;

	@Column(name = "SOLICITA", length = 4000)
	private String solicita;

	@Column(name = "CLAVE")
	private String clave;

	@Column(name = "TIPO_INICIO")
	private String tipoInicio;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@Column(name = "TIPO_SOLICITUD")
	private String tipoSolicitud;

	@Column(name = "ESTADO")
	private String estado;

	/**
	 * The plain email, phone, mobile and fax columns are independent of the *_NOTIF ones below;
	 * nothing here copies one set into the other.
	 */
	@Column(name = "EMAIL")
	private String email;

	@Column(name = "TELEFONO")
	private String telefono;

	@Column(name = "MOVIL")
	private String movil;

	@Column(name = "FAX")
	private String fax;

	@Column(name = "EMAIL_NOTIF")
	private String emailNotif;

	@Column(name = "TELEFONO_NOTIF")
	private String telefonoNotif;

	@Column(name = "MOVIL_NOTIF")
	private String movilNotif;

	@Column(name = "FAX_NOTIF")
	private String faxNotif;

	/**
	 * PERSIST and MERGE cascade, so saving or merging a Solicitud also saves a new or changed
	 * Persona. Deleting the Solicitud does not remove the person.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinColumn(name = "FK_PERSONA")
	private Persona persona;

	/**
	 * Two distinct Direccion links on separate foreign keys, which may point to the same address
	 * row or to different ones. Both cascade like persona.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinColumn(name = "FK_DIRECCION")
	private Direccion direccion;

	@ManyToOne(fetch = FetchType.EAGER, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinColumn(name = "FK_DIRECCION_NOTIFICACION")
	private Direccion direccionNotificacion;
}
