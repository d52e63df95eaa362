/*
 * Converts customer-attention records between entity and DTO for BaseConverterImpl, which creates
 * the empty objects and calls the two setAtributos methods. Toward the DTO, the plain fields are
 * copied, the external entity and the person go through their own converters, and two codes are
 * each looked up in ParametrosGeneralesService to attach a parameter DTO: the state type and the
 * attention type. Toward the entity, the same plain fields and linked records are written, but the
 * looked-up parameter DTOs are not read; only the codes travel back.
 */
package es.ja.chie.backoffice.business.converter.impl.registroatencioncliente;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroatencioncliente.AtencionClienteConverter;
import es.ja.chie.backoffice.business.converter.registroentidadexterna.EntidadExternaConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.AtencionCliente;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;
import es.ja.chie.backoffice.model.entity.impl.Persona;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 *
 * Implementación para Converter de la tabla AtencionCliente
 *
 */
@Configuration
@Component
public class AtencionClienteConverterImpl extends
		BaseConverterImpl<AtencionCliente, AtencionClienteDTO> implements AtencionClienteConverter {

	private static final long serialVersionUID = 1L;

	@Autowired
	private EntidadExternaConverter entidadExternaConverter;

	@Autowired
	private PersonaConverter personaConverter;


	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;


	@Override
	public AtencionClienteDTO crearInstanciaDTO() {
		return new AtencionClienteDTO();
	}

	@Override
	public AtencionCliente crearInstanciaEntity() {
		return new AtencionCliente();
	}

	/**
	 * The plain fields are copied first because the state-type lookup below reads its key from the
	 * DTO, not from the entity.
	 */
	@Override
	public void setAtributosDTO(AtencionCliente entity, AtencionClienteDTO dto) {
		dto.setTipo(entity.getTipo());
		dto.setObservaciones(entity.getObservaciones());
		dto.setEstado(entity.getEstado());
		dto.setTipoEstado(entity.getTipoEstado());
		dto.setFechaEstado(entity.getFechaEstado());

		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// This reads dto.getTipoEstado(), which was copied from the entity just above. If the copy
		// moved below this lookup, the lookup would use whatever the DTO held before.
		parametros = parametrosGeneralesService.findByClave(dto.getTipoEstado());
		dto.setTipoEstadoDto(parametros);

		EntidadExternaDTO entidadExterna = new EntidadExternaDTO();
		entidadExterna = entidadExternaConverter.convert(entity.getEntidadExterna());
		dto.setEntidadExterna(entidadExterna);

		PersonaDTO persona = new PersonaDTO();
		persona = personaConverter.convert(entity.getPersona());
		dto.setPersona(persona);


		// The same local is reused for the attention-type lookup. It is keyed on the entity's
		// tipo, which at this point equals the DTO's tipo copied at the start of the method.
		parametros = parametrosGeneralesService.findByClave(entity.getTipo());
		dto.setTipoAtencionClienteDto(parametros);

	}

	/**
	 * Writes tipo and tipoEstado back as raw codes. tipoEstadoDto and tipoAtencionClienteDto are
	 * not read, so edits made to those DTOs are not carried to the entity.
	 */
	@Override
	public void setAtributosEntity(AtencionClienteDTO dto, AtencionCliente entity) {

		entity.setTipo(dto.getTipo());
		entity.setObservaciones(dto.getObservaciones());
		entity.setTipoEstado(dto.getTipoEstado());
		entity.setFechaEstado(dto.getFechaEstado());
		entity.setEstado(dto.getEstado());

		EntidadExterna entidadExterna= new EntidadExterna();
		// The linked records are stored exactly as the injected converters return them.
		entidadExterna=entidadExternaConverter.convert(dto.getEntidadExterna());
		entity.setEntidadExterna(entidadExterna);

		Persona persona= new Persona();
		persona=personaConverter.convert(dto.getPersona());
		entity.setPersona(persona);


		}

}
