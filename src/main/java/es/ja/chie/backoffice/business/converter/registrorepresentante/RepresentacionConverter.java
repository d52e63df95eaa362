/*
 * Declares the converter between the Representacion entity and RepresentacionDTO, taking every
 * operation from BaseConverter and adding none.
 */
package es.ja.chie.backoffice.business.converter.registrorepresentante;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Representacion;

public interface RepresentacionConverter extends BaseConverter<Representacion, RepresentacionDTO> {

}
