/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Tipo de expediente de un procedimiento. */
@Getter
@Setter
public class TrTipoExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_ABREVIATURA = "ABREVIATURA";
	private TpoPK REFTIPOEXP;
	private String ABREVIATURA;
	private TrDefProcedimiento DEFPROC;
}
