package es.ja.chie.backoffice.business.converter.registropersonas;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Persona;

import javax.validation.Valid;

import trewa.bd.trapi.trapiui.tpo.TrInteresado;

/**
 * Interfaz que define el Converter Domain&lt;-&gt;TO de Persona
 *
 */
public interface PersonaConverter extends BaseConverter<Persona, PersonaDTO> {

	/**
	 * Convierte el DTO en una entidad Interesado
	 */
	public TrInteresado convertInteresado(@Valid PersonaDTO personaDTO);

}
