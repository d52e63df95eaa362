/*
 * Maps a key/value setting row grouped by tipo, with a status; values are text, so any number or
 * flag is stored in its string form.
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
 * Par&aacute;metro general: clave &uacute;nica y valor, agrupados por tipo.
 */
@Entity
@Table(name = "BO_TPARAMETROS_GENERALES")
@Getter
@Setter
public class ParametrosGenerales implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_PARAMETROS_GENERALES")
	private Long id;

	@Column(name = "TIPO")
	private String tipo;

	/**
	 * unique = true makes a generated schema add a unique constraint, so two rows cannot share a
	 * clave even under different tipo values.
	 */
	@Column(name = "CLAVE", unique = true)
	private String clave;

	@Column(name = "VALOR")
	private String valor;

	@Column(name = "ESTADO")
	private String estado;
}
