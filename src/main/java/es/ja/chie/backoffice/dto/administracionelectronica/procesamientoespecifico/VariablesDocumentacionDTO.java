package es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico;

import es.ja.chie.backoffice.dto.comun.BaseDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una variable (etiqueta - valor) de la documentación de un expediente.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VariablesDocumentacionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Long idExpediente;

	private String etiqueta;

	private String valor;
}
