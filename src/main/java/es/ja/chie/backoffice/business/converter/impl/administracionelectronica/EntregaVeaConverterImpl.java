/*
 * Spring-managed converter between EntregaVea entities and EntregaDTO, registered as both a
 * configuration and a component bean. It supplies fresh instances of each type through the factory
 * overrides. Both attribute-copy hooks leave the new object as constructed, so no field values
 * pass between entity and DTO in this class.
 */
package es.ja.chie.backoffice.business.converter.impl.administracionelectronica;

import es.ja.chie.backoffice.business.converter.administracionelectronica.EntregaVeaConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntregaVea;

import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class EntregaVeaConverterImpl extends BaseConverterImpl<EntregaVea, EntregaDTO>
    implements EntregaVeaConverter {

  private static final long serialVersionUID = -2337799836692629222L;

  @Override
  public EntregaDTO crearInstanciaDTO() {
    return new EntregaDTO();
  }

  @Override
  public EntregaVea crearInstanciaEntity() {
    return new EntregaVea();
  }

  @Override
  public void setAtributosDTO(EntregaVea entity, EntregaDTO dto) {
  }

  @Override
  public void setAtributosEntity(EntregaDTO dto, EntregaVea entity) {
  }

}
