/*
 * Binds the ParametrosGenerales entity to ParametrosGeneralesDTO through the generic converter
 * contract alone.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.model.entity.impl.ParametrosGenerales;

public interface ParametrosGeneralesConverter extends BaseConverter<ParametrosGenerales, ParametrosGeneralesDTO> {

}
