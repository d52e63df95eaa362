/*
 * JPA entity for BO_TARTICULOS_NORMATIVA holding one article of a normativa: its code, title, body
 * text and article type. It also stores a status and creation and update audit columns. The parent
 * normativa loads eagerly with each article. Lombok generates only getters and setters.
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
 * Artículo de una normativa.
 */
@Entity
@Table(name = "BO_TARTICULOS_NORMATIVA")
@Getter
@Setter
public class ArticuloNormativa implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the key on insert through an IDENTITY column, so the id is null
	 * before persisting.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ARTICULO_NORMATIVA")
	private Long id;

	@Column(name = "CODIGO")
	private String codigo;

	@Column(name = "TITULO")
	private String titulo;

	/**
	 * length = 4000 only sizes the column when the schema is generated. It does not cut longer
	 * strings in Java.
	 */
	@Column(name = "CUERPO", length = 4000)
	private String cuerpo;

	@Column(name = "TIPO_ARTICULO")
	private String tipoArticulo;

	/**
	 * Many articles point to one normativa through FK_NORMATIVA. The normativa is read eagerly
	 * every time an article is loaded.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_NORMATIVA")
	private Normativa normativa;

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
