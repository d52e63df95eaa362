/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Expediente. */
@Getter
@Setter
public class TrExpediente implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_REFEXP = "REFEXP";
	public static final String CAMPO_NUMEXP = "NUMEXP";
	public static final String CAMPO_FECHAALTA = "FECHAALTA";
	public static final String CAMPO_FECHAMODIFICA = "AUDITORIA.FECHAMODIFICADO";
	public static final String CAMPO_INI_CIUDADANO = "INICIUDADANO";
	private TpoPK REFEXP;
	private String NUMEXP;
	private String TITULOEXP;
	private String OBSERVACIONES;
	private Date FECHAALTA;
	private String INICIUDADANO;
	private String IDENTIFICADORENI;
	private TrDefProcedimiento DEFPROC;
	private TrSistema STMA;
	private TrAuditoria AUDITORIA;
}
