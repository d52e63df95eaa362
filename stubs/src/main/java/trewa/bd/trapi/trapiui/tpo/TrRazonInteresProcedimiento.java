/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Razón de interés admitida en un procedimiento. */
@AllArgsConstructor
@Getter
public class TrRazonInteresProcedimiento implements Serializable {
	private static final long serialVersionUID = 1L;
	private TrRazonInteres RAZONINT;
}
