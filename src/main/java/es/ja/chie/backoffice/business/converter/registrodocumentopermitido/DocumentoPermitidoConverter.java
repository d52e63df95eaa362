/*
 * Specialises the base converter for DocumentoPermitido and DocumentoPermitidoDTO, with the entity
 * as the first type argument. It adds no methods.
 */
package es.ja.chie.backoffice.business.converter.registrodocumentopermitido;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.model.entity.impl.DocumentoPermitido;

public interface DocumentoPermitidoConverter extends BaseConverter<DocumentoPermitido, DocumentoPermitidoDTO>{
    
}
