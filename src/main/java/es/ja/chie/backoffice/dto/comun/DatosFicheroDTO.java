package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.Data;

/**
 * Datos de un fichero subido: contenido, tipo, nombre y descripción.
 */
@Data
public class DatosFicheroDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] blob;

	private String tipo;

	private String nombre;

	private String descripcion;
}
