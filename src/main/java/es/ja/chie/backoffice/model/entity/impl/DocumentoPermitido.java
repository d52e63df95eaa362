/*
 * Maps one row of BO_TDOCUMENTOS_PERMITIDOS. The row holds a document type, stored both as text
 * and as a numeric id, with its result and status, and is attached to one Expedientes row. Lombok
 * generates the accessors. Nothing here fills the four audit columns, so whoever saves the row
 * must set them.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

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
 * Documento permitido de un expediente.
 */
@Entity
@Table(name = "BO_TDOCUMENTOS_PERMITIDOS")
@Getter
@Setter
public class DocumentoPermitido implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_DOCUMENTO_PERMITIDO")
	private Long id;

	@Column(name = "TIPO_DOCUMENTO")
	private String tipoDocumento;

	@Column(name = "ID_TIPO_DOCUMENTO")
	private Long idTipoDocumento;

	@Column(name = "RESULTADO")
	private String resultado;

	/**
	 * Eager, so loading a document also loads its expediente. The expediente's own eager links
	 * pull in the entidad and both solicitudes in the same read.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_EXPEDIENTE")
	private Expedientes expediente;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "USUARIO_CREACION")
	private String createdBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_CREACION")
	private Date createdDate;

	@Column(name = "USUARIO_MODIFICACION")
	private String lastModifiedBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_MODIFICACION")
	private Date lastModifiedDate;
}
