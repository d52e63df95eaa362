/*
 * Looks up the operation-type configuration rows for one operation code through a query by example
 * and hands the whole list to the converter, which builds the single DTO returned.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.ConfiguracionesTipoOperacionService;
import es.ja.chie.backoffice.business.converter.comun.ConfiguracionTipoOperacionConverter;
import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ConfiguracionesTipoOperacion;
import es.ja.chie.backoffice.model.repository.ConfiguracionesTipoOperacionRepository;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.collections4.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.stereotype.Service;

@Service
@Data
public class ConfiguracionesTipoOperacionServiceImpl implements ConfiguracionesTipoOperacionService {

    @Autowired
    private ConfiguracionesTipoOperacionRepository configuracionesTipoOperacionRepository;

    @Autowired
    private ConfiguracionTipoOperacionConverter configuracionTipoOperacionConverter;

    @Override
    public ConfiguracionTipoOperacionDTO obtenerConfiguracionByOperacion(String operacion) {
        Map<String, Object> filters = new HashedMap();
        // The probe only sets codigoOperacion; Spring Data ignores null probe properties by
        // default, so a null operacion does not restrict the query by code.
        ConfiguracionesTipoOperacion entity = new ConfiguracionesTipoOperacion();
        entity.setCodigoOperacion(operacion);
        // Exact matching, so the code must be equal, not a prefix or substring.
        ExampleMatcher.GenericPropertyMatcher generico = new ExampleMatcher.GenericPropertyMatcher().exact();
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("codigoOperacion", generico);
        // No matching rows give an empty list, which still goes to the converter.
        List<ConfiguracionesTipoOperacion> configuraciones = configuracionesTipoOperacionRepository.findAll(Example.of(entity, matcher));
        return configuracionTipoOperacionConverter.convertConfiguracionesToDTO(configuraciones);
    }
}
