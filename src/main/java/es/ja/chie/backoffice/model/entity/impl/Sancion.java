/*
 * Maps a sanction of BO_TSANCIONES: the texts of the sanction and of the infringement, four
 * milestone dates and a status, with Lombok accessors. It has no relations of its own;
 * SancionEntidad links it to entities.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Sanción.
 */
@Entity
@Table(name = "BO_TSANCIONES")
@Getter
@Setter
public class Sancion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_SANCION")
	private Long id;

	/**
	 * Both texts are declared with a length of 4000 characters.
	 */
	@Column(name = "TEXTO_SANCION", length = 4000)
	private String textoSancion;

	@Column(name = "TEXTO_INFRACCION", length = 4000)
	private String textoInfraccion;

	/**
	 * TemporalType.DATE stores only the calendar day, so any time part set on these Date values is
	 * not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_RESOLUCION")
	private Date fechaResolucion;

	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_INSCRIPCION")
	private Date fechaInscripcion;

	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_CUMPLIMIENTO")
	private Date fechaCumplimiento;

	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_CANCELACION")
	private Date fechaCancelacion;

	@Column(name = "ESTADO")
	private String estado;
}
