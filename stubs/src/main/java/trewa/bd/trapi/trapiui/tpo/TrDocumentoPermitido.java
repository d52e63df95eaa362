/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui.tpo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import trewa.bd.tpo.TpoPK;

/** Documento que se permite incorporar o generar en una fase. */
@Getter
@Setter
public class TrDocumentoPermitido implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String CAMPO_ETIQLARGA = "ETIQLARGA";
	public static final String CAMPO_INCGEN = "INCGEN";
	private TpoPK REFDOCPER;
	private String DESCRIPCION;
	private String ETIQLARGA;
	private String INCGEN;
	private TrTipoDocumento TIPODOC;
	private TrFase FASE;
}
