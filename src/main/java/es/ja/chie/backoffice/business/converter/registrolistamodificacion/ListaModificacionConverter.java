/*
 * Ties BaseConverter to ListaModificacion and ListaModificacionDTO. The interface body is empty,
 * so every method is the inherited one.
 */
package es.ja.chie.backoffice.business.converter.registrolistamodificacion;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.model.entity.impl.ListaModificacion;

public interface ListaModificacionConverter extends BaseConverter<ListaModificacion, ListaModificacionDTO> {

}
