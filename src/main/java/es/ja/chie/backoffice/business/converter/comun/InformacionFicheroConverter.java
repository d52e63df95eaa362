/*
 * Converts between InformacionFichero entities and InformacionFicheroDTO, and adds a mapping that
 * derives an InformacionFicheroDTO from a TrDocumentoExpediente marked for validation.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.InformacionFicheroDTO;
import es.ja.chie.backoffice.model.entity.impl.InformacionFichero;

import javax.validation.Valid;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;

public interface InformacionFicheroConverter
    extends BaseConverter<InformacionFichero, InformacionFicheroDTO> {

  InformacionFicheroDTO convertTrDocumentoToInformacionFicherosDTO(
      @Valid TrDocumentoExpediente trDocumento);

}
