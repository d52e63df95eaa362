/*
 * Holds a file's raw content as a java.sql.Blob in a large-object column, with only a generated id
 * beside it; InformacionFichero points here and carries the descriptive data.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.sql.Blob;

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
 * Contenido binario de un fichero.
 */
@Entity
@Table(name = "BO_TFICHEROS")
@Getter
@Setter
public class Fichero implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_FICHEROS")
	private Long id;

	/**
	 * Content is read through the Blob's stream rather than held as a byte array.
	 */
	@Lob
	@Column(name = "CONTENIDO")
	private Blob blob;
}
