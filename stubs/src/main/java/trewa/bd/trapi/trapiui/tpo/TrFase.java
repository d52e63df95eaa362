/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Fase de los procedimientos. */
@Getter
@Setter
public class TrFase implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_NOMBRE = "NOMBRE";
	public static final String CAMPO_DESCRIPCION = "DESCRIPCION";
	private TpoPK REFFASE;
	private String NOMBRE;
	private String DESCRIPCION;
	private TrMetaFase METAFASE;
}
