/*
 * Maps a Socio record between the Socio entity and SocioDTO in both directions as a Spring bean
 * extending BaseConverterImpl. Scalar fields are copied directly. The Entidad and the two Persona
 * references, personaSocio and personaRepresentante, are delegated to the injected
 * EntidadConverter and PersonaConverter. The entity's fechaAlta and fechaBaja map to fechaDeAlta
 * and fechaDeBaja on the DTO. These are separate from fechaAltaSocio and fechaBajaSocio, which
 * keep the same names on both sides.
 */
package es.ja.chie.backoffice.business.converter.impl.registrosocio;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.business.converter.registrosocio.SocioConverter;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosocio.SocioDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Persona;
import es.ja.chie.backoffice.model.entity.impl.Socio;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class SocioConverterImpl extends BaseConverterImpl<Socio, SocioDTO> implements SocioConverter {

	private static final long serialVersionUID = -8437091151445601433L;
	@Autowired
	private EntidadConverter entidadesConverter;

	/**
	 * A single PersonaConverter serves both person roles, so personaSocio and personaRepresentante
	 * are converted by the same rules.
	 */
	@Autowired
	private PersonaConverter personasConverter;

	
	@Override
	public SocioDTO crearInstanciaDTO() {
		return new SocioDTO();
	}

	
	@Override
	public Socio crearInstanciaEntity() {
		return new Socio();
	}

	
	@Override
	public void setAtributosDTO(Socio entity, SocioDTO dto) {
		dto.setFechaDeAlta(entity.getFechaAlta());
		dto.setFechaDeBaja(entity.getFechaBaja());
		dto.setParticipacion(entity.getParticipacion());
		dto.setOtraInfluencia(entity.getOtraInfluencia());
		dto.setFechaAltaSocio(entity.getFechaAltaSocio());
		dto.setFechaBajaSocio(entity.getFechaBajaSocio());
		// participacion and numAccParticipaciones are copied as they are, with no range or
		// consistency check between them.
		dto.setNumAccParticipaciones(entity.getNumAccParticipaciones());

		
		EntidadDTO entidadDto = new EntidadDTO();
		entidadDto = entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDto);
		
		PersonaDTO persona = new PersonaDTO();
		persona = personasConverter.convert(entity.getPersonaSocio());
		dto.setPersonaSocio(persona);
		
		PersonaDTO personaRepresentante = new PersonaDTO();
		personaRepresentante = personasConverter.convert(entity.getPersonaRepresentante());
		dto.setPersonaRepresentante(personaRepresentante);
		
	}


	@Override
	public void setAtributosEntity(SocioDTO dto, Socio entity) {
		entity.setFechaAlta(dto.getFechaDeAlta());
		entity.setFechaBaja(dto.getFechaDeBaja());
		entity.setParticipacion(dto.getParticipacion());
		entity.setOtraInfluencia(dto.getOtraInfluencia());
		entity.setEstado(dto.getEstado());
		entity.setFechaAltaSocio(dto.getFechaAltaSocio());
		entity.setFechaBajaSocio(dto.getFechaBajaSocio());
		entity.setNumAccParticipaciones(dto.getNumAccParticipaciones());

		
		// The nested conversions run in the order entidad, socio person, representative. Each DTO
		// reference goes back through the matching converter, and the result replaces the entity's
		// reference.
		Entidad entidad = new Entidad();
		entidad = entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);
		
		Persona persona = new Persona();
		persona = personasConverter.convert(dto.getPersonaSocio());
		entity.setPersonaSocio(persona);
		
		Persona personaRepresentante = new Persona();
		personaRepresentante = personasConverter.convert(dto.getPersonaRepresentante());
		entity.setPersonaRepresentante(personaRepresentante);
	}

}
