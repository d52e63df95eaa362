/*
 * JPA entity for BO_TATENCIONES_MEDIADORES that joins mediators to customer service units as
 * explicit rows with their own key and status. This allows a mediator to have several units and a
 * unit to serve several mediators. Both sides load eagerly.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Relación entre un mediador y su atención al cliente.
 */
@Entity
@Table(name = "BO_TATENCIONES_MEDIADORES")
@Getter
@Setter
public class AtencionMediador implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ATENCION_MEDIADOR")
	private Long id;

	/**
	 * Each row points to exactly one customer service unit and one mediator. Duplicate pairs are
	 * not prevented in this mapping.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ATENCION_CLIENTE")
	private AtencionCliente atencionCliente;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_MEDIADOR")
	private Mediador mediador;

	@Column(name = "ESTADO")
	private String estado;
}
