// Stand-in for the Notifica client: a small working replacement; nothing is sent over a network.
package es.juntadeandalucia.notifica.cliente.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import es.juntadeandalucia.notifica.cliente.configuration.Configuration;
import es.juntadeandalucia.notifica.cliente.estructuras.NotificacionDocMetadatos;
import es.juntadeandalucia.notifica.cliente.estructuras.RemesaDocMetadatos;

/**
 * Cliente de envío de remesas: las comprueba y las guarda en memoria (una por JVM).
 */
public class MCSN {

	private static final Map<Integer, RemesaDocMetadatos> REMESAS = new ConcurrentHashMap<>();
	private static final AtomicInteger SECUENCIA = new AtomicInteger();

	/** Crea el cliente; exige la dirección del servicio en la configuración. */
	public MCSN(Configuration configuracion) {
		if (configuracion.getPropiedades().getProperty("direccion_ip") == null) {
			throw new IllegalArgumentException("Falta la dirección del servicio");
		}
	}

	/**
	 * Envía la remesa y devuelve su nuevo identificador. Lanza IllegalArgumentException si le falta
	 * el código de servicio, el código DIR3 o una notificación con destinatario y documento.
	 */
	public int enviarRemesaEni(RemesaDocMetadatos remesa) {
		if (remesa == null || remesa.getCodigoServicio() <= 0) {
			throw new IllegalArgumentException("Falta el código de servicio");
		}
		if (remesa.getCodigoDir3() == null || remesa.getCodigoDir3().isBlank()) {
			throw new IllegalArgumentException("Falta el código DIR3");
		}
		if (remesa.getNotificaciones().isEmpty()) {
			throw new IllegalArgumentException("La remesa no tiene notificaciones");
		}
		for (NotificacionDocMetadatos n : remesa.getNotificaciones()) {
			if (n.getDestinatarios().isEmpty()) {
				throw new IllegalArgumentException("Notificación sin destinatarios");
			}
			if (n.getDocNotificacion() == null || n.getDocNotificacion().length == 0) {
				throw new IllegalArgumentException("Notificación sin documento");
			}
		}
		int id = SECUENCIA.incrementAndGet();
		REMESAS.put(id, remesa);
		return id;
	}
}
