/*
 * Converts representation records, which link an Entidad and a Persona with dates, acceptance and
 * deed data, between Representacion entities and RepresentacionDTOs. Scalar and audit fields are
 * copied one at a time, and the injected EntidadConverter and PersonaConverter map the linked
 * entity and person. Each direction logs its start and its end.
 */
package es.ja.chie.backoffice.business.converter.impl.registrorepresentacion;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.business.converter.registrorepresentante.RepresentacionConverter;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Persona;
import es.ja.chie.backoffice.model.entity.impl.Representacion;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementación del converter de Representacion
 * 
 *
 */
@Configuration
@Component
public class RepresentacionConverterImpl extends BaseConverterImpl<Representacion, RepresentacionDTO>
		implements RepresentacionConverter {
	
	/**
	 * LOG.
	 */
	private static final Log LOG = LogFactory.getLog(RepresentacionConverterImpl.class);

	/**
	 * Constante serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	// Convertidores
	@Autowired
	private EntidadConverter entidadesConverter;
	
	/**
	 * Converts the person linked to the representation in both directions.
	 */
	@Autowired
	private PersonaConverter personaConverter;

	@Override
	public RepresentacionDTO crearInstanciaDTO() {

		return new RepresentacionDTO();
	}

	@Override
	public Representacion crearInstanciaEntity() {

		return new Representacion();
	}

	/**
	 * Copies twelve scalar fields, then converts the linked entity and person, then maps the audit
	 * fields and status. The audit names differ between the two types; for example, getCreatedBy
	 * feeds usuarioCreacion and getLastModifiedDate feeds fechaActualizacion.
	 */
	@Override
	public void setAtributosDTO(Representacion entity, RepresentacionDTO dto) {
		
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la entidad Representacion y creando un DTO para la creación del Representacion...");
		
		dto.setFechaInicio(entity.getFechaInicio());
		dto.setFechaFin(entity.getFechaFin());
		dto.setAcepta(entity.getAcepta());
		dto.setFechaAceptacion(entity.getFechaAceptacion());
		dto.setTipoRepresentacion(entity.getTipoRepresentacion());;
		dto.setFechaAlta(entity.getFechaAlta());
		dto.setFechaBaja(entity.getFechaBaja());
		dto.setTextoEscritura(entity.getTextoEscritura());
		dto.setObservaciones(entity.getObservaciones());
		dto.setDatosEscritura(entity.getDatosEscritura());
		dto.setOrgano(entity.getOrgano());
		dto.setFichero(entity.getFichero());
		
		// convertidores
		EntidadDTO entidadDTO = new EntidadDTO();
		// The linked objects are mapped by their own converters so their full field sets come
		// across. How a missing link is handled depends on EntidadConverter and PersonaConverter.
		entidadDTO = this.entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDTO);
		
		PersonaDTO personaDTO = new PersonaDTO();
		personaDTO = this.personaConverter.convert(entity.getPersona());
		dto.setPersona(personaDTO);
		
		//Auditoría
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());
		
		LOG.info("FIN");
	}

	/**
	 * Mirror of setAtributosDTO, in the same field order. Status and audit values come straight
	 * from the DTO, so the caller decides what ends up in createdBy, createdDate and estado.
	 */
	@Override
	public void setAtributosEntity(RepresentacionDTO dto, Representacion entity) {
		
		LOG.info("INICIO");
		LOG.info("Recopilando datos para la creación de la representacion");
		
		entity.setFechaInicio(dto.getFechaInicio());
		entity.setFechaFin(dto.getFechaFin());
		entity.setAcepta(dto.getAcepta());
		entity.setFechaAceptacion(dto.getFechaAceptacion());
		entity.setTipoRepresentacion(dto.getTipoRepresentacion());;
		entity.setFechaAlta(dto.getFechaAlta());
		entity.setFechaBaja(dto.getFechaBaja());
		entity.setTextoEscritura(dto.getTextoEscritura());
		entity.setObservaciones(dto.getObservaciones());
		entity.setDatosEscritura(dto.getDatosEscritura());
		entity.setOrgano(dto.getOrgano());
		entity.setFichero(dto.getFichero());
		
		Entidad entidad = new Entidad();
		// The nested DTOs are turned back into Entidad and Persona entities, so the representation
		// refers to entity objects rather than DTOs.
		entidad = this.entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);
		
		Persona persona = new Persona();
		persona = this.personaConverter.convert(dto.getPersona());
		entity.setPersona(persona);
		
		// Auditoría
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());
		LOG.info("FIN");
	}

	
}
