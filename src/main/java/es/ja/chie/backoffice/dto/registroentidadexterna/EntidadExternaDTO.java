/*
 * Bean of an external entity with its type code and parameter, its address and its person.
 */
package es.ja.chie.backoffice.dto.registroentidadexterna;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una entidad externa (aseguradora, entidad financiera...).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EntidadExternaDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive boolean, so vigente reads false until set and can never be null.
	 */
	private boolean vigente;

	/** Clave de la DGSFP. */
	private String clave;

	private String observaciones;

	private String tipoEntidadExterna;

	private ParametrosGeneralesDTO tipoEntidadExternaDto;

	private DireccionDTO direccion;

	private PersonaDTO persona;
}
