/*
 * Bean of a file's metadata; the content sits in the nested FicheroDTO, so equals, hashCode and
 * toString reach its bytes.
 */
package es.ja.chie.backoffice.dto.comun;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Datos descriptivos de un fichero y su contenido.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InformacionFicheroDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipo;

	private String descripcion;

	private String codigo;

	private String formato;

	private String nombre;

	private Date fecha;

	private FicheroDTO ficheros;
}
