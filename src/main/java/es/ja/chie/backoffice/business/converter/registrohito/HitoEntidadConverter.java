/*
 * Binds BaseConverter to the HitoEntidad entity and HitoEntidadDTO. The interface adds nothing to
 * the inherited contract.
 */
package es.ja.chie.backoffice.business.converter.registrohito;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroHito.HitoEntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.HitoEntidad;

public interface HitoEntidadConverter extends BaseConverter<HitoEntidad, HitoEntidadDTO> {

}
