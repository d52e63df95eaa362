/*
 * Binds BaseConverter to Contrato and ContratoDTO, with the entity type first and the DTO type
 * second.
 */
package es.ja.chie.backoffice.business.converter.registrocontrato;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.model.entity.impl.Contrato;

public interface ContratoConverter extends BaseConverter<Contrato, ContratoDTO> {

}
