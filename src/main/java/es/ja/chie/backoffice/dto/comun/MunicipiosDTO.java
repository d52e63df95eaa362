/*
 * Bean built either empty, for frameworks, or from a Trew@ TrMunicipio.
 */
package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import trewa.bd.trapi.trapiui.tpo.TrMunicipio;

/**
 * Municipio del catálogo de Trew@: código, nombre y descripción.
 */
@Data
@NoArgsConstructor
public class MunicipiosDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String nombreMunicipio;

	private String descripcionMunicipio;

	/**
	 * Copies the municipality code into id and NOMBRE into both the name and the description; a
	 * null municipio throws NullPointerException.
	 */
	public MunicipiosDTO(final TrMunicipio municipio) {
		this.id = municipio.getCODMUNICIPIO();
		this.nombreMunicipio = municipio.getNOMBRE();
		this.descripcionMunicipio = municipio.getNOMBRE();
	}
}
