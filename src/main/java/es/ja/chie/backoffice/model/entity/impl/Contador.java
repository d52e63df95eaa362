/*
 * JPA entity for BO_TCONTADORES holding one numbering counter per counter type and code. The
 * current number is kept in valor, alongside a status column.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Contador de numeraci&oacute;n (expedientes, claves registrales).
 */
@Entity
@Table(name = "BO_TCONTADORES")
@Getter
@Setter
public class Contador implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CONTADORES")
	private Long id;

	@Column(name = "TIPO_CONTADOR")
	private String tipoContador;

	@Column(name = "CODIGO")
	private String codigo;

	/**
	 * This is a Long wrapper, so a counter that was never set reads as null rather than zero.
	 */
	@Column(name = "VALOR")
	private Long valor;

	@Column(name = "ESTADO")
	private String estado;
}
