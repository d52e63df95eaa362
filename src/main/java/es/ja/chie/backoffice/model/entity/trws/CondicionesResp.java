/*
 * Records in BO_TCONDICIONES_RESP a single-character answer to a condition, tied to a CumpleTarea
 * row. Both references load eagerly with the answer, and Lombok generates the accessors.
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
 * Respuesta ("S" o "N") a una condición dentro de una tarea de un expediente.
 */
@Entity
@Table(name = "BO_TCONDICIONES_RESP")
@Getter
@Setter
public class CondicionesResp implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CONDICION_RESP")
	private Long id;

	/**
	 * Several answers may share one condition and one CumpleTarea row, since nothing in the
	 * mapping enforces a single answer per pair.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_CONDICION")
	private Condiciones condicion;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_CUMPLE_TAREA")
	private CumpleTarea tarea;

	@Column(name = "RESPUESTA", length = 1)
	private String respuesta;
}
