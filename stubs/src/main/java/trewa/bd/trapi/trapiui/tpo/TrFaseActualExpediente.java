/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Fase en la que está un expediente. */
@AllArgsConstructor
@Getter
public class TrFaseActualExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	private TrFase FASE;
}
