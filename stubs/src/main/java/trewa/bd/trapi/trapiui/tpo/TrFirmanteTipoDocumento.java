/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Firmante asignado a un tipo de documento. */
@Getter
@Setter
public class TrFirmanteTipoDocumento implements Serializable {
	private static final long serialVersionUID = 1L;
	private TrFirmante FIRMANTE;
	private TrTipoDocumento TIPODOC;
}
