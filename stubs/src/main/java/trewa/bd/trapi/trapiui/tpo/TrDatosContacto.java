/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** Datos de contacto de un interesado en un expediente. */
@Getter
@Setter
public class TrDatosContacto implements Serializable {
	private static final long serialVersionUID = 1L;
	private TrMunicipio MUNICIPIO;
	private String CODPROVINCIA;
	private Integer CODPOSTAL;
	private String NOMBREVIA;
	private Integer NUMERO;
	private String PUERTA;
	private TrTipoVia TIPOVIA;
	private String TELEFONO;
	private String EMAIL;
	private String TLFMOVIL;
}
