/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.ext;

import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;

/** Base de las clases de condiciones que Trew@ instancia: les da la API de la sesión en curso. */
public class TrAccesoUI {

	protected TrAPIUI getApiUI() {
		return TrAPIUIFactory.apiUIActual();
	}
}
