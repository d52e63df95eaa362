/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Metafase a la que pertenece una fase. */
@Getter
@Setter
public class TrMetaFase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String NOMBRE;
}
