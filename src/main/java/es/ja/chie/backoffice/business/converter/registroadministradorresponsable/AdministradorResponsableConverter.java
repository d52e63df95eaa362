/*
 * Specialises the base converter for AdministradorResponsable and AdministradorResponsableDTO,
 * with the entity as the first type argument and the DTO as the second. It adds no methods.
 */
package es.ja.chie.backoffice.business.converter.registroadministradorresponsable;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.model.entity.impl.AdministradorResponsable;

public interface AdministradorResponsableConverter extends BaseConverter<AdministradorResponsable, AdministradorResponsableDTO>{
      
}
