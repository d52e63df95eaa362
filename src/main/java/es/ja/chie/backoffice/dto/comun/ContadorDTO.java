package es.ja.chie.backoffice.dto.comun;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Contador identificado por tipo y c&oacute;digo, con su &uacute;ltimo valor asignado.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ContadorDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipoContador;

	private String codigo;

	private Long valor;
}
