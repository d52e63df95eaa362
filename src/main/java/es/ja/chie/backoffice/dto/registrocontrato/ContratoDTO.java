/*
 * Bean of a contract between a mediator and an external entity; it carries the creation and update
 * users but no creation or update dates of its own.
 */
package es.ja.chie.backoffice.dto.registrocontrato;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO del contrato de un mediador con una entidad externa.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ContratoDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipoContrato;

	private ParametrosGeneralesDTO tipoContratoDTO;

	/**
	 * fechaInicio, fechaFin and fechaNotificacion are independent; nothing here checks their
	 * order.
	 */
	private Date fechaInicio;

	private Date fechaFin;

	private Date fechaNotificacion;

	private Date fechaAltaContrato;

	private Date fechaBajaContrato;

	/**
	 * aportado, asumeRc and pactoDomicilio are primitive booleans, so they default to false and
	 * can never be null.
	 */
	private boolean aportado;

	private boolean asumeRc;

	private boolean pactoDomicilio;

	private EntidadExternaDTO entidadExterna;

	private MediadorDTO mediador;

	private String usuarioCreacion;

	private String usuarioActualizacion;

	/** Registro creado por la migración del REEF. */
	private boolean registroREEF;
}
