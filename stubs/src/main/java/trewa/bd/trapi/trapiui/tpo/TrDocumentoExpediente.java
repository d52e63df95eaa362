/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Documento de un expediente; DOCUMENTO lo rellena quien lee su contenido. */
@Getter
@Setter
public class TrDocumentoExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_REFDOCEXP = "REFDOCEXP";
	public static final String CAMPO_INCGEN = "INCGEN";
	public static final String CAMPO_ENTRADASALIDA = "ENTRADASALIDA";
	public static final String CAMPO_NOMBRE = "NOMBRE";
	public static final String CAMPO_FECHA = "FECHA";
	private TpoPK REFDOCEXP;
	private TpoPK REFEXP;
	private String NUMEXP;
	private String NOMBRE;
	private String OBSERVACIONES;
	private String ENTRADASALIDA;
	private String INCGEN;
	private Date FECHA;
	private String USUARIO;
	private String FORMATO;
	private String NOMBREFICHERO;
	private String ESTADO;
	private TrTipoDocumento TIPODOC;
	private byte[] DOCUMENTO;
}
