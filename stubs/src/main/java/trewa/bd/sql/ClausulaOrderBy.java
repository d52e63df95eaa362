/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.sql;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Criterios de ordenación sobre los campos de los objetos de Trew@ (rutas como en ClausulaWhere). */
public class ClausulaOrderBy {
	private final List<Comparator<Object>> criterios = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public void addExpresion(String campo, OperadorOrderBy orden) {
		Comparator<Object> natural = Comparator.nullsLast((a, b) -> ((Comparable<Object>) a).compareTo(b));
		Comparator<Object> criterio = Comparator.comparing(o -> ClausulaWhere.valor(o, campo), natural);
		criterios.add(orden == OperadorOrderBy.DESCENDENTE ? criterio.reversed() : criterio);
	}

	/** Ordena la lista según los criterios, en el orden en que se añadieron. */
	public <T> void ordenar(List<T> lista) {
		lista.sort(criterios.stream().reduce((a, b) -> 0, Comparator::thenComparing)::compare);
	}
}
