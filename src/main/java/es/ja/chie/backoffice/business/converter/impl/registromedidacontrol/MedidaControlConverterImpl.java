/*
 * Converts MedidaControl entities to MedidaControlDTO objects and back as a Spring component. It
 * copies the description, publicity flag, start and end dates, estado and the audit fields on both
 * sides. The nested entidad is handed to the injected EntidadConverter in each direction. Because
 * the audit creator and modification values travel too, an entity filled from a DTO takes its
 * audit data from that DTO.
 */
package es.ja.chie.backoffice.business.converter.impl.registromedidacontrol;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registromedidacontrol.MedidaControlConverter;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromedidascontrol.MedidaControlDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.MedidaControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementación del converter de medidaControls.
 */

@Configuration
@Component
public class MedidaControlConverterImpl extends BaseConverterImpl<MedidaControl, MedidaControlDTO>
		implements MedidaControlConverter {
	/** El Constante LOG. */
	private static final Log LOG = LogFactory.getLog(MedidaControlConverterImpl.class);

	/** El Constante serialVersionUID. */
	private static final long serialVersionUID = 4465776050755465890L;

	/**
	 * Supplies the nested entidad conversion for both directions.
	 */
	@Autowired
	private EntidadConverter entidadesConverter;

	@Override
	public MedidaControlDTO crearInstanciaDTO() {
		return new MedidaControlDTO();
	}

	@Override
	public MedidaControl crearInstanciaEntity() {
		return new MedidaControl();
	}

	@Override
	public void setAtributosDTO(MedidaControl entity, MedidaControlDTO dto) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la entidad medidaControl y creando un DTO para la creación del medidaControl...");
		dto.setDescripcion(entity.getDescripcion());
		dto.setPublicidad(entity.isPublicidad());
		dto.setFechaInicio(entity.getFechaInicio());
		dto.setFechaFin(entity.getFechaFin());
		// The entity's audit fields map to DTO names: createdDate to fechaCreacion, createdBy to
		// usuarioCreacion, and the last-modified pair to the actualizacion pair.
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setEstado(entity.getEstado());

		EntidadDTO entidadDto = new EntidadDTO();
		entidadDto = entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDto);

		LOG.info("FIN");

	}

	@Override
	public void setAtributosEntity(MedidaControlDTO dto, MedidaControl entity) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos para la creación del medidaControl");
		entity.setDescripcion(dto.getDescripcion());
		entity.setPublicidad(dto.isPublicidad());
		entity.setFechaInicio(dto.getFechaInicio());
		entity.setFechaFin(dto.getFechaFin());
		// Audit values are copied from the DTO as they are, so null audit fields in the DTO set
		// them to null on the entity.
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		// Estado comes straight from the DTO with no default, unlike a fixed state value.
		entity.setEstado(dto.getEstado());

		Entidad entidad = new Entidad();
		// The converted entidad replaces whatever entidad the entity held before.
		entidad = entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);

		LOG.info("FIN");
	}

}
