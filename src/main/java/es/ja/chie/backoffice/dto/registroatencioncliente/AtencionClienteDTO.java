/*
 * Bean of a customer-service unit: its type and status as codes with matching
 * ParametrosGeneralesDTO fields, plus the external entity and the person.
 */
package es.ja.chie.backoffice.dto.registroatencioncliente;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO del servicio o departamento de atención al cliente.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AtencionClienteDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipo;

	private ParametrosGeneralesDTO tipoAtencionClienteDto;

	private String observaciones;

	/**
	 * tipoEstado and tipoEstadoDto are independent fields; setting one leaves the other unchanged.
	 */
	private String tipoEstado;

	private ParametrosGeneralesDTO tipoEstadoDto;

	private Date fechaEstado;

	private EntidadExternaDTO entidadExterna;

	private PersonaDTO persona;
}
