/*
 * Extends the generic converter between Expedientes entities and ExpedienteDTO with mappings to
 * and from TrAPI types. From the DTO it builds the applicant and representative TrInteresado
 * objects. In the other direction, a TrExpediente with its current phase, or a single
 * TrFaseExpediente, becomes a DTO. The @Valid marks let a validating proxy reject an invalid DTO
 * before conversion.
 */
package es.ja.chie.backoffice.business.converter.administracionelectronica;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.FaseExpedienteDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;

import javax.validation.Valid;

import trewa.bd.trapi.trapiui.tpo.TrExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFaseActualExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFaseExpediente;
import trewa.bd.trapi.trapiui.tpo.TrInteresado;

public interface ExpedientesConverter extends BaseConverter<Expedientes, ExpedienteDTO> {

  TrInteresado convertInteresadoSolicitante(@Valid ExpedienteDTO expediente);

  TrInteresado convertInteresadoRepresentante(@Valid ExpedienteDTO expediente);
  
  ExpedienteDTO convertDTObyTrExpedienteYTrFaseActualExpediente(
          TrExpediente trExp, TrFaseActualExpediente trExpFase);
  
  FaseExpedienteDTO convertDTObyTrFaseExpediente(
          final TrFaseExpediente trFaseExp);

}
