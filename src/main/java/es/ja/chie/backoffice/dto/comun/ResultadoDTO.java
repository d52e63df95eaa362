/*
 * Collects validation messages; an operation counts as correct exactly while no message has been
 * added.
 */
package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Resultado de una operación: correcto si no se ha detectado ningún error.
 */
@Data
public class ResultadoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MensajeValidacionDTO> erroresDetectados = new ArrayList<>();

	/**
	 * A null list also counts as correct, since setErroresDetectados can replace the list with
	 * null.
	 */
	public boolean esCorrecto() {
		return erroresDetectados == null || erroresDetectados.isEmpty();
	}

	public static ResultadoDTO crearResultadoDTOCorrecto() {
		return new ResultadoDTO();
	}

	/**
	 * Builds a result with exactly one error, so esCorrecto on it returns false.
	 */
	public static ResultadoDTO crearResultadoDTOErroneo(final String campo, final String mensaje) {
		ResultadoDTO resultado = new ResultadoDTO();
		resultado.getErroresDetectados().add(new MensajeValidacionDTO(campo, mensaje));
		return resultado;
	}
}
