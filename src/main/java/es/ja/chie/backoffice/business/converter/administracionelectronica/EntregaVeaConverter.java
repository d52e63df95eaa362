/*
 * Binds the EntregaVea entity to EntregaDTO under the generic BaseConverter contract and adds no
 * methods of its own.
 */
package es.ja.chie.backoffice.business.converter.administracionelectronica;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntregaVea;

public interface EntregaVeaConverter extends BaseConverter<EntregaVea, EntregaDTO> {

}
