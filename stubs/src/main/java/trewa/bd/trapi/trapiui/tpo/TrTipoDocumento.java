/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Tipo de documento. */
@Getter
@Setter
public class TrTipoDocumento implements Serializable {
	private static final long serialVersionUID = 1L;
	private TpoPK REFTIPODOC;
	private String ETIQUETA;
	private String DESCRIPCION;
}
