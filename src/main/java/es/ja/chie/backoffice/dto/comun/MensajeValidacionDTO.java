package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Mensaje de una validación fallida: campo afectado y texto del error.
 */
@Data
@AllArgsConstructor
public class MensajeValidacionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String campo;

	private String mensaje;
}
