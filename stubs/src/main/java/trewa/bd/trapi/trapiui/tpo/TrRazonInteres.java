/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Razón de interés de un interesado en un expediente. */
@Getter
@Setter
public class TrRazonInteres implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_ABREVIATURA = "RAZONINT.ABREVIATURA";
	private TpoPK REFRAZONINT;
	private String ABREVIATURA;
}
