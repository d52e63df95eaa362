/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Interesado de un expediente por una razón de interés, con sus datos de contacto. */
@Getter
@Setter
public class TrInteresadoExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	private TrExpediente EXPEDIENTE;
	private TrInteresado INTERESADO;
	private TrRazonInteres RAZONINT;
	private TrDatosContacto DATOSCONTACTO;
}
