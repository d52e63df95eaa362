/*
 * Declares the conversion between Condiciones entities and CondicionesTRWSDTO objects, using only
 * the operations inherited from BaseConverter.
 */
package es.ja.chie.backoffice.business.trws.converter;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.CondicionesTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.Condiciones;

public interface CondicionesTRWSConverter extends BaseConverter <Condiciones, CondicionesTRWSDTO>{

}
