/*
 * Fixes the base converter's type arguments to MedioPersonal and MedioPersonalDTO. The interface
 * adds no methods to what it inherits.
 */
package es.ja.chie.backoffice.business.converter.registromediopersonal;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.mediopersonal.MedioPersonalDTO;
import es.ja.chie.backoffice.model.entity.impl.MedioPersonal;

public interface MedioPersonalConverter extends BaseConverter<MedioPersonal, MedioPersonalDTO> {
    
    
}
