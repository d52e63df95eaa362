/*
 * Binds BaseConverter to MedidaControl and MedidaControlDTO, giving implementations typed
 * signatures for the inherited conversion methods.
 */
package es.ja.chie.backoffice.business.converter.registromedidacontrol;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registromedidascontrol.MedidaControlDTO;
import es.ja.chie.backoffice.model.entity.impl.MedidaControl;

public interface MedidaControlConverter extends BaseConverter<MedidaControl, MedidaControlDTO> {

}
