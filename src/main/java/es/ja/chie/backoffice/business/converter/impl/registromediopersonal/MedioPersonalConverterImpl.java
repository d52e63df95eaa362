/*
 * Converts MedioPersonal entities to MedioPersonalDTO objects and back as a Spring component. Both
 * directions copy the data date, the numeroEmpleado2 and numeroEmpleado3 fields, estado and the
 * audit fields under their DTO names. The nested entidad goes to the injected EntidadConverter.
 */
package es.ja.chie.backoffice.business.converter.impl.registromediopersonal;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registromediopersonal.MedioPersonalConverter;
import es.ja.chie.backoffice.dto.mediopersonal.MedioPersonalDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.MedioPersonal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class MedioPersonalConverterImpl extends BaseConverterImpl<MedioPersonal, MedioPersonalDTO>
		implements MedioPersonalConverter {

	private static final long serialVersionUID = -5426875201896045804L;
	private static final Log LOG = LogFactory.getLog(MedioPersonalConverterImpl.class);

	/**
	 * Shared by both directions to convert the linked entidad.
	 */
	@Autowired
	private EntidadConverter entidadesConverter;

	@Override
	public MedioPersonalDTO crearInstanciaDTO() {
		return new MedioPersonalDTO();
	}

	@Override
	public MedioPersonal crearInstanciaEntity() {
		return new MedioPersonal();
	}

	@Override
	public void setAtributosDTO(MedioPersonal entity, MedioPersonalDTO dto) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la entidad MedioPersonal y creando un DTO para la creación del MedioPersonal...");
		dto.setFechaDatos(entity.getFechaDatos());
		dto.setNumeroEmpleado2(entity.getNumeroEmpleado2());
		dto.setNumeroEmpleado3(entity.getNumeroEmpleado3());
		// createdBy and createdDate become usuarioCreacion and fechaCreacion, and lastModifiedBy
		// and lastModifiedDate become the actualizacion pair.
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

		EntidadDTO entidadDTO = new EntidadDTO();
		entidadDTO = entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDTO);

		LOG.info("FIN");
	}

	@Override
	public void setAtributosEntity(MedioPersonalDTO dto, MedioPersonal entity) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos para la creación de la MedidaPersonal");
		entity.setFechaDatos(dto.getFechaDatos());
		entity.setNumeroEmpleado2(dto.getNumeroEmpleado2());
		entity.setNumeroEmpleado3(dto.getNumeroEmpleado3());
		// The entity takes its audit values from the DTO as they are, so null values there clear
		// them on the entity.
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		// The entity keeps whatever estado the DTO carries, null included, since no default is
		// applied.
		entity.setEstado(dto.getEstado());

		Entidad entidad = new Entidad();
		// The converted entidad replaces any entidad previously set on the entity.
		entidad = entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);

	}

}
