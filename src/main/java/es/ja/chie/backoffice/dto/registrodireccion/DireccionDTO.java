/*
 * Bean of a postal address with every component, numero and codigoPostal included, held as a
 * String, so leading zeros and non-numeric values pass through unchanged.
 */
package es.ja.chie.backoffice.dto.registrodireccion;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una dirección postal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DireccionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipoVia;

	private String nombreVia;

	private String tipoNumeracion;

	private String numero;

	private String calificacionNumerica;

	private String bloque;

	private String portal;

	private String escalera;

	private String plantaPiso;

	private String puertaLetra;

	private String letraNotif;

	private String kmNotif;

	private String web;

	private String complementoDomicilio;

	private String localidad;

	private String pais;

	private String codigoPostal;

	/** Código de provincia. */
	private String provincia;

	/** Código de municipio. */
	private String municipio;

	/**
	 * provinciaDTO and municipioDTO sit beside the provincia and municipio codes; nothing in this
	 * class fills one from the other.
	 */
	private ProvinciasDTO provinciaDTO;

	private MunicipiosDTO municipioDTO;
}
