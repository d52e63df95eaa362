/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Datos de identificación de un interesado. */
@Getter
@Setter
public class TrInteresadoSimple implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_NUMIDENT = "NUMIDENT";
	private TpoPK REFINTERESADO;
	private String NUMIDENT;
}
