// Stand-in for the Notifica client: a small working replacement; nothing is sent over a network.
package es.juntadeandalucia.notifica.cliente.estructuras;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Notificación con su documento y sus destinatarios.
 */
@Getter
@Setter
public class NotificacionDocMetadatos {

	private final boolean firmada;
	private String asunto;
	private String codigoRpaSia;
	private String codigoExpediente;
	private byte[] docNotificacion;
	private final List<Destinatario> destinatarios = new ArrayList<>();

	public NotificacionDocMetadatos(boolean firmada) {
		this.firmada = firmada;
	}

	/** Añade un destinatario, con su representante (puede ser null) y su titular. */
	public void addDestinatarioV3(Abonado abonado, Abonado representante, boolean avisoCorreo, boolean avisoSms,
			Titular titular) {
		destinatarios.add(new Destinatario(abonado, representante, avisoCorreo, avisoSms, titular));
	}

	/** Destinatario de la notificación. */
	public record Destinatario(Abonado abonado, Abonado representante, boolean avisoCorreo, boolean avisoSms,
			Titular titular) {
	}
}
