package es.ja.chie.backoffice.api.constants;

/**
 * Perfiles de usuario para el control de permisos.
 */
public enum ConstantesPerfilesControlPermisos {
	/** Administrador del registro: todas las acciones. */
	ADMINISTRADOR,
	/** Tramitador de expedientes: consulta y tramitación. */
	TRAMITADOR,
	/** Usuario de consulta: solo consulta. */
	CONSULTA
}
