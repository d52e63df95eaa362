package es.ja.chie.backoffice.api.common;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

/**
 * Utilidades de fechas.
 */
public class DateUtil {

	/** Formato por defecto de las fechas. */
	private static final String FORMATO_FECHA = "dd/MM/yyyy";

	/** Fecha y hora actuales. */
	public static Date horaDiaActual() {
		return new Date();
	}

	/** Resta a la fecha el número de días indicado. */
	public static Date restaDias(final Date fecha, final int dias) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fecha);
		calendar.add(Calendar.DAY_OF_MONTH, -dias);
		return calendar.getTime();
	}

	/** Fecha con el formato indicado (dd/MM/yyyy si es nulo); cadena vacía si la fecha es nula. */
	public static String dateToString(final Date fecha, final String formato) {
		if (fecha == null) {
			return "";
		}
		return new SimpleDateFormat(formato != null ? formato : FORMATO_FECHA).format(fecha);
	}

	/** Fecha y hora con el formato indicado (dd/MM/yyyy si es nulo); cadena vacía si es nula. */
	public static String localDateTimeToString(final LocalDateTime fecha, final String formato) {
		if (fecha == null) {
			return "";
		}
		return fecha.format(DateTimeFormatter.ofPattern(formato != null ? formato : FORMATO_FECHA));
	}

	/** Tiempo transcurrido entre dos fechas, en horas, minutos, segundos y milisegundos. */
	public static String hrMinsSegFechas(final Date inicio, final Date fin) {
		long ms = fin.getTime() - inicio.getTime();
		return String.format("Duración ejecución servicio - %02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60,
				ms / 1000 % 60, ms % 1000);
	}
}
