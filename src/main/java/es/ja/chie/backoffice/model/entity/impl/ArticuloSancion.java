/*
 * JPA entity for BO_TARTICULOS_SANCION linking a sanction to the regulatory article it infringes.
 * Each row can also point to another row of the same table. It stores its own registration and
 * removal dates, a status and audit columns. All three references load eagerly, so loading one row
 * pulls in its Sancion, its ArticuloNormativa and any referenced ArticuloSancion.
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
 * Artículo infringido en una sanción.
 */
@Entity
@Table(name = "BO_TARTICULOS_SANCION")
@Getter
@Setter
public class ArticuloSancion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ARTICULO_SANCION")
	private Long id;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_SANCION")
	private Sancion sancion;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ARTICULO_NORMATIVA")
	private ArticuloNormativa articuloNormativa;

	/**
	 * Self-reference through FK_ARTICULO_SANCION. Because it is eager, loading a row also loads
	 * the row it points to, and so on along the chain.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ARTICULO_SANCION")
	private ArticuloSancion articuloSancion;

	/**
	 * Free-text infringing article, stored next to the structured articuloNormativa link.
	 */
	@Column(name = "ARTICULO_INFRACTOR")
	private String articuloInfractor;

	/**
	 * DATE keeps only the calendar day, so any time part set in Java is lost on save. The field
	 * names differ from the FECHA_ALTA and FECHA_BAJA columns.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_ALTA")
	private Date fechaAltaArticuloSancion;

	@Temporal(TemporalType.DATE)
	@Column(name = "FECHA_BAJA")
	private Date fechaBajaArticuloSancion;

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
