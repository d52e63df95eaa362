/*
 * Ties the base converter to ArticuloNormativa and ArticuloNormativaDTO, with the entity type
 * first. Every conversion method comes from BaseConverter.
 */
package es.ja.chie.backoffice.business.converter.registroarticulonormativa;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;
import es.ja.chie.backoffice.model.entity.impl.ArticuloNormativa;

public interface ArticuloNormativaConverter extends BaseConverter<ArticuloNormativa, ArticuloNormativaDTO> {
}
