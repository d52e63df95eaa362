package es.ja.chie.backoffice.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import es.ja.chie.backoffice.api.constants.ConstantesValidation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;

/**
 * Utilidades comunes: validaciones de campos y fechas y conversiones.
 */
public final class Utils {

	private Utils() {
	}

	/** Indica si la cadena es nula, vacía o solo contiene espacios. */
	public static boolean esVacia(final String cadena) {
		return StringUtils.isBlank(cadena);
	}

	/** Ids de la cadena de objetos relacionados (";1;2;"); se ignoran los trozos no numéricos. */
	public static List<Long> convertIdsObjetosRelacionadosToList(final String ids) {
		List<Long> lista = new ArrayList<>();
		if (ids != null) {
			for (String id : ids.split(";")) {
				if (!id.trim().isEmpty() && StringUtils.isNumeric(id.trim())) {
					lista.add(Long.valueOf(id.trim()));
				}
			}
		}
		return lista;
	}

	/** Lee el flujo completo y lo cierra; null si el flujo es nulo. */
	public static byte[] convertInputStreamToArrayByte(final InputStream flujo) throws IOException {
		if (flujo == null) {
			return null;
		}
		try (InputStream in = flujo; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/** Iniciales en mayúsculas de las palabras del nombre ("Juan Luis" da "JL"). */
	public static String dameIniciales(final String nombre) {
		StringBuilder iniciales = new StringBuilder();
		if (nombre != null) {
			for (String palabra : nombre.trim().split("\\s+")) {
				if (!palabra.isEmpty()) {
					iniciales.append(Character.toUpperCase(palabra.charAt(0)));
				}
			}
		}
		return iniciales.toString();
	}

	/** Añade un mensaje si el valor es nulo o una cadena en blanco. */
	public static void validaObligatorio(final String campo, final Object valor, final List<MensajeValidacionDTO> mensajes) {
		if (valor == null || (valor instanceof String && StringUtils.isBlank((String) valor))) {
			mensajes.add(new MensajeValidacionDTO(campo, ConstantesValidation.MSG_OBLIGATORIO));
		}
	}

	/** Como validaObligatorio, y además añade un mensaje si el valor supera la longitud máxima. */
	public static void validaObligatorio(final String campo, final Object valor, final Long longitudMaxima,
			final List<MensajeValidacionDTO> mensajes) {
		int total = mensajes.size();
		validaObligatorio(campo, valor, mensajes);
		if (mensajes.size() == total && longitudMaxima != null && valor.toString().length() > longitudMaxima) {
			mensajes.add(new MensajeValidacionDTO(campo,
					String.format(ConstantesValidation.MSG_LONGITUD_MAXIMA, longitudMaxima)));
		}
	}

	/** Añade un mensaje si el objeto (DTO, fecha...) es nulo. */
	public static void validaObligatorioDTO(final String campo, final Object dto, final List<MensajeValidacionDTO> mensajes) {
		if (dto == null) {
			mensajes.add(new MensajeValidacionDTO(campo, ConstantesValidation.MSG_OBLIGATORIO));
		}
	}

	/** Añade un mensaje si la fecha es nula o no es válida. */
	public static void validaObligatorioFecha(final String campo, final Date fecha, final List<MensajeValidacionDTO> mensajes) {
		validaObligatorioDTO(campo, fecha, mensajes);
		validaFecha(campo, fecha, mensajes);
	}

	/** Añade un mensaje si la fecha informada tiene un año fuera de 1900-9999; una fecha nula es válida. */
	public static void validaFecha(final String campo, final Date fecha, final List<MensajeValidacionDTO> mensajes) {
		if (fecha != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha);
			int anio = calendar.get(Calendar.YEAR);
			if (calendar.get(Calendar.ERA) != GregorianCalendar.AD || anio < 1900 || anio > 9999) {
				mensajes.add(new MensajeValidacionDTO(campo, ConstantesValidation.MSG_FECHA_NO_VALIDA));
			}
		}
	}

	/** Indica si la fecha A es posterior a la fecha B; false si alguna es nula. */
	public static boolean validaAposteriorFechaB(final Date fechaA, final Date fechaB) {
		return fechaA != null && fechaB != null && fechaA.after(fechaB);
	}

	/** Añade un mensaje si la fecha A (fin) es anterior a la fecha B (inicio); las nulas no se comparan. */
	public static void validaAposteriorFechaB(final Date fechaA, final Date fechaB, final List<MensajeValidacionDTO> mensajes) {
		if (validaAposteriorFechaB(fechaB, fechaA)) {
			mensajes.add(new MensajeValidacionDTO(ConstantesValidation.FECHA_FIN,
					ConstantesValidation.MSG_ANTERIOR_FECHA_INICIO));
		}
	}

	/** Indica si la fecha está entre A y B, ambas incluidas; false si alguna es nula. */
	public static boolean validarFechaEnRangoAB(final Date fecha, final Date fechaA, final Date fechaB) {
		return fecha != null && fechaA != null && fechaB != null && !fecha.before(fechaA) && !fecha.after(fechaB);
	}

	/** Añade un mensaje si la fecha de inicio es posterior a la de fin. */
	public static void validaFechaInicioPosteriorFechaFin(final Date fechaFin, final Date fechaInicio,
			final List<MensajeValidacionDTO> mensajes) {
		validaAposteriorFechaB(fechaFin, fechaInicio, mensajes);
	}

	/** Añade un mensaje si la fecha de notificación es anterior a la de inicio. */
	public static void validaFechaInicioPosteriorFechaNotificacion(final Date fechaNotificacion, final Date fechaInicio,
			final List<MensajeValidacionDTO> mensajes) {
		if (validaAposteriorFechaB(fechaInicio, fechaNotificacion)) {
			mensajes.add(new MensajeValidacionDTO(ConstantesValidation.FECHA_NOTIFICACION,
					ConstantesValidation.MSG_ANTERIOR_FECHA_INICIO));
		}
	}

	/** Añade un mensaje si el código postal de la dirección falta o no cumple el patrón. */
	public static void validaCodigoPostal(final String campo, final DireccionDTO direccion, final String patron,
			final List<MensajeValidacionDTO> mensajes) {
		String codigoPostal = direccion != null ? direccion.getCodigoPostal() : null;
		if (StringUtils.isBlank(codigoPostal)) {
			mensajes.add(new MensajeValidacionDTO(campo, ConstantesValidation.MSG_OBLIGATORIO));
		} else if (!codigoPostal.trim().matches(patron)) {
			mensajes.add(new MensajeValidacionDTO(campo, ConstantesValidation.MSG_FORMATO_NO_VALIDO));
		}
	}

	/** Añade un mensaje si la identificación no cumple el patrón (DNI, NIE o CIF). */
	public static void validarNif(final String campo, final String identificacion, final List<MensajeValidacionDTO> mensajes,
			final String patron) {
		if (identificacion == null || !identificacion.trim().matches(patron)) {
			mensajes.add(new MensajeValidacionDTO(campo, ConstantesValidation.MSG_FORMATO_NO_VALIDO));
		}
	}
}
