/*
 * Maps administrator-responsible records between the AdministradorResponsable entity and its DTO
 * as a Spring bean built on BaseConverterImpl. The entity-to-DTO path copies organ, post, post
 * state and state date, hands the linked Entidad and Persona to their own converters, and resolves
 * the organ, post and post-state keys through ParametrosGeneralesService into parameter DTOs. The
 * DTO-to-entity path copies the same fields and nested objects back but makes no lookups. Audit
 * fields, state and the appointment, cease and suspension dates travel in both directions.
 */
package es.ja.chie.backoffice.business.converter.impl.registroadministradorresponsable;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroadministradorresponsable.AdministradorResponsableConverter;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.AdministradorResponsable;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Persona;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * The Class AdministradorResponsableConverterImpl.
 */
@Configuration
@Component
public class AdministradorResponsableConverterImpl
		extends BaseConverterImpl<AdministradorResponsable, AdministradorResponsableDTO>
		implements AdministradorResponsableConverter {

	private static final long serialVersionUID = 5914499092697095235L;
	private static final Log LOG = LogFactory.getLog(AdministradorResponsableConverterImpl.class);

	// CONVERSORES OBJETOS RELACIONADOS
	@Autowired
	private EntidadConverter entidadesConverter;

	/**
	 * Converts the linked Persona in both directions.
	 */
	@Autowired
	private PersonaConverter personaConverter;

	/**
	 * Resolves parameter keys during entity-to-DTO mapping only.
	 */
	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public AdministradorResponsableDTO crearInstanciaDTO() {
		return new AdministradorResponsableDTO();
	}

	@Override
	public AdministradorResponsable crearInstanciaEntity() {
		return new AdministradorResponsable();
	}

	@Override
	public void setAtributosDTO(AdministradorResponsable entity, AdministradorResponsableDTO dto) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos de la entidad AdministradorResponsables y creando un DTO...");
		// The organo, cargo and estadoCargo keys have to be on the dto before the lookups below,
		// which read them from the dto and not from the entity.
		dto.setOrgano(entity.getOrgano());
		dto.setCargo(entity.getCargo());
		dto.setEstadoCargo(entity.getEstadoCargo());
		dto.setFechaEstado(entity.getFechaEstado());

		EntidadDTO entidadDTO = new EntidadDTO();
		entidadDTO = entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDTO);

		PersonaDTO personaDTO = new PersonaDTO();
		personaDTO = personaConverter.convert(entity.getPersona());
		dto.setPersona(personaDTO);
		
		ParametrosGeneralesDTO parametros=new ParametrosGeneralesDTO();
		// One variable serves three lookups, so each setter must stay directly after its own
		// findByClave; for example organo's result goes into organoDto, then the cargo lookup
		// replaces it in parametros before it reaches cargoDto.
		parametros=parametrosGeneralesService.findByClave(dto.getOrgano());
		dto.setOrganoDto(parametros);   // Enlace

		parametros=parametrosGeneralesService.findByClave(dto.getCargo());
		dto.setCargoDto(parametros);   // Enlace
		
		parametros=parametrosGeneralesService.findByClave(dto.getEstadoCargo());
		// The post-state key fills estadoDto, which is separate from the record's own estado
		// copied a few lines below.
		dto.setEstadoDto(parametros);   // Enlace

		// Audit names differ between the sides: createdBy becomes usuarioCreacion, createdDate
		// fechaCreacion, lastModifiedBy usuarioActualizacion and lastModifiedDate
		// fechaActualizacion.
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

		// PROPIOS
		dto.setFechaNombramiento(entity.getFechaNombramiento());
		dto.setFechaCese(entity.getFechaCese());
		dto.setFechaSuspension(entity.getFechaSuspension());
		LOG.info("FIN");
	}

	@Override
	public void setAtributosEntity(AdministradorResponsableDTO dto, AdministradorResponsable entity) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos para la creación del AdministradorRepresentacion");

		// Only the key strings go back to the entity; organoDto, cargoDto and estadoDto are never
		// read here, so changing them on a DTO leaves the entity built here unchanged.
		entity.setOrgano(dto.getOrgano());
		entity.setCargo(dto.getCargo());
		entity.setEstadoCargo(dto.getEstadoCargo());
		entity.setFechaEstado(dto.getFechaEstado());

		Entidad entidad = new Entidad();
		// Entidad and Persona are turned back into entities by the same converters used on read.
		entidad = entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);

		Persona persona = new Persona();
		persona = personaConverter.convert(dto.getPersona());
		entity.setPersona(persona);

		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

		// PROPIOS
		entity.setFechaNombramiento(dto.getFechaNombramiento());
		entity.setFechaCese(dto.getFechaCese());
		entity.setFechaSuspension(dto.getFechaSuspension());
		
		LOG.info("FIN");
	}

}
