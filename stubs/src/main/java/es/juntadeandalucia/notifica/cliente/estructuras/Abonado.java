// Stand-in for the Notifica client: a small working replacement; nothing is sent over a network.
package es.juntadeandalucia.notifica.cliente.estructuras;

import lombok.Getter;

/**
 * Abonado (destinatario) identificado por su NIF.
 */
@Getter
public class Abonado {

	private final String identificacion;

	public Abonado(String identificacion) {
		this.identificacion = identificacion;
	}
}
