/*
 * Carries a normativa's name, description and creation and update audit data as a Lombok bean
 * whose equals/hashCode also compare the BaseDTO<Long> fields.
 */
package es.ja.chie.backoffice.dto.registronormativa;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una normativa.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NormativaDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String nombre;

	private String descripcion;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
