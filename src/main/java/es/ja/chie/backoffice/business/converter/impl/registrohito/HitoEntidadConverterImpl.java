/*
 * Maps hito records between the HitoEntidad entity and HitoEntidadDTO in both directions. Toward
 * the DTO it copies the plain fields and hands the linked entidad and expediente to their own
 * converters. It then adds values the entity does not hold: parameter records for the two type
 * keys, the entidad's expedientes, a display name from the entidad's persona and the registroREEF
 * flag. Toward the entity only the stored fields, the two links and the audit data are written.
 */
package es.ja.chie.backoffice.business.converter.impl.registrohito;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registrohito.HitoEntidadConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroHito.HitoEntidadDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.HitoEntidad;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class HitoEntidadConverterImpl extends BaseConverterImpl<HitoEntidad, HitoEntidadDTO> implements HitoEntidadConverter {
	private static final long serialVersionUID = 7832018244667263152L;
	private static final Log LOG = LogFactory.getLog(HitoEntidadConverterImpl.class);

	/**
	 * Converts the linked Entidad in each direction; its DTO result also feeds the expediente list
	 * and the mediator name in setAtributosDTO.
	 */
	@Autowired
	private EntidadConverter entidadesConverter;

	@Autowired
	private ExpedientesConverter expedientesConverter;

    /**
     * Supplies the full list of expedientes for the hito's entidad, looked up by the entidad id.
     */
    @Autowired
    private ExpedienteService expedienteService;

    @Autowired
    private MediadorService mediadorService;
    
	/**
	 * Resolves the tipoHito and tipoModificacion keys into ParametrosGeneralesDTO records.
	 */
	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public HitoEntidadDTO crearInstanciaDTO() {
		return new HitoEntidadDTO();
	}

	@Override
	public HitoEntidad crearInstanciaEntity() {
		return new HitoEntidad();
	}

	@Override
	public void setAtributosDTO(HitoEntidad entity, HitoEntidadDTO dto) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la entidad HitoEntidad y creando un DTO...");

		// Plain fields are copied first because the parameter lookups below read tipoHito and
		// tipoModificacion back from the DTO, not from the entity.
		dto.setFechaHito(entity.getFechaHito());
		dto.setTipoHito(entity.getTipoHito());
		dto.setObservaciones(entity.getObservaciones());
		dto.setTipoModificacion(entity.getTipoModificacion());
		dto.setFechaAltaHito(entity.getFechaAltaHito());
		dto.setFechaBajaHito(entity.getFechaBajaHito());
		
		EntidadDTO entidadDto = new EntidadDTO();
		entidadDto = this.entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDto);

		ExpedienteDTO expediente = new ExpedienteDTO();
		expediente = this.expedientesConverter.convert(entity.getExpediente());
		dto.setExpediente(expediente);
		dto.setNumExpedienteReef(entity.getNumExpedienteReef());

		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// Each key is resolved by its own call, and the DTO already holds the first result, so
		// reusing the parametros variable for the second lookup leaves it untouched.
		parametros= this.parametrosGeneralesService.findByClave(dto.getTipoHito());
		dto.setTipoHitoDto(parametros);
		
		parametros= this.parametrosGeneralesService.findByClave(dto.getTipoModificacion());
		dto.setTipoModificacionDto(parametros);
		
		// Must run after setEntidad above, since it reads the id from the converted EntidadDTO; a
		// null entidad or persona there throws NullPointerException here or in the name line
		// below.
		dto.setExpedientes(this.expedienteService.findExpedienteByEntidad(dto.getEntidad().getId()));
		// A missing second surname is left out, so the name reads "nombre apellido1".
		dto.setNombreCompletoMediador(dto.getEntidad().getPersona().getNombre()+ " " + dto.getEntidad().getPersona().getApellido1()
				+ (dto.getEntidad().getPersona().getApellido2() != null ? " " + dto.getEntidad().getPersona().getApellido2() : ""));

		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

		// The match is exact and case-sensitive, and a null creator counts as no match:
		// "SYSTEM_MIGRACION_REF" gives true, while "system_migracion_ref" or null gives false.
		if (dto.getUsuarioCreacion()!=null && dto.getUsuarioCreacion().equals("SYSTEM_MIGRACION_REF")){
			dto.setRegistroREEF(true);
		}else{
			dto.setRegistroREEF(false);
		}

		LOG.info("FIN");
	}

	/**
	 * Writes back only the stored fields, the two converted links and the audit data; tipoHitoDto,
	 * tipoModificacionDto, expedientes, nombreCompletoMediador and registroREEF exist only on the
	 * DTO and are dropped.
	 */
	@Override
	public void setAtributosEntity(HitoEntidadDTO dto, HitoEntidad entity) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos para la creación del HitoEntidad");
		entity.setFechaHito(dto.getFechaHito());
		entity.setFechaAltaHito(dto.getFechaAltaHito());
		entity.setFechaBajaHito(dto.getFechaBajaHito());
		entity.setTipoHito(dto.getTipoHito());
		entity.setObservaciones(dto.getObservaciones());
		entity.setTipoModificacion(dto.getTipoModificacion());

		Entidad entidad = new Entidad();
		entidad = this.entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);

		Expedientes expediente = new Expedientes();
		expediente = this.expedientesConverter.convert(dto.getExpediente());
		entity.setExpediente(expediente);
		entity.setNumExpedienteReef(dto.getNumExpedienteReef());

		// Audit values are taken from the DTO as given, with no defaults filled in here, so the
		// entity keeps whatever creator and dates the DTO carries.
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

		LOG.info("FIN");
	}
}
