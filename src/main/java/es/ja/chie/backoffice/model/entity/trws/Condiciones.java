/*
 * Catalogue row of BO_TCONDICIONES that holds only a condition text of up to 1000 characters and
 * its key. TareasCondiciones, CumpleTarea and CondicionesResp reference it through FK_CONDICION.
 */
package es.ja.chie.backoffice.model.entity.trws;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Condición que se comprueba en una tarea de tramitación.
 */
@Entity
@Table(name = "BO_TCONDICIONES")
@Getter
@Setter
public class Condiciones implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the database on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CONDICION")
	private Long id;

	@Column(name = "CONDICION", length = 1000)
	private String condicion;
}
