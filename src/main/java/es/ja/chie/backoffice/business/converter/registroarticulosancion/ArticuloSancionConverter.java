/*
 * Declares the converter type for ArticuloSancion and ArticuloSancionDTO by fixing BaseConverter's
 * generics. It needs no methods beyond the inherited ones.
 */
package es.ja.chie.backoffice.business.converter.registroarticulosancion;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroarticulosancion.ArticuloSancionDTO;
import es.ja.chie.backoffice.model.entity.impl.ArticuloSancion;

public interface ArticuloSancionConverter extends BaseConverter<ArticuloSancion, ArticuloSancionDTO>{
}
