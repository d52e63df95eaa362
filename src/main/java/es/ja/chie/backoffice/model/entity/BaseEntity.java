package es.ja.chie.backoffice.model.entity;

import java.io.Serializable;

/**
 * Base de todas las entidades: su clave primaria.
 *
 * @param <ID> tipo de la clave primaria.
 */
public interface BaseEntity<ID extends Serializable> extends Serializable {

	ID getId();

	void setId(ID id);
}
