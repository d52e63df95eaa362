/*
 * Binds TareasCondiciones entities to TareasTRWSDTO objects within the BaseConverterImpl scheme.
 * Of the overrides, only crearInstanciaDTO creates an object, a new TareasTRWSDTO. The list
 * conversions return null, and the attribute hooks copy nothing between entity and DTO.
 */
package es.ja.chie.backoffice.business.trws.converter.impl;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.trws.converter.TareasCondicionesTRWSConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.TareasCondiciones;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
public class TareasCondicionesTRWSConverterImpl extends BaseConverterImpl<TareasCondiciones, TareasTRWSDTO> implements TareasCondicionesTRWSConverter  {

    private static final long serialVersionUID = 1223660195363106759L;

    @Override
    public List<TareasTRWSDTO> convertListDTO(List<TareasCondiciones> entities) {
        return null;
    }

    @Override
    public List<TareasCondiciones> convertListEntity(List<TareasTRWSDTO> dtos) {
        return null;
    }

    @Override
    public TareasTRWSDTO crearInstanciaDTO() {
        return new TareasTRWSDTO();
    }

    @Override
    public TareasCondiciones crearInstanciaEntity() {
        return null;
    }

    @Override
    public void setAtributosDTO(TareasCondiciones entity, TareasTRWSDTO dto) {

    }

    @Override
    public void setAtributosEntity(TareasTRWSDTO dto, TareasCondiciones entity) {

    }

}
