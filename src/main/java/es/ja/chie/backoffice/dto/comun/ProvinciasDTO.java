/*
 * Bean built either empty or from a Trew@ TrProvincia.
 */
package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import trewa.bd.trapi.trapiui.tpo.TrProvincia;

/**
 * Provincia del catálogo de Trew@: código y nombre.
 */
@Data
@NoArgsConstructor
public class ProvinciasDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String descripcionProvincia;

	/**
	 * Copies CODPROVINCIA into id and NOMBRE into descripcionProvincia; a null provincia throws
	 * NullPointerException.
	 */
	public ProvinciasDTO(final TrProvincia provincia) {
		this.id = provincia.getCODPROVINCIA();
		this.descripcionProvincia = provincia.getNOMBRE();
	}
}
