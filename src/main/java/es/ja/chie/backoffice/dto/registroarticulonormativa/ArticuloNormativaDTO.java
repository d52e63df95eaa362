/*
 * Bean of one article of a normativa; the parent NormativaDTO is held by reference and Lombok's
 * equals, hashCode and toString include it.
 */
package es.ja.chie.backoffice.dto.registroarticulonormativa;

import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un artículo de una normativa.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ArticuloNormativaDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * codigo is a text code; the numeric identifier is BaseDTO's id.
	 */
	private String codigo;

	private String titulo;

	private String cuerpo;

	private String tipoArticulo;

	private NormativaDTO normativa;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
