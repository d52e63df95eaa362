/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Usuario de Trew@. */
@Getter
@Setter
public class TrUsuario implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CODUSUARIO;
	private String NOMBRE;
	private String APELLIDO1;
	private String APELLIDO2;
}
