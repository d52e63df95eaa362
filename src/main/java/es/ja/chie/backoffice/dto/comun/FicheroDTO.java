/*
 * Bean whose own field is the raw file bytes; Lombok's equals and hashCode compare the array
 * contents.
 */
package es.ja.chie.backoffice.dto.comun;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Contenido binario de un fichero.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FicheroDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private byte[] blob;
}
