/*
 * Builds expedient numbers either from a prefix or from operation, scope, start type and year, the
 * latter declaring Exception. Also builds registral keys from person type, mediator type and
 * identification.
 */
package es.ja.chie.backoffice.api.service.comun;

/**
 * Servicio de numeraci&oacute;n de expedientes y claves registrales.
 */
public interface NumeradorService {

	String generarNumeroExpediente(String prefijoExpediente);

	String generarNumeroExpediente(String operacion, String ambito, String tipoInicio, String ejercicio) throws Exception;

	String generarClaveRegistral(String tipoPersona, String tipoMediador, String identificacionPersona);
}
