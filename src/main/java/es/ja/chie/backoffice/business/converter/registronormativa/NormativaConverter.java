/*
 * Narrows BaseConverter to the Normativa entity and NormativaDTO, and keeps only the inherited
 * conversion methods.
 */
package es.ja.chie.backoffice.business.converter.registronormativa;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;
import es.ja.chie.backoffice.model.entity.impl.Normativa;

public interface NormativaConverter extends BaseConverter<Normativa, NormativaDTO> {
}
