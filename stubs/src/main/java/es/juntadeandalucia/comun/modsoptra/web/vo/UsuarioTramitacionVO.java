// Stand-in for the login bean of the tramitation front end.
package es.juntadeandalucia.comun.modsoptra.web.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * Datos de login que el front de tramitación deja en la sesión ("datosLogin").
 */
@Data
public class UsuarioTramitacionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Usuario usuario;

	/** Usuario logado. */
	@Data
	public static class Usuario implements Serializable {

		private static final long serialVersionUID = 1L;

		private String codigoUsuario;
	}
}
