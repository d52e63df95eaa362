package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import trewa.bd.trapi.trapiui.tpo.TrTipoVia;

/**
 * Tipo de vía del catálogo de Trew@: código y descripción.
 */
@Data
@NoArgsConstructor
public class TipoViaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String descripcionTipoVia;

	public TipoViaDTO(final TrTipoVia tipoVia) {
		this.id = tipoVia.getCODTIPOVIA();
		this.descripcionTipoVia = tipoVia.getDESCRIPCION();
	}

	/** Código del tipo de vía, como cadena. */
	public String getBaseIdString() {
		return id;
	}
}
