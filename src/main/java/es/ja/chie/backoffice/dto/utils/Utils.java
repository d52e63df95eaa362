package es.ja.chie.backoffice.dto.utils;

import org.apache.commons.lang.StringUtils;

/**
 * Utilidades comunes de los DTO.
 */
public final class Utils {

	private Utils() {
	}

	/** Indica si la cadena es nula, vacía o solo contiene espacios. */
	public static boolean esVacia(final String cadena) {
		return StringUtils.isBlank(cadena);
	}
}
