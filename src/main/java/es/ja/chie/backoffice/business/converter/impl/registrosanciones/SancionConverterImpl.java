/*
 * Maps a sanction between the Sancion entity and SancionDTO in both directions as a Spring bean
 * extending BaseConverterImpl, with no nested conversions. The factory methods return empty
 * objects. setAtributosDTO and setAtributosEntity copy the same seven fields one to one in
 * opposite directions: the two texts, the four dates and estado. Each copy is bracketed by INICIO
 * and FIN log lines at info level.
 */
package es.ja.chie.backoffice.business.converter.impl.registrosanciones;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrosanciones.SancionConverter;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;
import es.ja.chie.backoffice.model.entity.impl.Sancion;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * 
 *
 * <b>Descripción:</b><br>Clase para convertir BaseEntity en BaseDTO y viceversa
 */
@Configuration
@Component  
public class SancionConverterImpl extends BaseConverterImpl<Sancion , SancionDTO>  implements SancionConverter {
	
	private static final long serialVersionUID = 1L;
	private static final Log LOG = LogFactory.getLog(SancionConverterImpl.class);
	
	@Override
	public SancionDTO crearInstanciaDTO() {
		return new SancionDTO();
	}

	@Override
	public Sancion crearInstanciaEntity() {
		return new Sancion();
	}

	@Override
	public void setAtributosDTO(Sancion entity, SancionDTO dto) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la sancion y creando un DTO ...");
		// Values are copied as they are, with no validation or default. A field added to Sancion
		// must be added here and in setAtributosEntity to survive a round trip.
		dto.setTextoSancion(entity.getTextoSancion());
		dto.setTextoInfraccion(entity.getTextoInfraccion());
		dto.setFechaResolucion(entity.getFechaResolucion());
		dto.setFechaInscripcion(entity.getFechaInscripcion());
		dto.setFechaCumplimiento(entity.getFechaCumplimiento());
		dto.setFechaCancelacion(entity.getFechaCancelacion());
		dto.setEstado(entity.getEstado());
		LOG.info("FIN");
	}

	@Override
	public void setAtributosEntity(SancionDTO dto, Sancion entity) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la sancion y creando un Entity ...");
		// The same seven fields are copied in the same order as in setAtributosDTO, which makes
		// the two methods easy to compare line by line.
		entity.setTextoSancion(dto.getTextoSancion());
		entity.setTextoInfraccion(dto.getTextoInfraccion());
		entity.setFechaResolucion(dto.getFechaResolucion());
		entity.setFechaInscripcion(dto.getFechaInscripcion());
		entity.setFechaCumplimiento(dto.getFechaCumplimiento());
		entity.setFechaCancelacion(dto.getFechaCancelacion());
		entity.setEstado(dto.getEstado());
		LOG.info("FIN");
	}
}
