/*
 * Converts configuration entities to and from their DTO, and folds a list of parameter/value
 * configuration rows into a single operation-settings DTO. The entity and DTO hooks are empty, so
 * the inherited convert methods rely only on the bean property copy. convertConfiguracionesToDTO
 * first indexes the rows by parameter name and then reads each setting by its fixed key, so the
 * order of the rows matters only when a parameter repeats.
 */
package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.business.converter.comun.ConfiguracionTipoOperacionConverter;
import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ConfiguracionesTipoOperacion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Converter de configuraci&oacute;n de tipo de operaci&oacute;n.
 */
@Configuration
@Component
public class ConfiguracionTipoOperacionConverterImpl
		extends BaseConverterImpl<ConfiguracionesTipoOperacion, ConfiguracionTipoOperacionDTO>
		implements ConfiguracionTipoOperacionConverter {

	@Override
	public ConfiguracionTipoOperacionDTO crearInstanciaDTO() {
		return new ConfiguracionTipoOperacionDTO();
	}

	@Override
	public ConfiguracionesTipoOperacion crearInstanciaEntity() {
		return new ConfiguracionesTipoOperacion();
	}

	/**
	 * Left empty, as is the entity hook below, so the inherited convert sets only the properties
	 * it copies by name.
	 */
	@Override
	public void setAtributosDTO(final ConfiguracionesTipoOperacion entity, ConfiguracionTipoOperacionDTO dto) {

	}

	@Override
	public void setAtributosEntity(final ConfiguracionTipoOperacionDTO dto, ConfiguracionesTipoOperacion entity) {

	}

	@Override
	public ConfiguracionTipoOperacionDTO convertConfiguracionesToDTO(
			List<ConfiguracionesTipoOperacion> configuraciones) {

		// Starts with operacionCompleja at FALSE so that an empty or null list still yields a DTO
		// with a definite flag; every other field keeps the DTO's default.
		ConfiguracionTipoOperacionDTO dto = crearInstanciaDTO();
		dto.setOperacionCompleja(Boolean.FALSE);
		if (CollectionUtils.isNotEmpty(configuraciones)) {
			// Keyed by parameter, so a repeated parameter keeps the value of its last row, and a
			// key absent from the rows reads back as null.
			Map<String, String> mapConfiguraciones = new HashMap<String, String>();
			configuraciones.forEach(c -> {
				mapConfiguraciones.put(c.getParametro(), c.getValor());
			});

			// The flag is true only for SI in any letter case: "si" gives true, while "NO" or a
			// missing key gives false, because equalsIgnoreCase on null is false.
			dto.setOperacionCompleja("SI".equalsIgnoreCase(mapConfiguraciones.get("OPERACION_COMPLEJA")));
			dto.setPaginaContenedoraFaseAdmision(mapConfiguraciones.get("CONFORMIDAD_SOLICITUD"));

			dto.setPaginaValidacion(mapConfiguraciones.get("PANTALLA_VALIDACION"));
			
			String actionGuardarValidacion = mapConfiguraciones.get("FUNCION_GUARDAR_PANTALLA_VALIDACION");
			
			dto.setPaginaContenedoraFaseTramitacion(mapConfiguraciones.get("PANTALLA_TRAMITACION"));

			dto.setPaginaNotificacion(mapConfiguraciones.get("PANTALLA_NOTIFICACION"));

			dto.setReiniciaVigencia("SI".equalsIgnoreCase(mapConfiguraciones.get("REINICIO_VIGENCIA")));
			
			// The remaining settings are copied as they are, and any absent key leaves its field
			// null.
			dto.setIdOperacion(mapConfiguraciones.get("ID_OPERACION"));
			dto.setDescripcionOperacion(mapConfiguraciones.get("DESCRIPCION_OPERACION"));
			dto.setAreaFuncional(mapConfiguraciones.get("AREA_FUNCIONAL"));
			dto.setCodigoProcedimientoRPS(mapConfiguraciones.get("CODIGO_PROCEDIMIENTO_RPS"));
			dto.setCodigoOperacionSubclase(mapConfiguraciones.get("CODIGO_OPERACION"));
			dto.setCodigoFormulario(mapConfiguraciones.get("CODIGO_FORMULARIO"));
			dto.setCodigoProcedimientoTrewa(mapConfiguraciones.get("CODIGO_PROCEDIMIENTO_TREWA"));
			dto.setAmbitoCompetencia(mapConfiguraciones.get("AMBITO_COMPETENCIA"));
			dto.setTransicioninicio(mapConfiguraciones.get("TRANSICION_INICIO"));
			dto.setPlazoResolucion(mapConfiguraciones.get("PLAZO_RESOLUCION"));
			dto.setSentidoSilencioAdministrativo(mapConfiguraciones.get("SENTIDO_SILENCIO_ADM"));
			dto.setReferenciaNormativa(mapConfiguraciones.get("REF_NORMATIVA"));

		}

		return dto;
	}

}
