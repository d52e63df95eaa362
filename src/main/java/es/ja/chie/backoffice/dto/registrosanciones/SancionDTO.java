/*
 * Carries a sanction's text, the infringement it punishes and its resolution, registration,
 * fulfilment and cancellation dates as a Lombok bean.
 */
package es.ja.chie.backoffice.dto.registrosanciones;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una sanción.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SancionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String textoSancion;

	private String textoInfraccion;

	private Date fechaResolucion;

	private Date fechaInscripcion;

	private Date fechaCumplimiento;

	private Date fechaCancelacion;
}
