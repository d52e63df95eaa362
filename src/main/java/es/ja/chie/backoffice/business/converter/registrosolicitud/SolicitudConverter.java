/*
 * Declares the converter between the Solicitud entity and SolicitudDTO, adding nothing to what
 * BaseConverter defines.
 */
package es.ja.chie.backoffice.business.converter.registrosolicitud;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Solicitud;

public interface SolicitudConverter extends BaseConverter<Solicitud, SolicitudDTO> {

}
