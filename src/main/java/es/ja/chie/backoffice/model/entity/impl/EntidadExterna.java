/*
 * Maps an external entity row with its key, type, status and a vigente flag, linked eagerly to one
 * Direccion and one Persona. Neither link cascades, so both rows must already be stored before an
 * EntidadExterna that points to them is saved.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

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
 * Entidad externa (aseguradora, entidad financiera...) con su clave de la DGSFP.
 */
@Entity
@Table(name = "BO_TENTIDADES_EXTERNAS")
@Getter
@Setter
public class EntidadExterna implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ENTIDAD_EXTERNA")
	private Long id;

	/**
	 * Primitive boolean: a new instance starts false, and the column needs a value for a row to
	 * load.
	 */
	@Column(name = "VIGENTE")
	private boolean vigente;

	@Column(name = "CLAVE")
	private String clave;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@Column(name = "TIPO_ENTIDAD_EXTERNA")
	private String tipoEntidadExterna;

	@Column(name = "ESTADO")
	private String estado;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_DIRECCION")
	private Direccion direccion;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_PERSONA")
	private Persona persona;
}
