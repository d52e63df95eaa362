/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Perfil de un usuario. */
@Getter
@Setter
public class TrPerfilUsuario implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CODPERFIL;
	private String DESCRIPCION;
}
