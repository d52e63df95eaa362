/*
 * Builds identifier strings from counters held by ContadorService: expedient numbers in two
 * formats and registry keys for insurance mediators. Each numbered identifier draws a counter
 * value and zero-pads it to four digits, either through generarCerosCodigo or through a %04d
 * format. The operation-based expedient number also takes its area, procedure and subclass codes
 * from the configuration stored for that operation.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.ConfiguracionesTipoOperacionService;
import es.ja.chie.backoffice.api.service.comun.ContadorService;
import es.ja.chie.backoffice.api.service.comun.NumeradorService;
import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;
import es.ja.chie.backoffice.dto.utils.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Formatter;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Data
public class NumeradorServiceImpl implements NumeradorService {

	@Autowired
	private ContadorService contadoresService;

	@Autowired
	private ConfiguracionesTipoOperacionService configuracionesTipoOperacionService;

	private static final Log LOG = LogFactory.getLog(NumeradorServiceImpl.class);

	@Override
	public String generarNumeroExpediente(String prefijoExpediente) {

		// Draws the next value of counter NUMERADOR_EXPEDIENTE; with value 27 the result is
		// RMS/0027/ followed by the current four-digit year.
		Long contador = this.contadoresService.obtenerValorContador("NUMERADOR_EXPEDIENTE", "EXP");

		Calendar calendario = Calendar.getInstance();
		String ano = String.valueOf(calendario.get(Calendar.YEAR));
		return "RMS/" + generarCerosCodigo(4,contador) + "/" + ano;
	}

	/**
	 * Any tipoPersona other than "J" selects the natural-person counters and the letter F. Agente
	 * vinculado and corredor keys combine prefix, letter and padded counter, so J with a vinculado
	 * counter of 5 gives AV-J/0005. Agente exclusivo gives E007 followed by the identification,
	 * and an unknown mediator type returns an empty string. A null tipoPersona or tipoMediador
	 * throws NullPointerException.
	 */
	public String generarClaveRegistral(String tipoPersona, String tipoMediador, String identificacionPersona) {

		String clave = "";
		Long contador = null;
		String tipoPer = "F";
		String tipoContadorAV = "NUMERADOR_CLAVE_AV_F";
		String tipoContadorCS = "NUMERADOR_CLAVE_CS_F";

		if(tipoPersona.equals("J")){
			tipoPer = "J";
			tipoContadorAV = "NUMERADOR_CLAVE_AV_J";
			tipoContadorCS = "NUMERADOR_CLAVE_CS_J";
		}

		switch(tipoMediador) {

			case "MEDIADORES_AGENTE_EXCLUSIVO": {
				this.contadoresService.obtenerValorContador("NUMERADOR_CLAVE_AE", "NCAE");
				clave = "E007" + identificacionPersona;
				break;
			}
			case "MEDIADORES_AGENTE_VINCULADO": {
				contador = this.contadoresService.obtenerValorContador(tipoContadorAV, "NCAV");
				clave = "AV-" + tipoPer + "/" + generarCerosCodigo(4, contador);
				break;
			}
			case "MEDIADORES_CORREDOR_SEGUROS": {
				contador = this.contadoresService.obtenerValorContador(tipoContadorCS, "NCCS");
				clave = "CS-" + tipoPer + "/" + generarCerosCodigo(4, contador);
				break;
			}
			default:
				break;
		}

		return clave;
	}

	/**
	 * Left-pads contador with zeros to length characters: length 4 and contador 27 give fill 2 and
	 * the result 0027. A null contador throws NullPointerException.
	 */
	public String generarCerosCodigo(int length, Long contador){

		Integer fill = length - contador.toString().length();
		// Sin relleno cuando el contador ya ocupa la longitud pedida
		char[] charArray = new char[Math.max(fill, 0)];
		Arrays.fill(charArray, '0');
		String ceros = new String(charArray);

		return ceros + contador;
	}

	/**
	 * When Utils.esVacia reports ambito empty, it is taken from the operation's configuration. An
	 * empty ejercicio becomes the last two digits of the current year. The method then asks for
	 * the sequential of that exact combination. For example, secuencial 42 becomes 0042 and yields
	 * area-RPS-subclass-ambito-tipoInicio-0042/ejercicio; values past 9999 keep all their digits.
	 */
	public String generarNumeroExpediente(String operacion, String ambito, String tipoInicio, String ejercicio) throws Exception {

		LOG.info("Se reciben los parámetros: operacion - " + operacion + " || ambito: " + ambito + " || tipoInicio: " + tipoInicio + " || ejercicio: " + ejercicio);

		ConfiguracionTipoOperacionDTO configuracionOperacion = this.configuracionesTipoOperacionService.obtenerConfiguracionByOperacion(operacion);

		if(Utils.esVacia(ambito)) {
			ambito = configuracionOperacion.getAmbitoCompetencia();
		}
		if(Utils.esVacia(ejercicio)) {
			ejercicio = Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
		}

		Long secuencial = this.contadoresService.obtenerSecuencialExpediente(configuracionOperacion.getAreaFuncional(), configuracionOperacion.getCodigoProcedimientoRPS(), configuracionOperacion.getCodigoOperacionSubclase(), ambito, tipoInicio, ejercicio);

		Formatter fmt = new Formatter();
		String secuencialFormateado = fmt.format("%04d", secuencial).toString();
		fmt.close();

		String numeroExpediente = configuracionOperacion.getAreaFuncional() + "-" +
								  configuracionOperacion.getCodigoProcedimientoRPS() + "-" +
								  configuracionOperacion.getCodigoOperacionSubclase() + "-" +
								  ambito + "-" +
								  tipoInicio + "-" +
								  secuencialFormateado + "/" + ejercicio;

		LOG.info("Se ha generado Nº DE EXPEDIENTE: " + numeroExpediente);

		return numeroExpediente;
	}
}
