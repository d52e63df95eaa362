/*
 * Declares the converter between the Socio entity and SocioDTO, with every operation inherited
 * from BaseConverter.
 */
package es.ja.chie.backoffice.business.converter.registrosocio;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrosocio.SocioDTO;
import es.ja.chie.backoffice.model.entity.impl.Socio;

public interface SocioConverter extends BaseConverter<Socio, SocioDTO> {

}
