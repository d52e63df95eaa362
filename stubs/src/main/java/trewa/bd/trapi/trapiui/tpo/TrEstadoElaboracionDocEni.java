/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Estado de elaboración ENI de un documento. */
@Getter
@Setter
public class TrEstadoElaboracionDocEni implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_CODIGO = "CODIGO";
	private TpoPK REFESTELAB;
	private String CODIGO;
}
