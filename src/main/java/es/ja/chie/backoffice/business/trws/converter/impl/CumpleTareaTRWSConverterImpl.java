/*
 * Converts between a CumpleTarea entity, holding a task's label, cumple value, aportado and
 * revisado flags, expediente and condition, and a TareasTRWSDTO. Writing to the entity delegates
 * the expediente to ExpedientesConverter and the condition to CondicionesTRWSConverter, and
 * normalises the flags to T or F. Reading copies the plain task fields back, and
 * convertFromCumpleTarea does so onto an existing DTO.
 */
package es.ja.chie.backoffice.business.trws.converter.impl;

import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.trws.converter.CondicionesRespTRWSConverter;
import es.ja.chie.backoffice.business.trws.converter.CondicionesTRWSConverter;
import es.ja.chie.backoffice.business.trws.converter.CumpleTareaTRWSConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.CumpleTarea;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
public class CumpleTareaTRWSConverterImpl extends BaseConverterImpl<CumpleTarea,TareasTRWSDTO> implements CumpleTareaTRWSConverter {

    @Autowired
    private ExpedientesConverter expedientesConverter;

    @Autowired
    private CondicionesRespTRWSConverter condicionesRespTRWSConverter;

    @Autowired
    private CondicionesTRWSConverter condicionesTRWSConverter;
    
    private static final long serialVersionUID = -3280114611986252522L;

    @Override
    public TareasTRWSDTO crearInstanciaDTO() {
        return null;
    }

    @Override
    public CumpleTarea crearInstanciaEntity() {
        return new CumpleTarea();
    }

    @Override
    public void setAtributosDTO(CumpleTarea entity, TareasTRWSDTO dto) {
        // Copies id, cumple, label and both flags; the expediente, condition and observaciones are
        // not copied into the DTO here.
        dto.setIdTareaRecuperada(entity.getId());
        dto.setCumple(entity.getCumple());
        dto.setEtiquetaTarea(entity.getEtiquetaTarea());
        dto.setAportado(entity.getAportado());
        dto.setRevisado(entity.getRevisado());

    }

    @Override
    public void setAtributosEntity(TareasTRWSDTO dto, CumpleTarea entity) {
        // The DTO's idTareaRecuperada is the entity id, so a DTO without it gives an entity with a
        // null id.
        entity.setId(dto.getIdTareaRecuperada());
        entity.setExpediente(expedientesConverter.convert(dto.getExpediente()));
        entity.setCondiciones(condicionesTRWSConverter.convert(dto.getCondicion()));
        entity.setCumple(dto.getCumple());
        entity.setEtiquetaTarea(dto.getEtiquetaTarea());
        // Each flag is normalised: "t" or "T" gives "T", any other text such as "x" gives "F", and
        // a null flag leaves the entity's current value untouched.
        if(dto.getAportado() != null)
            entity.setAportado(dto.getAportado().equalsIgnoreCase("T") ? "T" : "F");
        if(dto.getRevisado() != null)
            entity.setRevisado(dto.getRevisado().equalsIgnoreCase("T") ? "T" : "F");
    }

    @Override
    public void convertFromCumpleTarea(CumpleTarea cumpleTarea, TareasTRWSDTO tareaDTO) {
        // Copies the same fields as setAtributosDTO plus observaciones onto the caller's DTO,
        // leaving its other fields, such as expediente and conditions, as they were.
        tareaDTO.setIdTareaRecuperada(cumpleTarea.getId());
        tareaDTO.setCumple(cumpleTarea.getCumple());
        tareaDTO.setAportado(cumpleTarea.getAportado());
        tareaDTO.setRevisado(cumpleTarea.getRevisado());
        tareaDTO.setObservaciones(cumpleTarea.getObservaciones());
        tareaDTO.setEtiquetaTarea(cumpleTarea.getEtiquetaTarea());
        
    }
}
