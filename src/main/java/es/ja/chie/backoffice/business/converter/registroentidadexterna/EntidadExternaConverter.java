/*
 * Narrows the base converter to EntidadExterna and EntidadExternaDTO, so the inherited conversion
 * signatures are typed for this pair.
 */
package es.ja.chie.backoffice.business.converter.registroentidadexterna;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;

public interface EntidadExternaConverter extends BaseConverter<EntidadExterna, EntidadExternaDTO>{
    
}
