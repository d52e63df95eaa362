// Stand-in for the Notifica client: a small working replacement; nothing is sent over a network.
package es.juntadeandalucia.notifica.cliente.estructuras;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Remesa de notificaciones de un servicio y un órgano DIR3.
 */
@Getter
public class RemesaDocMetadatos {

	private final int codigoServicio;
	private final String codigoDir3;
	private final List<NotificacionDocMetadatos> notificaciones = new ArrayList<>();

	public RemesaDocMetadatos(int codigoServicio, String codigoDir3) {
		this.codigoServicio = codigoServicio;
		this.codigoDir3 = codigoDir3;
	}

	public void addNotificacion(NotificacionDocMetadatos notificacion) {
		notificaciones.add(notificacion);
	}
}
