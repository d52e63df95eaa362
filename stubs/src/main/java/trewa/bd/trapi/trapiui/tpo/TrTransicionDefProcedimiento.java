/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Transición de una definición de procedimiento. */
@AllArgsConstructor
@Getter
public class TrTransicionDefProcedimiento implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_ETIQUETA = "TRANSICION.ETIQUETA";
	public static final String CAMPO_REFTRANSICION = "TRANSICION.REFTRANSICION";
	private TrTransicion TRANSICION;
}
