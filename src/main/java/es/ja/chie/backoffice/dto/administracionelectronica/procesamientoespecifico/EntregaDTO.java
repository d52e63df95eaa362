package es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico;

import es.ja.chie.backoffice.dto.comun.BaseDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una entrega de VEA con sus formularios.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EntregaDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String idVea;

	private String transicion;

	/** Identificador del expediente en Trew@. */
	private Long idExpediente;

	private String codigoEni;

	private LocalDateTime fecha;

	private String codigoAries;

	private String modoEntrega;

	private String nifPresentador;

	private String jndi;

	private String sistema;

	private String procedimiento;

	private String tipoExpediente;

	private String unidadOrganica;

	/** XML completo del que procede la entrega. */
	private String xmlVea;

	private List<FormularioDTO> formularios = new ArrayList<>();
}
