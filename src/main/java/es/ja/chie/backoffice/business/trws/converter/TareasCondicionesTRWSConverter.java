/*
 * Declares conversion between TareasCondiciones entities and TareasTRWSDTO objects, using only the
 * operations inherited from BaseConverter.
 */
package es.ja.chie.backoffice.business.trws.converter;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.model.entity.trws.TareasCondiciones;

public interface TareasCondicionesTRWSConverter extends BaseConverter<TareasCondiciones, TareasTRWSDTO>{

}
