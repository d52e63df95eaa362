package es.ja.chie.backoffice.dto.administracionelectronica;

import es.ja.chie.backoffice.dto.comun.BaseDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una condición de una tarea; el id es el de su respuesta.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CondicionesTRWSDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Long idCondicion;

	private String condicion;

	private Boolean respuesta = Boolean.FALSE;

	private Boolean condicionSeleccionada = Boolean.FALSE;
}
