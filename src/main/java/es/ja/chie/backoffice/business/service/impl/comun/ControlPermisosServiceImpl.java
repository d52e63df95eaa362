/*
 * Holds the current user's profile for the HTTP session and answers permission checks by asking
 * the requested action whether it accepts that profile. Session scope gives each session its own
 * instance.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.constants.ConstantesAccionesControlPermisos;
import es.ja.chie.backoffice.api.constants.ConstantesPerfilesControlPermisos;
import es.ja.chie.backoffice.api.service.comun.ControlPermisosService;
import es.ja.chie.backoffice.dto.exceptions.PerfilNoValidoException;

import org.springframework.stereotype.Service;
import org.springframework.web.context.annotation.SessionScope;

/**
 * Implementación del control de permisos del usuario en sesión.
 *
 */
@Service
@SessionScope
public class ControlPermisosServiceImpl implements ControlPermisosService {

	/**
	 * Perfil del usuario
	 */
	private ConstantesPerfilesControlPermisos perfil;

	/**
	 * setPerfil must run first in the session; until it does, the action is asked about a null
	 * profile. Any PerfilNoValidoException comes from tienePerfil.
	 */
	public boolean tienePermisosUsuario(ConstantesAccionesControlPermisos accion) throws PerfilNoValidoException {
		return accion.tienePerfil(perfil);
	}

	public void setPerfil(ConstantesPerfilesControlPermisos perfil) {
		this.perfil = perfil;
	}

}
