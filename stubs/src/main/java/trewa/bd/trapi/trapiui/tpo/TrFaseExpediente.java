/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Paso de un expediente por una fase. */
@Getter
@Setter
public class TrFaseExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_FECHAENTRADA = "FECHAENTRADA";
	private TpoPK REFEXP;
	private TrFase FASE;
	private Date FECHAENTRADA;
	private String USUARIO;
	private String NOMBREUSU;
}
