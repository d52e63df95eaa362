package es.ja.chie.backoffice.dto.registrosocio;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un socio de una entidad con su participación.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SocioDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/** Fecha de alta del registro (fechaAlta de la entidad). */
	private Date fechaDeAlta;

	/** Fecha de baja del registro (fechaBaja de la entidad). */
	private Date fechaDeBaja;

	/** Porcentaje de participación. */
	private Double participacion;

	private String otraInfluencia;

	private Date fechaAltaSocio;

	private Date fechaBajaSocio;

	private Long numAccParticipaciones;

	private EntidadDTO entidad;

	private PersonaDTO personaSocio;

	private PersonaDTO personaRepresentante;
}
