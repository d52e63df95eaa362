/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/** Asiento de registro (E entrada, S salida) de un documento. */
@Getter
@Setter
public class TrDatosRegistroDocumento implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_TIPOREG = "TIPOREG";
	public static final String CAMPO_FECHAREGISTRO = "FECHAREGISTRO";
	private String TIPOREG;
	private Date FECHAREGISTRO;
}
