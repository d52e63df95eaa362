/*
 * Binds BaseConverter to Direccion and DireccionDTO, and adds one conversion from the DTO into the
 * contact-data type of the trewa library.
 */
package es.ja.chie.backoffice.business.converter.registrodireccion;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;

import javax.validation.Valid;

import trewa.bd.trapi.trapiui.tpo.TrDatosContacto;

public interface DireccionConverter extends BaseConverter<Direccion, DireccionDTO> {

	public TrDatosContacto convertContacto(@Valid DireccionDTO direccionDTO);
}
