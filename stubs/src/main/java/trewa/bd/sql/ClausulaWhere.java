/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.sql;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import trewa.bd.tpo.TpoPK;

/**
 * Condiciones (unidas con AND) sobre los campos de los objetos de Trew@. Un campo es la ruta de
 * propiedades desde el objeto consultado, p. ej. "RAZONINT.ABREVIATURA"; un tramo que el objeto no
 * tiene se salta, así que "RAZONINT.ABREVIATURA" vale también sobre la propia razón de interés.
 */
public class ClausulaWhere {
	private record Expresion(String campo, OperadorWhere operador, String valor) {
	}

	private final List<Expresion> expresiones = new ArrayList<>();

	public void addExpresion(String campo, OperadorWhere operador, String valor) {
		expresiones.add(new Expresion(campo, operador, valor));
	}

	/** Indica si el objeto cumple todas las expresiones. */
	public boolean cumple(Object objeto) {
		return expresiones.stream().allMatch(e -> e.operador().cumple(valor(objeto, e.campo()), e.valor()));
	}

	/** Valor del campo (ruta de propiedades) en el objeto. */
	static Object valor(Object objeto, String campo) {
		String[] tramos = campo.split("\\.");
		Object actual = objeto;
		for (int i = 0; i < tramos.length && actual != null; i++) {
			try {
				actual = actual.getClass().getMethod("get" + tramos[i]).invoke(actual);
			} catch (NoSuchMethodException e) {
				if (i == tramos.length - 1) {
					throw new IllegalArgumentException("Campo " + campo + " desconocido en " + objeto.getClass().getSimpleName());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return actual instanceof TpoPK ? ((TpoPK) actual).getPkVal() : actual;
	}

	static String texto(Object valor) {
		return valor instanceof Date ? new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format((Date) valor) : valor.toString();
	}

	/** Compara el valor de un campo con un texto: fechas (dd/MM/yyyy [HH:mm:ss]), números o texto. */
	static int comparar(Object valorCampo, String valor) {
		if (valorCampo instanceof Date) {
			return ((Date) valorCampo).compareTo(fecha(valor.trim()));
		}
		if (valorCampo instanceof Number) {
			try {
				return new BigDecimal(valorCampo.toString()).compareTo(new BigDecimal(valor.trim()));
			} catch (NumberFormatException e) {
				// se compara como texto
			}
		}
		return valorCampo.toString().compareTo(valor);
	}

	private static Date fecha(String valor) {
		SimpleDateFormat formato = new SimpleDateFormat(valor.length() > 10 ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy");
		formato.setLenient(false);
		try {
			return formato.parse(valor);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Fecha no válida: " + valor, e);
		}
	}
}
