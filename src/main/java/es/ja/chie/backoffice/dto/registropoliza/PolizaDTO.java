/*
 * Carries a mediator's policy with an external insurer as a Lombok bean: the code, insured
 * capital, validity dates, policy type, and registration and removal dates. Its equals/hashCode
 * also compare the BaseDTO<Long> fields.
 */
package es.ja.chie.backoffice.dto.registropoliza;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de la póliza de un mediador con su entidad aseguradora.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PolizaDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String codigo;

	/**
	 * BigDecimal keeps the amount exact, so no rounding error builds up when it is added or
	 * compared.
	 */
	private BigDecimal capital;

	private Date fechaInicio;

	private Date fechaFin;

	private String tipoPoliza;

	/**
	 * Parameter row for the tipoPoliza code. The two fields are filled separately.
	 */
	private ParametrosGeneralesDTO tipoPolizaDto;

	private Date fechaAltaPoliza;

	private Date fechaBajaPoliza;

	private EntidadExternaDTO entidadExterna;

	private MediadorDTO mediador;
}
