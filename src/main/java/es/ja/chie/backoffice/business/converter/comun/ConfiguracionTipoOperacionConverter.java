/*
 * Converts between ConfiguracionesTipoOperacion entities and their DTO, and adds a method that
 * folds a whole list of entities into a single DTO.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ConfiguracionesTipoOperacion;

import java.util.List;

public interface ConfiguracionTipoOperacionConverter extends BaseConverter<ConfiguracionesTipoOperacion, ConfiguracionTipoOperacionDTO> {

  ConfiguracionTipoOperacionDTO convertConfiguracionesToDTO(List<ConfiguracionesTipoOperacion> list);

}
