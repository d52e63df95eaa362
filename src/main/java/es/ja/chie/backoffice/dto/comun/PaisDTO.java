/*
 * Bean built either empty or from a Trew@ TrPais.
 */
package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import trewa.bd.trapi.trapiui.tpo.TrPais;

/**
 * País del catálogo de Trew@: código y nombre.
 */
@Data
@NoArgsConstructor
public class PaisDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String nombre;

	/**
	 * Copies CODPAIS into id and NOMBRE into nombre; a null pais throws NullPointerException.
	 */
	public PaisDTO(final TrPais pais) {
		this.id = pais.getCODPAIS();
		this.nombre = pais.getNOMBRE();
	}
}
