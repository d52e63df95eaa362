/*
 * Maps hito-member records between the HitoMiembro entity and its HitoMiembroDTO, as a Spring bean
 * built on BaseConverterImpl. Reading an entity copies its hito date, type, notes and start and
 * end dates, hands the nested responsible administrator to AdministradorResponsableConverter, then
 * resolves the hito type key through ParametrosGeneralesService to attach a parameter DTO. Writing
 * an entity copies the same plain fields back and converts the administrator in the other
 * direction, with no parameter lookup. Both directions carry the audit fields and state, whose
 * names differ between the two sides.
 */
package es.ja.chie.backoffice.business.converter.impl.registroHitoMiembro;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroHitoMiembro.HitoMiembroConverter;
import es.ja.chie.backoffice.business.converter.registroadministradorresponsable.AdministradorResponsableConverter;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroHitoMiembro.HitoMiembroDTO;
import es.ja.chie.backoffice.model.entity.impl.AdministradorResponsable;
import es.ja.chie.backoffice.model.entity.impl.HitoMiembro;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * The Class HitoMiembroConverterImpl.
 */
@Configuration
@Component
public class HitoMiembroConverterImpl extends BaseConverterImpl<HitoMiembro, HitoMiembroDTO>
		implements HitoMiembroConverter {

	private static final long serialVersionUID = 7832018244667263152L;

	private static final Log LOG = LogFactory.getLog(HitoMiembroConverterImpl.class);

	/**
	 * Converts the member's responsible administrator in both directions, so any change to how
	 * administrators map also shows up here.
	 */
	@Autowired
	private AdministradorResponsableConverter administradorResponsableConverter;

	/**
	 * Resolves parameter keys, and only setAtributosDTO uses it.
	 */
	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public HitoMiembroDTO crearInstanciaDTO() {

		return new HitoMiembroDTO();
	}

	@Override
	public HitoMiembro crearInstanciaEntity() {

		return new HitoMiembro();
	}

	@Override
	public void setAtributosDTO(HitoMiembro entity, HitoMiembroDTO dto) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos del HitoMiembro y creando un DTO...");
		// The plain fields are copied first because the parameter lookup further down reads
		// tipoHito back from the dto rather than from the entity.
		dto.setFechaHito(entity.getFechaHito());
		dto.setTipoHito(entity.getTipoHito());
		dto.setObservaciones(entity.getObservaciones());
		dto.setFechaAltaHito(entity.getFechaAltaHito());
		dto.setFechaBajaHito(entity.getFechaBajaHito());

		AdministradorResponsableDTO adminResponsableDto = new AdministradorResponsableDTO();
		adminResponsableDto = administradorResponsableConverter.convert(entity.getAdministradorResponsable());
		dto.setAdministradorResponsable(adminResponsableDto);

		ParametrosGeneralesDTO
		parametros=new ParametrosGeneralesDTO();
		// The key comes from the dto, which holds the entity's value only because tipoHito was
		// copied above; moving this lookup before that copy would query whatever the dto held
		// before.
		parametros=parametrosGeneralesService.findByClave(dto.getTipoHito());
		dto.setTipoHitoMiembroDto(parametros);
		
		// Audit fields map by meaning: createdBy to usuarioCreacion, createdDate to fechaCreacion,
		// lastModifiedBy to usuarioActualizacion and lastModifiedDate to fechaActualizacion, while
		// estado keeps its name.
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

		LOG.info("FIN");
	}

	@Override
	public void setAtributosEntity(HitoMiembroDTO dto, HitoMiembro entity) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos para la creación del HitoMiembro");
		entity.setFechaHito(dto.getFechaHito());
		entity.setFechaAltaHito(dto.getFechaAltaHito());
		entity.setFechaBajaHito(dto.getFechaBajaHito());
		// Only the tipoHito key string goes back to the entity; the parameter DTO attached on read
		// is not read here.
		entity.setTipoHito(dto.getTipoHito());
		entity.setObservaciones(dto.getObservaciones());

		AdministradorResponsable adminResponsable = new AdministradorResponsable();
		// The DTO's administrator is turned back into an entity by the same converter used on
		// read.
		adminResponsable = administradorResponsableConverter.convert(dto.getAdministradorResponsable());
		entity.setAdministradorResponsable(adminResponsable);
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

		LOG.info("FIN");
	}

	/**
	 * Both list overrides return the base class's result unchanged and add no behaviour of their
	 * own.
	 */
	@Override
	public List<HitoMiembroDTO> convertListDTO(List<HitoMiembro> entities) {
		return super.convertListDTO(entities);
	}

	@Override
	public List<HitoMiembro> convertListEntity(List<HitoMiembroDTO> entities) {
		return super.convertListEntity(entities);
	}

}
