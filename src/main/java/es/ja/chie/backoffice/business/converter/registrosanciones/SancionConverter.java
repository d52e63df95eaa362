/*
 * Declares the converter between the Sancion entity and SancionDTO, with every operation inherited
 * from BaseConverter.
 */
package es.ja.chie.backoffice.business.converter.registrosanciones;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;
import es.ja.chie.backoffice.model.entity.impl.Sancion;

public interface SancionConverter extends BaseConverter<Sancion, SancionDTO> {

}
