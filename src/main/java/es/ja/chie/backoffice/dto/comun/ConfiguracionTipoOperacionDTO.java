/*
 * Flat bean of a tipo de operación's settings; apart from the two flags, every field is a String,
 * so values such as plazoResolucion or transicioninicio arrive unparsed and any conversion falls
 * to the caller.
 */
package es.ja.chie.backoffice.dto.comun;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Configuraci&oacute;n de un tipo de operaci&oacute;n, reunida a partir de sus pares par&aacute;metro/valor.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConfiguracionTipoOperacionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * operacionCompleja and reiniciaVigencia are boxed, so null means the setting was not
	 * supplied, distinct from false.
	 */
	private Boolean operacionCompleja;

	private Boolean reiniciaVigencia;

	private String paginaContenedoraFaseAdmision;

	private String paginaValidacion;

	private String paginaContenedoraFaseTramitacion;

	private String paginaNotificacion;

	private String idOperacion;

	private String descripcionOperacion;

	private String areaFuncional;

	private String codigoProcedimientoRPS;

	private String codigoOperacionSubclase;

	private String codigoFormulario;

	private String codigoProcedimientoTrewa;

	private String ambitoCompetencia;

	private String transicioninicio;

	private String plazoResolucion;

	private String sentidoSilencioAdministrativo;

	private String referenciaNormativa;
}
