/*
 * Assigns a condition from BO_TCONDICIONES to a task in BO_TTAREAS_CONDICIONES. The task is a
 * plain text label, so several rows with the same label give that task several conditions.
 */
package es.ja.chie.backoffice.model.entity.trws;

import es.ja.chie.backoffice.model.entity.BaseEntity;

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
 * Condición asignada a una tarea (etiqueta compuesta de tarea y tipo de expediente).
 */
@Entity
@Table(name = "BO_TTAREAS_CONDICIONES")
@Getter
@Setter
public class TareasCondiciones implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_TAREA_CONDICION")
	private Long id;

	/** Etiqueta de la tarea. */
	@Column(name = "TAREA")
	private String tarea;

	/**
	 * Loaded eagerly; the same condition may be assigned to many tasks.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_CONDICION")
	private Condiciones condicion;
}
