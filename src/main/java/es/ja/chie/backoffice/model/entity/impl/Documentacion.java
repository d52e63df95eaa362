/*
 * JPA entity for BO_TDOCUMENTACION that stores one document record with a status. The file
 * metadata lives in a separate InformacionFichero row, loaded eagerly with the document.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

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

import lombok.Getter;
import lombok.Setter;

/**
 * Documentaci&oacute;n almacenada en el backoffice.
 */
@Entity
@Table(name = "BO_TDOCUMENTACION")
@Getter
@Setter
public class Documentacion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_DOCUMENTACION")
	private Long id;

	/**
	 * CascadeType.ALL passes persist, merge, remove, refresh and detach on to the file info.
	 * Saving a new Documentacion saves its InformacionFichero too, and removing it removes that
	 * row.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "FK_INFORMACION_FICHERO")
	private InformacionFichero informacionFicheros;

	@Column(name = "ESTADO")
	private String estado;
}
