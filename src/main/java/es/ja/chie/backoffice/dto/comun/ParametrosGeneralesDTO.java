package es.ja.chie.backoffice.dto.comun;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Par&aacute;metro general: clave y valor agrupados por tipo.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ParametrosGeneralesDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipo;

	private String clave;

	private String valor;
}
