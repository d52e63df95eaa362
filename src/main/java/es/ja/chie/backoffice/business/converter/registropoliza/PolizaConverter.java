/*
 * Binds the base converter to Poliza and PolizaDTO, with the entity first, and adds no methods.
 */
package es.ja.chie.backoffice.business.converter.registropoliza;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registropoliza.PolizaDTO;
import es.ja.chie.backoffice.model.entity.impl.Poliza;

public interface PolizaConverter extends BaseConverter<Poliza, PolizaDTO> {

}
