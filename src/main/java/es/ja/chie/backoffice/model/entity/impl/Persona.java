/*
 * Maps a natural or legal person: identification and its type, personal names or a denomination,
 * birth data, nationality, notes, and two sets of contact details, one general and one for
 * notifications. Its single relation, the address, loads eagerly and cascades only on persist, so
 * merging a Persona does not carry address changes. Entidad and EntidadExterna point here.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Persona física o jurídica con sus datos de contacto y su dirección.
 */
@Entity
@Table(name = "BO_TPERSONAS")
@Getter
@Setter
public class Persona implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_PERSONAS")
	private Long id;

	@Column(name = "TIPO")
	private String tipo;

	/**
	 * No unique constraint is declared, so nothing in this mapping stops two rows with the same
	 * identification.
	 */
	@Column(name = "IDENTIFICACION")
	private String identificacion;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "APELLIDO1")
	private String apellido1;

	@Column(name = "APELLIDO2")
	private String apellido2;

	@Column(name = "SEXO")
	private String sexo;

	@Column(name = "DENOMINACION")
	private String denominacion;

	/**
	 * DATE keeps only the day, so the time part of a Date set here is not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_NACIMIENTO")
	private Date fechaNacimiento;

	@Column(name = "PAIS")
	private String pais;

	@Column(name = "TIPO_IDENT")
	private String tipoIdent;

	@Column(name = "TIPO_REGISTRO")
	private String tipoRegistro;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@Column(name = "TELEFONO")
	private String telefono;

	@Column(name = "EMAIL")
	private String email;

	@Column(name = "MOVIL")
	private String movil;

	@Column(name = "FAX")
	private String fax;

	/**
	 * The _NOTIF fields are separate columns from telefono, email, movil and fax, so setting one
	 * set leaves the other unchanged.
	 */
	@Column(name = "EMAIL_NOTIF")
	private String emailNotif;

	@Column(name = "TELEFONO_NOTIF")
	private String telefonoNotif;

	@Column(name = "MOVIL_NOTIF")
	private String movilNotif;

	@Column(name = "FAX_NOTIF")
	private String faxNotif;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "NACIONALIDAD")
	private String nacionalidad;

	@Column(name = "LUGAR_NACIM")
	private String lugarNacim;

	/** Una persona nueva guarda su dirección nueva (sin MERGE: suele ser la fila del domicilio social de su entidad). */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.PERSIST)
	@JoinColumn(name = "FK_DIRECCION")
	private Direccion direccion;
}
