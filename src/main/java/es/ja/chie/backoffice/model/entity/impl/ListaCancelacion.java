/*
 * Stores one agent in the cancellation list of an expediente: identity data, an end date, notes
 * and an estMedEncontrado value, linked eagerly to the Entidad and the Expedientes row. NIF/NIE,
 * names, sex and company name are plain columns here rather than a Persona link, so a later change
 * to a Persona does not alter a list row. Audit columns are set by the caller.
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
 * Agente de la lista de cancelación de un expediente de cancelación de agentes exclusivos.
 */
@Entity
@Table(name = "BO_TLISTAS_CANCELACION")
@Getter
@Setter
public class ListaCancelacion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_LISTA_CANCELACION")
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_BAJA_EA")
	private Date fechaBajaEa;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	/**
	 * No unique constraint is declared, so the same NIF/NIE can appear in several rows of one
	 * list.
	 */
	@Column(name = "NIF_NIE")
	private String nifNie;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "APELLIDO1")
	private String apellido1;

	@Column(name = "APELLIDO2")
	private String apellido2;

	@Column(name = "SEXO")
	private String sexo;

	@Column(name = "DENOMINACION_SOCIAL")
	private String denominacionSocial;

	/**
	 * Free text column; this mapping does not fix which values it may take.
	 */
	@Column(name = "EST_MED_ENCONTRADO")
	private String estMedEncontrado;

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
