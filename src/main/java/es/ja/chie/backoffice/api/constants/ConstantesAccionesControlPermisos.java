package es.ja.chie.backoffice.api.constants;

import static es.ja.chie.backoffice.api.constants.ConstantesPerfilesControlPermisos.ADMINISTRADOR;
import static es.ja.chie.backoffice.api.constants.ConstantesPerfilesControlPermisos.CONSULTA;
import static es.ja.chie.backoffice.api.constants.ConstantesPerfilesControlPermisos.TRAMITADOR;

import java.util.Arrays;
import java.util.List;

import es.ja.chie.backoffice.dto.exceptions.PerfilNoValidoException;

/**
 * Acciones sujetas a control de permisos, con los perfiles que pueden realizarlas.
 */
public enum ConstantesAccionesControlPermisos {
	/** Consultar registros y expedientes. */
	CONSULTAR(ADMINISTRADOR, TRAMITADOR, CONSULTA),
	/** Tramitar expedientes y modificar registros. */
	TRAMITAR(ADMINISTRADOR, TRAMITADOR),
	/** Administrar parámetros y configuración. */
	ADMINISTRAR(ADMINISTRADOR);

	private final List<ConstantesPerfilesControlPermisos> perfiles;

	ConstantesAccionesControlPermisos(final ConstantesPerfilesControlPermisos... perfiles) {
		this.perfiles = Arrays.asList(perfiles);
	}

	/** Indica si el perfil puede realizar la acción; sin perfil lanza PerfilNoValidoException. */
	public boolean tienePerfil(final ConstantesPerfilesControlPermisos perfil) throws PerfilNoValidoException {
		if (perfil == null) {
			throw new PerfilNoValidoException("El usuario no tiene un perfil asignado");
		}
		return perfiles.contains(perfil);
	}
}
