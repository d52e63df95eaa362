/*
 * Narrows the base converter to the AtencionMediador entity and AtencionMediadorDTO. The empty
 * body means its whole contract is the inherited one.
 */
package es.ja.chie.backoffice.business.converter.registroatencionmediador;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroatencionmediador.AtencionMediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.AtencionMediador;

public interface AtencionMediadorConverter extends BaseConverter<AtencionMediador, AtencionMediadorDTO> {

}
