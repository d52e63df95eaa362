/*
 * Specialises BaseConverter for ContratoRamo and ContratoRamoDTO. Implementations get typed
 * versions of the inherited methods and nothing more.
 */
package es.ja.chie.backoffice.business.converter.registrocontratoramo;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrocontratoramo.ContratoRamoDTO;
import es.ja.chie.backoffice.model.entity.impl.ContratoRamo;

public interface ContratoRamoConverter extends BaseConverter<ContratoRamo, ContratoRamoDTO> {

}
