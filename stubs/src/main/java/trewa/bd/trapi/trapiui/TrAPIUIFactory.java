/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui;

import java.util.Properties;

/** Crea las instancias de TrAPIUI, todas sobre el mismo almacén en memoria. */
public final class TrAPIUIFactory {
	/** Propiedad con el usuario con el que se abre la sesión. */
	private static final String PROPIEDAD_USUARIO = "expanded.trewa.usuario";
	private static volatile TrAPIUI ultima;

	private TrAPIUIFactory() {
	}

	/** API para el sistema dado, con el usuario de las propiedades. */
	public static TrAPIUI crearAPIUI(Properties propiedades, String sistema) {
		ultima = new TrAPIUI(sistema, propiedades.getProperty(PROPIEDAD_USUARIO));
		return ultima;
	}

	/** La última API creada; si no hay ninguna, una sin sistema ni usuario (sin sesión). */
	public static TrAPIUI apiUIActual() {
		TrAPIUI api = ultima;
		return api != null ? api : new TrAPIUI(null, null);
	}
}
