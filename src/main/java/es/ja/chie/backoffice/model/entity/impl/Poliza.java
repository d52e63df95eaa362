/*
 * Maps a policy row of BO_TPOLIZAS to a JPA entity with Lombok-generated accessors. It ties one
 * mediator to one external entity and keeps the policy's amount, validity period, registration
 * dates, type and status as plain columns.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.math.BigDecimal;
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
 * Póliza de un mediador con una entidad aseguradora.
 */
@Entity
@Table(name = "BO_TPOLIZAS")
@Getter
@Setter
public class Poliza implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null on a new instance, because the IDENTITY strategy lets the database assign the key
	 * on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_POLIZA")
	private Long id;

	@Column(name = "CODIGO")
	private String codigo;

	/**
	 * Declared as 17 digits with 2 of them decimals, which leaves at most 15 digits before the
	 * point; BigDecimal keeps the cents exact.
	 */
	@Column(name = "CAPITAL", precision = 17, scale = 2)
	private BigDecimal capital;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_INICIO")
	private Date fechaInicio;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_FIN")
	private Date fechaFin;

	@Column(name = "TIPO_POLIZA")
	private String tipoPoliza;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ALTA")
	private Date fechaAltaPoliza;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_BAJA")
	private Date fechaBajaPoliza;

	/**
	 * Both references load eagerly, so reading a policy also fetches its external entity and its
	 * mediator.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD_EXTERNA")
	private EntidadExterna entidadExterna;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_MEDIADOR")
	private Mediador mediador;

	@Column(name = "ESTADO")
	private String estado;
}
