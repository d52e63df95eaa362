/*
 * Bean of one ramo of a contract: the ramo code, its ParametrosGeneralesDTO and the validity
 * dates.
 */
package es.ja.chie.backoffice.dto.registrocontratoramo;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un ramo contratado en un contrato.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ContratoRamoDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private ContratoDTO contrato;

	private String tipoRamo;

	private ParametrosGeneralesDTO tipoRamoDTO;

	private Date fechaInicio;

	private Date fechaFin;

	/**
	 * Only creation audit fields exist here; there is no update user or update date.
	 */
	private String usuarioCreacion;

	private Date fechaCreacion;
}
