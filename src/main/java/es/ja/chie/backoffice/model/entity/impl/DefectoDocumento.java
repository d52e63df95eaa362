/*
 * JPA entity for BO_TDEFECTOS_DOCUMENTO recording one defect found in an allowed document of a
 * file. It holds the description, the element affected, whether the defect is included and whether
 * it has been corrected, and the correction date. The allowed document loads eagerly with each
 * defect. It also carries a status and creation and update audit columns.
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
 * Defecto de un documento permitido de un expediente.
 */
@Entity
@Table(name = "BO_TDEFECTOS_DOCUMENTO")
@Getter
@Setter
public class DefectoDocumento implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_DEFECTO_DOCUMENTO")
	private Long id;

	/**
	 * The column is sized to 1000 characters when the schema is generated.
	 */
	@Column(name = "DESCRIPCION", length = 1000)
	private String descripcion;

	@Column(name = "ELEMENTO")
	private String elemento;

	/**
	 * A single-character flag stored as a string, not a boolean, so null and any one-letter code
	 * are possible.
	 */
	@Column(name = "INCLUIR", length = 1)
	private String incluir;

	/**
	 * Same one-character flag form as incluir. fechaSubsanacion below records when the correction
	 * happened.
	 */
	@Column(name = "SUBSANADO", length = 1)
	private String subsanado;

	/**
	 * DATE drops the time of day on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_SUBSANACION")
	private Date fechaSubsanacion;

	/**
	 * Many defects may point to one allowed document, which is loaded eagerly with each defect.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_DOCUMENTO_PERMITIDO")
	private DocumentoPermitido documentoPermitido;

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
