/*
 * Tracks, for each expediente and condition, whether a task's condition is met, whether the item
 * was provided and whether it was reviewed, with free observations. The task is identified only by
 * a text label, not by a relation.
 */
package es.ja.chie.backoffice.model.entity.trws;

import es.ja.chie.backoffice.model.entity.BaseEntity;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;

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
 * Respuesta de un expediente a una condición de una tarea.
 */
@Entity
@Table(name = "BO_TCUMPLE_TAREAS")
@Getter
@Setter
public class CumpleTarea implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CUMPLE_TAREA")
	private Long id;

	/**
	 * Eagerly loaded links to the expediente and the condition; several rows may share the same
	 * pair.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_EXPEDIENTE")
	private Expedientes expediente;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_CONDICION")
	private Condiciones condiciones;

	@Column(name = "ETIQUETA_TAREA")
	private String etiquetaTarea;

	/** "S" o "N". */
	@Column(name = "CUMPLE", length = 1)
	private String cumple;

	/** "T" o "F". */
	@Column(name = "APORTADO", length = 1)
	private String aportado;

	/**
	 * One-character flag like the two above, but its allowed values are not stated in this class.
	 */
	@Column(name = "REVISADO", length = 1)
	private String revisado;

	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;
}
