/*
 * Fixes the base converter's entity and DTO types to ContratoProducto and ContratoProductoDTO, and
 * adds nothing to the inherited contract.
 */
package es.ja.chie.backoffice.business.converter.registrocontratoproducto;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrocontratoproducto.ContratoProductoDTO;
import es.ja.chie.backoffice.model.entity.impl.ContratoProducto;

public interface ContratoProductoConverter extends BaseConverter<ContratoProducto, ContratoProductoDTO> {
}
