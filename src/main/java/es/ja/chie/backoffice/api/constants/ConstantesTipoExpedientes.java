package es.ja.chie.backoffice.api.constants;

import org.apache.commons.lang.StringUtils;

/**
 * Constantes y utilidades de los tipos de expediente.
 */
public final class ConstantesTipoExpedientes {

	private ConstantesTipoExpedientes() {
	}

	/**
	 * Etiqueta de las condiciones de una tarea para un tipo de expediente: TAREA_TIPO (solo la
	 * tarea si no hay tipo).
	 */
	public static String montarEtiquetaTipoOperacion(final String tarea, final String tipoExpediente) {
		return StringUtils.isBlank(tipoExpediente) ? tarea : tarea + "_" + tipoExpediente;
	}
}
