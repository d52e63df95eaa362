/*
 * Fixes the shared base converter's type parameters to the HitoMiembro entity and HitoMiembroDTO,
 * and declares no methods of its own.
 */
package es.ja.chie.backoffice.business.converter.registroHitoMiembro;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroHitoMiembro.HitoMiembroDTO;
import es.ja.chie.backoffice.model.entity.impl.HitoMiembro;

public interface HitoMiembroConverter extends BaseConverter<HitoMiembro, HitoMiembroDTO> {
}
