/*
 * JPA entity for BO_TCONTRATOS_PRODUCTOS storing one product covered by a contract, with its name,
 * validity dates and status. Several rows may point to the same contract.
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
 * Producto incluido en un contrato.
 */
@Entity
@Table(name = "BO_TCONTRATOS_PRODUCTOS")
@Getter
@Setter
public class ContratoProducto implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CONTRATO_PRODUCTO")
	private Long id;

	/**
	 * Eager loading of the contract also brings in that contract's external entity and mediator,
	 * which are eager as well.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_CONTRATO")
	private Contrato contrato;

	@Column(name = "NOMBRE")
	private String nombre;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_INICIO")
	private Date fechaInicio;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_FIN")
	private Date fechaFin;

	@Column(name = "ESTADO")
	private String estado;
}
