/*
 * Narrows BaseConverter to AtencionCliente and AtencionClienteDTO, with the entity first, so
 * implementations receive the inherited conversion signatures already typed.
 */
package es.ja.chie.backoffice.business.converter.registroatencioncliente;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;
import es.ja.chie.backoffice.model.entity.impl.AtencionCliente;

public interface AtencionClienteConverter  extends BaseConverter<AtencionCliente, AtencionClienteDTO>{

}
