/*
 * Declares conversion between CumpleTarea entities and TareasTRWSDTO objects, plus
 * convertFromCumpleTarea, which fills a task DTO the caller already holds.
 */
package es.ja.chie.backoffice.business.trws.converter;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.CumpleTarea;

public interface CumpleTareaTRWSConverter extends BaseConverter <CumpleTarea, TareasTRWSDTO>{

    public void convertFromCumpleTarea(CumpleTarea cumpleTarea, TareasTRWSDTO tareaDTO);
}
