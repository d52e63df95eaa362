/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import lombok.Getter;
import lombok.Setter;

/** Interesado con sus datos personales o de empresa. */
@Getter
@Setter
public class TrInteresado extends TrInteresadoSimple {
	private static final long serialVersionUID = 1L;
	private String NOMBRE;
	private String APELLIDO1;
	private String APELLIDO2;
	private String RAZONSOCIAL;
	private String TIPOIDENT;
	private String NUMIDENTEMPR;
	private String TIPOIDENTEMPR;
	private String SEXO;
}
