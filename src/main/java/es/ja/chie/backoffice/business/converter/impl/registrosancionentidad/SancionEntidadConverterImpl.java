/*
 * Maps a sanction-entity link record between its persistence entity and its DTO in both
 * directions, as a Spring bean built on BaseConverterImpl. The two factory methods supply empty
 * targets, and the two setAtributos methods fill a given target field by field from a given
 * source. The linked Entidad and Sancion are not copied here; they are handed to the injected
 * EntidadConverter and SancionConverter, and whatever their convert returns is stored on the
 * target. Audit fields change names across the boundary: createdBy, createdDate, lastModifiedBy
 * and lastModifiedDate on the entity are usuarioCreacion, fechaCreacion, usuarioActualizacion and
 * fechaActualizacion on the DTO.
 */
package es.ja.chie.backoffice.business.converter.impl.registrosancionentidad;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registrosancionentidad.SancionEntidadConverter;
import es.ja.chie.backoffice.business.converter.registrosanciones.SancionConverter;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrosancionentidad.SancionEntidadDTO;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Sancion;
import es.ja.chie.backoffice.model.entity.impl.SancionEntidad;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * 
 *
 * <b>Descripción:</b><br>
 * Clase para convertir BaseEntity en BaseDTO y viceversa
 */
@Configuration
@Component  
public class SancionEntidadConverterImpl extends BaseConverterImpl<SancionEntidad , SancionEntidadDTO>  implements SancionEntidadConverter {
	
	private static final long serialVersionUID = 1L;
	private static final Log LOG = LogFactory.getLog(SancionEntidadConverterImpl.class);
	
	/**
	 * Converts the nested Entidad in both directions; Spring injects it, so it is only available
	 * once the bean is wired.
	 */
	@Autowired
	private EntidadConverter entidadesConverter;
	
	@Autowired
	private SancionConverter sancionConverter;
	
	@Override
	public SancionEntidadDTO crearInstanciaDTO() {
		return new SancionEntidadDTO();
	}

	@Override
	public SancionEntidad crearInstanciaEntity() {
	return new SancionEntidad();	
	}

	@Override
	public void setAtributosDTO(SancionEntidad entity, SancionEntidadDTO dto) {		
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la SancionEntidad y creando un DTO ...");
		
		
		EntidadDTO entidadDTO = new EntidadDTO();
		// The DTO's entidad is whatever EntidadConverter.convert returns for the entity's Entidad;
		// no field of the Entidad is read in this class.
		entidadDTO = entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDTO);
		
		SancionDTO sancionDTO = new SancionDTO();
		sancionDTO = sancionConverter.convert(entity.getSancion());
		dto.setSancion(sancionDTO);
		
		// Dates and estado are copied as they are, with no check or default, so a null on the
		// entity stays null on the DTO.
		dto.setFechaAltaSancionEntidad(entity.getFechaAltaSancionEntidad());
		dto.setFechaBajaSancionEntidad(entity.getFechaBajaSancionEntidad());
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());
		
		LOG.info("FIN");
	}

	/**
	 * Mirrors setAtributosDTO: the nested DTOs go back through the same two converters, and the
	 * audit fields are written under their entity names, so a field added to one method must be
	 * added to the other to survive a round trip.
	 */
	@Override
	public void setAtributosEntity(SancionEntidadDTO dto, SancionEntidad entity) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la SancionEntidad y creando un Entity ...");
		
		Entidad entidad = new Entidad();
		entidad = entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);
		
		Sancion sancion = new Sancion();
		sancion = sancionConverter.convert(dto.getSancion());
		entity.setSancion(sancion);
		
		entity.setFechaAltaSancionEntidad(dto.getFechaAltaSancionEntidad());
		entity.setFechaBajaSancionEntidad(dto.getFechaBajaSancionEntidad());
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());
		
		LOG.info("FIN");
	}
}
