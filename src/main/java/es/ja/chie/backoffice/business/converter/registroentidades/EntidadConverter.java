/*
 * Fixes BaseConverter's generics to the Entidad entity and EntidadDTO, and declares no methods
 * beyond those it inherits.
 */
package es.ja.chie.backoffice.business.converter.registroentidades;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;

/**
 * Silences the code-analysis rule on maximum inheritance depth for this interface only.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public interface EntidadConverter extends BaseConverter<Entidad, EntidadDTO> {

}
