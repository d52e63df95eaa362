// Stand-in for the Notifica client: a small working replacement; nothing is sent over a network.
package es.juntadeandalucia.notifica.cliente.estructuras;

import lombok.Data;

/**
 * Titular en cuyo nombre se notifica.
 */
@Data
public class Titular {

	private String nombre;
}
