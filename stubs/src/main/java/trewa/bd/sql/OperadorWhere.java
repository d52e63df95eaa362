/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.sql;

import java.util.regex.Pattern;

/** Operadores de comparación de ClausulaWhere. */
public enum OperadorWhere {
	OP_IGUAL, OP_MAYOR_IGUAL, OP_LIKE;

	/** Compara el valor del campo con el texto dado (nulo solo iguala a nulo). */
	boolean cumple(Object valorCampo, String valor) {
		if (valorCampo == null || valor == null) {
			return valorCampo == null && valor == null && this == OP_IGUAL;
		}
		switch (this) {
		case OP_LIKE:
			StringBuilder patron = new StringBuilder();
			for (char c : valor.toCharArray()) {
				patron.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
			}
			return Pattern.compile(patron.toString(), Pattern.DOTALL).matcher(ClausulaWhere.texto(valorCampo)).matches();
		case OP_MAYOR_IGUAL:
			return ClausulaWhere.comparar(valorCampo, valor) >= 0;
		default:
			return ClausulaWhere.comparar(valorCampo, valor) == 0;
		}
	}
}
