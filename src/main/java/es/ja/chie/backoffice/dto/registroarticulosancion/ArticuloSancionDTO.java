/*
 * Bean linking a sanción to an infringed normativa article, with the infringing article kept both
 * as a parameter key and as its ParametrosGeneralesDTO.
 */
package es.ja.chie.backoffice.dto.registroarticulosancion;

import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un artículo infringido en una sanción.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArticuloSancionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private SancionDTO sancion;

	private ArticuloNormativaDTO articuloNormativa;

	/**
	 * Field of this class's own type; Lombok's equals, hashCode and toString follow it as well, so
	 * their cost grows with the length of the chain of nested instances.
	 */
	private ArticuloSancionDTO articuloSancion;

	/** Clave del parámetro general del artículo infractor. */
	private String articuloInfractor;

	private ParametrosGeneralesDTO articuloInfractorDTO;

	private Date fechaAltaArticuloSancion;

	private Date fechaBajaArticuloSancion;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
