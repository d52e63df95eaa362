package es.ja.chie.backoffice.dto.administracionelectronica;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * DTO de una fase por la que ha pasado un expediente en Trew@.
 */
@Data
public class FaseExpedienteDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descripcionFase;

	private Date fechaEntradaFase;

	/** "nombre - usuario" de quien tramitó la fase. */
	private String tramitadorFase;
}
