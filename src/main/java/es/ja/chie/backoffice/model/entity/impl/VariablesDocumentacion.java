/*
 * Stores one label-and-value pair of an expediente's documentation in BO_TVARIABLES_DOCUMENTACION.
 * Many rows can share one expediente, which is loaded eagerly with each row.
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
 * Variable (etiqueta - valor) de la documentación de un expediente.
 */
@Entity
@Table(name = "BO_TVARIABLES_DOCUMENTACION")
@Getter
@Setter
public class VariablesDocumentacion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_VARIABLE_DOCUMENTACION")
	private Long id;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_EXPEDIENTE")
	private Expedientes expediente;

	@Column(name = "ETIQUETA")
	private String etiqueta;

	/**
	 * The value is declared with a length of 4000 characters, while the label keeps the JPA
	 * default column length.
	 */
	@Column(name = "VALOR", length = 4000)
	private String valor;
}
