/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Tarea de un expediente en una fase (ESTADO I iniciada, F finalizada). */
@Getter
@Setter
public class TrTareaExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_ESTADO = "ESTADO";
	public static final String CAMPO_REFFASE = "REFFASE";
	private TpoPK REFTAREAEXP;
	private TpoPK REFEXP;
	private TpoPK REFFASE;
	private String TIPO;
	private String ESTADO;
}
