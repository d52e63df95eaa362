/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.tpo;

import java.io.Serializable;
import java.sql.Timestamp;

/** Fecha de Trew@; sin argumento, el instante actual. */
public class TpoDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Timestamp timestamp;

	public TpoDate() {
		this(new Timestamp(System.currentTimeMillis()));
	}

	public TpoDate(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}
}
