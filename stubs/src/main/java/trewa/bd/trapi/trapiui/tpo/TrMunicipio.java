/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Municipio de una provincia. */
@Getter
@Setter
public class TrMunicipio implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_NOMBRE = "NOMBRE";
	private String CODMUNICIPIO;
	private String NOMBRE;
	private TrProvincia PROVINCIA;
}
