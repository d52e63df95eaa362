/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.exception;

/** Error devuelto por Trew@. */
public class TrException extends Exception {
	private static final long serialVersionUID = 1L;

	public TrException() {
		super();
	}

	public TrException(String mensaje) {
		super(mensaje);
	}
}
