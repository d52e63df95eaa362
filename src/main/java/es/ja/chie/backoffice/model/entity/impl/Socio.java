/*
 * Maps a partner of an entity in BO_TSOCIOS. It links the entity, the person who is the partner
 * and a representing person, and it stores the share held, the number of shares or participations
 * and a status. Lombok generates the accessors.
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
 * Socio de una entidad con su participación. fechaAlta/fechaBaja son las del registro
 * (F_ALTA/F_BAJA); fechaAltaSocio/fechaBajaSocio, las del socio en la entidad.
 */
@Entity
@Table(name = "BO_TSOCIOS")
@Getter
@Setter
public class Socio implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_SOCIOS")
	private Long id;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	/**
	 * Two separate Persona links on different join columns: this one is the partner and the next
	 * is the person acting for them. Both load eagerly with the socio row.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_PERSONA")
	private Persona personaSocio;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_PERSONA_REPRESENTANTE")
	private Persona personaRepresentante;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "F_ALTA")
	private Date fechaAlta;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "F_BAJA")
	private Date fechaBaja;

	/**
	 * The share is stored as a Double, so fractional values carry binary floating-point rounding;
	 * the count of shares is kept separately as a whole Long.
	 */
	@Column(name = "PARTICIPACION")
	private Double participacion;

	@Column(name = "OTRA_INFLUENCIA", length = 4000)
	private String otraInfluencia;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ALTA")
	private Date fechaAltaSocio;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_BAJA")
	private Date fechaBajaSocio;

	@Column(name = "NUM_ACC_PARTICIPACIONES")
	private Long numAccParticipaciones;

	@Column(name = "ESTADO")
	private String estado;
}
