/*
 * Maps a regulation record between its persistence entity and its DTO in both directions by
 * filling in the hooks that BaseConverterImpl declares. The two factory methods supply empty
 * targets. The two setAtributos methods copy name, description, the audit user and date fields,
 * and status one field at a time.
 */
package es.ja.chie.backoffice.business.converter.impl.registronormativa;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registronormativa.NormativaConverter;
import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;
import es.ja.chie.backoffice.model.entity.impl.Normativa;

import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementacion del converter Normativa.
 *
 */
@Configuration
@Component
public class NormativaConverterImpl extends
		BaseConverterImpl<Normativa, NormativaDTO> implements NormativaConverter {
	
	

	/**
	 * Constante serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	
			
	
	@Override
	public NormativaDTO crearInstanciaDTO() {
		return new NormativaDTO();
	}

	@Override
	public Normativa crearInstanciaEntity() {
		return new Normativa();
	}

	/**
	 * The audit fields change names across the mapping: createdBy becomes usuarioCreacion,
	 * createdDate becomes fechaCreacion, lastModifiedBy becomes usuarioActualizacion and
	 * lastModifiedDate becomes fechaActualizacion.
	 */
	@Override
	public void setAtributosDTO(Normativa entity, NormativaDTO dto) {
		dto.setNombre(entity.getNombre());
		dto.setDescripcion(entity.getDescripcion());
		// Auditoría
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());
		dto.setEstado(entity.getEstado());
		
	}

	/**
	 * Mirror of setAtributosDTO. The DTO's audit values are written back onto the entity, so the
	 * entity ends up with whatever creation and modification data the DTO carried.
	 */
	@Override
	public void setAtributosEntity(NormativaDTO dto, Normativa entity) {

		entity.setNombre(dto.getNombre());
		entity.setDescripcion(dto.getDescripcion());
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());
	}

}
