/*
 * JPA entity for BO_TCONTRATOS recording a mediator's contract with an external entity. It holds
 * the contract type, its validity, notification, registration and removal timestamps, three yes/no
 * conditions and a status. Both the external entity and the mediator load eagerly with each
 * contract. Products and branches refer back to a contract from their own tables. It stores the
 * creating and modifying user but no audit dates.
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
 * Contrato de un mediador con una entidad externa.
 */
@Entity
@Table(name = "BO_TCONTRATOS")
@Getter
@Setter
public class Contrato implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CONTRATO")
	private Long id;

	@Column(name = "TIPO_CONTRATO")
	private String tipoContrato;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_INICIO")
	private Date fechaInicio;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_FIN")
	private Date fechaFin;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_NOTIFICACION")
	private Date fechaNotificacion;

	/**
	 * The field names end in Contrato, but the columns are plain FECHA_ALTA and FECHA_BAJA.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ALTA")
	private Date fechaAltaContrato;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_BAJA")
	private Date fechaBajaContrato;

	/**
	 * Primitive booleans with nullable = false always write a value. A new contract saves false
	 * for all three flags unless they are set.
	 */
	@Column(name = "APORTADO", nullable = false)
	private boolean aportado;

	@Column(name = "ASUME_RC", nullable = false)
	private boolean asumeRc;

	@Column(name = "PACTO_DOMICILIO", nullable = false)
	private boolean pactoDomicilio;

	/**
	 * The external entity is loaded eagerly with every contract, even in plain listings.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD_EXTERNA")
	private EntidadExterna entidadExterna;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_MEDIADOR")
	private Mediador mediador;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "USUARIO_CREACION")
	private String createdBy;

	@Column(name = "USUARIO_MODIFICACION")
	private String lastModifiedBy;
}
