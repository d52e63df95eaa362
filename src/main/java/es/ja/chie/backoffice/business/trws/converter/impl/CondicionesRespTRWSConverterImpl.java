/*
 * Turns the condition answers of a task DTO into CondicionesResp entities and back. Each answer
 * entity holds a Condiciones reference from CondicionesTRWSConverter, the owning CumpleTarea and
 * an S/N answer string. Reading back rebuilds each DTO from those pieces, taking the condition
 * text and id from the linked Condiciones.
 */
package es.ja.chie.backoffice.business.trws.converter.impl;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.trws.converter.CondicionesRespTRWSConverter;
import es.ja.chie.backoffice.business.trws.converter.CondicionesTRWSConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.CondicionesTRWSDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.CondicionesResp;
import es.ja.chie.backoffice.model.entity.trws.CumpleTarea;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
public class CondicionesRespTRWSConverterImpl extends BaseConverterImpl<CondicionesResp, CondicionesTRWSDTO> implements CondicionesRespTRWSConverter {

    
    @Autowired
    private CondicionesTRWSConverter condicionesTRWSConverter;
    
    private static final long serialVersionUID = 9222193732816580867L;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<CondicionesResp> convertListToCondicionesResp(TareasTRWSDTO tareaDTO, CumpleTarea cumpleT) {

        // Builds one CondicionesResp per condition DTO, in the DTO's order; an empty condition
        // list yields an empty list, and a null one throws NullPointerException.
        List<CondicionesResp> condicionesResp = new ArrayList<>();

        for(CondicionesTRWSDTO dto : tareaDTO.getCondicionesTarea()) {
            CondicionesResp cResp = convert(dto);
            // Every response is linked to the same CumpleTarea, so cumpleT must be the task these
            // answers belong to.
            cResp.setTarea(cumpleT);
            cResp.setCondicion(condicionesTRWSConverter.convert(dto));
            condicionesResp.add(cResp);
        }
        return condicionesResp;
    }

 
    @Override
    public CondicionesTRWSDTO crearInstanciaDTO() {
        return null;
    }

    @Override
    public CondicionesResp crearInstanciaEntity() {
        return new CondicionesResp();
    }

    @Override
    public void setAtributosDTO(CondicionesResp entity, CondicionesTRWSDTO dto) {

    }

    @Override
    public void setAtributosEntity(CondicionesTRWSDTO dto, CondicionesResp entity) {
        entity.getId();
        entity.setCondicion(condicionesTRWSConverter.convert(dto));
        // The answer is stored as a one-letter flag: true becomes "S" and false becomes "N".
        entity.setRespuesta(dto.getRespuesta() ? "S" : "N");
    }

    @Override
    public List<CondicionesTRWSDTO> convertListToCondicionesDTO(List<CondicionesResp> condicionesResp) {
        List<CondicionesTRWSDTO> condicionesDTO = new ArrayList<>();
        for(CondicionesResp condResp : condicionesResp) {
            CondicionesTRWSDTO dto = new CondicionesTRWSDTO();
            // Each response must have its Condiciones set; the DTO takes the condition text and id
            // from it, and its own id from the response row.
            dto.setCondicion(condResp.getCondicion().getCondicion());
            dto.setIdCondicion(condResp.getCondicion().getId());
            dto.setId(condResp.getId());
            // Reverses the S/N flag without regard to case: "S" or "s" give true, while "N", null
            // or any other value give false.
            dto.setRespuesta("S".equalsIgnoreCase(condResp.getRespuesta()));
            condicionesDTO.add(dto);
        }
        return condicionesDTO;
    }

   
}
