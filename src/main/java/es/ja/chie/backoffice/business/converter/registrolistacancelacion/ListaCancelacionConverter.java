/*
 * Declares the converter type for ListaCancelacion and ListaCancelacionDTO by fixing the base
 * converter's type parameters, with the entity first.
 */
package es.ja.chie.backoffice.business.converter.registrolistacancelacion;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ListaCancelacion;

public interface ListaCancelacionConverter extends BaseConverter<ListaCancelacion, ListaCancelacionDTO>{
    
}
