/*
 * Specialises the base converter for Mediador and MediadorDTO, with the entity first, and declares
 * no methods of its own.
 */
package es.ja.chie.backoffice.business.converter.registromediadores;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

public interface MediadorConverter extends BaseConverter<Mediador, MediadorDTO> {

}
