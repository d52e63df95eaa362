/*
 * Maps between a Condiciones entity and a CondicionesTRWSDTO by identifier only, carrying the
 * entity id in the DTO's idCondicion field. The DTO's own id belongs to the response row, which
 * CondicionesRespTRWSConverterImpl fills.
 */
package es.ja.chie.backoffice.business.trws.converter.impl;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.trws.converter.CondicionesTRWSConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.CondicionesTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.Condiciones;

import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
public class CondicionesTRWSConverterImpl extends BaseConverterImpl<Condiciones, CondicionesTRWSDTO> implements CondicionesTRWSConverter {

    private static final long serialVersionUID = -4989113916171621644L;

    @Override
    public CondicionesTRWSDTO crearInstanciaDTO() {
        return new CondicionesTRWSDTO();
    }

    @Override
    public Condiciones crearInstanciaEntity() {
        return new Condiciones();
    }

    @Override
    public void setAtributosDTO(Condiciones entity, CondicionesTRWSDTO dto) {
        // A bare condition has no response row, so the response id is cleared; entity id 7 gives
        // idCondicion 7 and id null.
        dto.setId(null);
        dto.setIdCondicion(entity.getId());
    }

 
    @Override
    public void setAtributosEntity(CondicionesTRWSDTO dto, Condiciones entity) {
        entity.setId(dto.getIdCondicion());
    }

   
   
    
}
