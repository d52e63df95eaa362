package es.ja.chie.backoffice.dto.registromediadores;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un mediador de seguros inscrito en el registro.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MediadorDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Long participaciones;

	private boolean fondosAjenos;

	private boolean coberturaInmediata;

	private String control;

	private Date fechaControl;

	private Date fechaDiligencia;

	private boolean asumeRC;

	private Double capital;

	private Double valorNominal;

	private boolean pacto;

	private String cuentaCorriente;

	private boolean entregaRecibo;

	private boolean gestionPrima;

	/** Autorización del art. 10.4: "S" o "N". */
	private String aut10_4;

	private boolean aut10_4_Boolean;

	private boolean mediadorComplementario;

	private EntidadDTO entidad;

	private String usuarioCreacion;

	/** Registro creado por la migración del REEF. */
	private boolean registroREEF;

	/** Números de expediente de la entidad, separados por " - ". */
	private String numExpedientes;
}
