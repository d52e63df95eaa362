/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Atributo de configuración de un componente. */
@Getter
@Setter
public class TrDatoComponente implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_REFCOMP = "REFCOMPONENTE";
	private TpoPK REFCOMPONENTE;
	private String ATRIBUTO;
	private String VALOR;
}
