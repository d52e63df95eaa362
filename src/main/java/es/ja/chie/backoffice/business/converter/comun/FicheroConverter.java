/*
 * Converts between Fichero entities and FicheroDTO, and adds a mapping that builds a FicheroDTO
 * from a TrDocumentoExpediente marked for validation.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.FicheroDTO;
import es.ja.chie.backoffice.model.entity.impl.Fichero;

import javax.validation.Valid;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;

public interface FicheroConverter extends BaseConverter<Fichero, FicheroDTO> {

  FicheroDTO convertTrDocumentoToFicherosDTO(@Valid TrDocumentoExpediente trDocumento);
  

}
