/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.sql;

/** Sentido de ordenación de una expresión de ClausulaOrderBy. */
public enum OperadorOrderBy {
	ASCENDENTE, DESCENDENTE
}
