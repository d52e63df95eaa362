/*
 * Declares the converter between the SancionEntidad entity and SancionEntidadDTO, inheriting all
 * its operations from BaseConverter and adding none.
 */
package es.ja.chie.backoffice.business.converter.registrosancionentidad;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrosancionentidad.SancionEntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.SancionEntidad;

public interface SancionEntidadConverter extends BaseConverter<SancionEntidad, SancionEntidadDTO> {

}
