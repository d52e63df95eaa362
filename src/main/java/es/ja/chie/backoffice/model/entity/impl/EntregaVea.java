/*
 * Stores one delivery received from VEA as a flat row. It keeps identifiers, transition, delivery
 * mode, presenting NIF, target system, procedure and organisational unit, plus the raw XML they
 * were read from. No relations are mapped, so any link to an expediente rests on the stored ids
 * alone.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Entrega recibida de VEA, con el XML del que procede.
 */
@Entity
@Table(name = "BO_TENTREGAS_VEA")
@Getter
@Setter
public class EntregaVea implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ENTREGA_VEA")
	private Long id;

	@Column(name = "ID_VEA")
	private String idVea;

	@Column(name = "TRANSICION")
	private String transicion;

	/** Identificador del expediente en Trew@. */
	@Column(name = "ID_EXPEDIENTE")
	private Long idExpediente;

	@Column(name = "CODIGO_ENI")
	private String codigoEni;

	@Column(name = "FECHA")
	private LocalDateTime fecha;

	@Column(name = "CODIGO_ARIES")
	private String codigoAries;

	@Column(name = "MODO_ENTREGA")
	private String modoEntrega;

	@Column(name = "NIF_PRESENTADOR")
	private String nifPresentador;

	@Column(name = "JNDI")
	private String jndi;

	@Column(name = "SISTEMA")
	private String sistema;

	@Column(name = "PROCEDIMIENTO")
	private String procedimiento;

	@Column(name = "TIPO_EXPEDIENTE")
	private String tipoExpediente;

	@Column(name = "UNIDAD_ORGANICA")
	private String unidadOrganica;

	@Lob
	@Column(name = "XML_VEA")
	private String xmlVea;
}
