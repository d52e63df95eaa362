/*
 * Declares conversions between CondicionesResp entities and CondicionesTRWSDTO objects, plus two
 * list mappings: the conditions of a task DTO become response entities tied to one CumpleTarea,
 * and stored responses become condition DTOs.
 */
package es.ja.chie.backoffice.business.trws.converter;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.CondicionesTRWSDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.CondicionesResp;
import es.ja.chie.backoffice.model.entity.trws.CumpleTarea;

import java.util.List;

public interface CondicionesRespTRWSConverter extends BaseConverter <CondicionesResp, CondicionesTRWSDTO>{
    public List<CondicionesResp> convertListToCondicionesResp(TareasTRWSDTO tareaDTO, CumpleTarea cumpleT);

    public List<CondicionesTRWSDTO> convertListToCondicionesDTO(List<CondicionesResp> condicionesResp);

}
