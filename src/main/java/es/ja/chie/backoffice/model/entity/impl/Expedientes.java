/*
 * Maps a Trew@ expediente kept by the backoffice: its Trew@ id and number, procedure and phase
 * with their descriptions, registration date, outcome flags, and links to one Entidad and two
 * Solicitud rows. All three links load eagerly. Hibernate fills createdDate on insert and
 * refreshes lastModifiedDate on each update. createdBy and lastModifiedBy are left for the caller
 * to set.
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

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

import lombok.Getter;
import lombok.Setter;

/**
 * Expediente de Trew@ guardado en el backoffice.
 */
@Entity
@Table(name = "BO_TEXPEDIENTES")
@Getter
@Setter
public class Expedientes implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_EXPEDIENTE")
	private Long id;

	/** Identificador del expediente en Trew@. */
	@Column(name = "X_EXPE")
	private Long xExpe;

	@Column(name = "NUMERO_EXPEDIENTE")
	private String numeroExpediente;

	@Column(name = "TIPO")
	private String tipo;

	@Column(name = "PROCEDIMIENTO")
	private String procedimiento;

	@Column(name = "DESCRIPCION_PROCEDIMIENTO")
	private String descripcionProcedimiento;

	@Column(name = "ABREVIATURA_PROCEDIMIENTO")
	private String abreviaturaProcedimiento;

	@Column(name = "FASE_EXPEDIENTE")
	private String faseExpediente;

	@Column(name = "FASE_DESCRIPCION")
	private String faseDescripcion;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_REGISTRO_EXP")
	private Date fechaRegistroExp;

	/** Ids de los objetos relacionados, separados por ";". */
	@Column(name = "IDS_OBJETOS_RELACIONADOS", length = 4000)
	private String idsObjetosRelacionados;

	@Column(name = "TABLA_OBJETO_RELACIONADO")
	private String tablaObjetoRelacionado;

	/**
	 * Eager, and Entidad eagerly loads its persona and both addresses, so one expediente read
	 * pulls that whole chain.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	/**
	 * Merging an expediente also merges its solicitudEntidad. The other Solicitud link has no
	 * cascade, so changes to that one are not saved through the expediente.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.MERGE)
	@JoinColumn(name = "FK_SOLICITUD_ENTIDAD")
	private Solicitud solicitudEntidad;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_SOLICITUD_SOLI")
	private Solicitud solicitudSoli;

	@Column(name = "TIPO_SOL_AE")
	private String tipoSolAE;

	/** "S" o "N". */
	@Column(name = "INADMITIDO", length = 1)
	private String inadmitido;

	/**
	 * Single-character flag like inadmitido. Both desistimiento columns are length 1, so only one
	 * character fits.
	 */
	@Column(name = "DESISTIDO_OFICIO", length = 1)
	private String desistidoOficio;

	@Column(name = "DESISTIDO_PARTE", length = 1)
	private String desistidoParte;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "CREATED_BY")
	private String createdBy;

	/**
	 * Set from the current time on insert. With updatable = false, later updates never write it,
	 * even if the field is changed.
	 */
	@CreationTimestamp
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATED_DATE", updatable = false)
	private Date createdDate;

	@Column(name = "LAST_MODIFIED_BY")
	private String lastModifiedBy;

	/**
	 * Hibernate overwrites this with the current time on every update, so a value set by hand is
	 * replaced.
	 */
	@UpdateTimestamp
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LAST_MODIFIED_DATE")
	private Date lastModifiedDate;
}
