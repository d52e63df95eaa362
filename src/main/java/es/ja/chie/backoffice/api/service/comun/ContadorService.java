/*
 * Two counter lookups return Long: one by counter type and code, the other by six expedient
 * attributes, and only the latter declares Exception.
 */
package es.ja.chie.backoffice.api.service.comun;

/**
 * Servicio de contadores de numeraci&oacute;n.
 */
public interface ContadorService {

	Long obtenerValorContador(String tipoContador, String codigo);

	Long obtenerSecuencialExpediente(String areaFuncional, String codigoProcedimientoRPS, String codigoOperacionSubclase, String ambito, String tipoPresentacion, String ejercicio) throws Exception;
}
