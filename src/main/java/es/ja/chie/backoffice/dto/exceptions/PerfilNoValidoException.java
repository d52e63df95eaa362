package es.ja.chie.backoffice.dto.exceptions;

/**
 * Excepción lanzada cuando el usuario no tiene un perfil válido para comprobar sus permisos.
 */
public class PerfilNoValidoException extends Exception {

	private static final long serialVersionUID = 1L;

	public PerfilNoValidoException(final String mensaje) {
		super(mensaje);
	}
}
