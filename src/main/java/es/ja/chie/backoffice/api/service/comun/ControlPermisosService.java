/*
 * Declares a per-action permission check and a profile setter.
 */
package es.ja.chie.backoffice.api.service.comun;

import es.ja.chie.backoffice.api.constants.ConstantesAccionesControlPermisos;
import es.ja.chie.backoffice.api.constants.ConstantesPerfilesControlPermisos;
import es.ja.chie.backoffice.dto.exceptions.PerfilNoValidoException;

/**
 * Servicio de control de permisos del usuario en sesi&oacute;n.
 */
public interface ControlPermisosService {

	/**
	 * Declares PerfilNoValidoException, which ConstantesAccionesControlPermisos.tienePerfil throws
	 * when the profile it is given is null.
	 */
	boolean tienePermisosUsuario(ConstantesAccionesControlPermisos accion) throws PerfilNoValidoException;

	/**
	 * Takes one of the three profiles ADMINISTRADOR, TRAMITADOR or CONSULTA.
	 */
	void setPerfil(ConstantesPerfilesControlPermisos perfil);
}
