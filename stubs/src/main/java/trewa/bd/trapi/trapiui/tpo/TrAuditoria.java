/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/** Fechas de creación y última modificación de un expediente. */
@Getter
@Setter
public class TrAuditoria implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date FECHACREADO;
	private Date FECHAMODIFICADO;
}
