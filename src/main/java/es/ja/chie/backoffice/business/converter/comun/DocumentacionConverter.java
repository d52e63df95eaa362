/*
 * Converts between Documentacion entities and DocumentacionDTO, and adds a mapping that turns a
 * TrAPI TrDocumentoExpediente, marked for validation, into a DocumentacionDTO.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Documentacion;

import javax.validation.Valid;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;

public interface DocumentacionConverter extends BaseConverter<Documentacion, DocumentacionDTO> {

  DocumentacionDTO convertDTObyTrDocumento(@Valid TrDocumentoExpediente trDocExp);

}
