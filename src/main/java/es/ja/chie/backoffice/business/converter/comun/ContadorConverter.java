/*
 * Binds the Contador entity to ContadorDTO through the generic converter contract alone.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.ContadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Contador;

public interface ContadorConverter extends BaseConverter<Contador, ContadorDTO> {

}
