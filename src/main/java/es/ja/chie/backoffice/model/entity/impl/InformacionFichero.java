/*
 * Describes a stored file by type, description, code, format, name and date, and points to the
 * Fichero holding its bytes.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

import javax.persistence.CascadeType;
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
 * Informaci&oacute;n descriptiva de un fichero (nombre, formato, tipo...).
 */
@Entity
@Table(name = "BO_TINFORMACION_FICHEROS")
@Getter
@Setter
public class InformacionFichero implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_INFORMACION_FICHEROS")
	private Long id;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "DESCRIPCION")
	private String descripcion;

	@Column(name = "CODIGO")
	private String codigo;

	@Column(name = "FORMATO")
	private String formato;

	@Column(name = "NOMBRE")
	private String nombre;

	/**
	 * TIMESTAMP, so the time of day is kept along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA")
	private Date fecha;

	/**
	 * CascadeType.ALL: saving a new descriptor inserts its Fichero, merging updates it, and
	 * removing the descriptor also deletes that Fichero row. Eager fetch loads the Fichero entity
	 * with every descriptor read.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "FK_FICHERO")
	private Fichero ficheros;
}
