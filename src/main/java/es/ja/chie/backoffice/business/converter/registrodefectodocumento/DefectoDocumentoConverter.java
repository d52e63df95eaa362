/*
 * Ties the base converter to DefectoDocumento and its DTO, with the entity first, and declares no
 * further conversion methods.
 */
package es.ja.chie.backoffice.business.converter.registrodefectodocumento;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrodefectodocumento.DefectoDocumentoDTO;
import es.ja.chie.backoffice.model.entity.impl.DefectoDocumento;

public interface DefectoDocumentoConverter extends BaseConverter<DefectoDocumento, DefectoDocumentoDTO> {

}
