/*
 * Maps a registered entity that joins one Persona and two Direccion rows, one for notifications
 * and one for the registered office, alongside its key, type, state and cancellation text. All
 * three links load eagerly, so reading an Entidad also reads its person and both addresses. The
 * cascades differ per link and decide what must already be stored before a save.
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
 * Entidad del registro (el mediador como sujeto inscrito): clave registral, tipo, estado,
 * persona y domicilios social y de notificación.
 */
@Entity
@Table(name = "BO_TENTIDADES")
@Getter
@Setter
public class Entidad implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ENTIDADES")
	private Long id;

	@Column(name = "CLAVE")
	private String clave;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@Column(name = "TIPO_AMBITO")
	private String tipoAmbito;

	@Column(name = "TIPO_MODO_ADM")
	private String tipoModoAdm;

	/**
	 * The field name is upper case, so Lombok generates getFECHA_INICIO and setFECHA_INICIO.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_INICIO")
	private Date FECHA_INICIO;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "TIPO_ESTADO")
	private String tipoEstado;

	@Column(name = "TIPO_ENTIDAD")
	private String tipoEntidad;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ESTADO")
	private Date fechaEstado;

	@Column(name = "EXPONE_CANCELACION", length = 4000)
	private String exponeCancelacion;

	/**
	 * Persisting a new Entidad inserts its new Persona too, and merging carries Persona changes.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinColumn(name = "FK_PERSONA")
	private Persona persona;

	/**
	 * Only MERGE cascades here. On persist, a new notification address is not inserted with the
	 * Entidad, so it must be saved first or the entity merged instead.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.MERGE)
	@JoinColumn(name = "FK_DOMICILIO_NOTIFICACION")
	private Direccion domicilioNotificacion;

	@ManyToOne(fetch = FetchType.EAGER, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinColumn(name = "FK_DOMICILIO_SOCIAL")
	private Direccion direccionDomicilioSocial;
}
