package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Opción de una lista de parámetros generales: clave, valor mostrado y estado.
 */
@Data
@AllArgsConstructor
public class OpcionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clave;

	private String valor;

	private String estado;
}
