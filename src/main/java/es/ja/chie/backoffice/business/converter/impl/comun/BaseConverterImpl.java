package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Clase base para conversi&oacute;n entre objetos.
 *
 * @param <Entity>
 *            tipo de la entidad base.
 * @param <DTO>
 *            tipo del dto base.
 */
@Component
public abstract class BaseConverterImpl<Entity extends BaseEntity<Long>, DTO extends BaseDTO> implements Serializable {

	/** Constante LOG. */
	private static final Log LOG = LogFactory.getLog(BaseConverterImpl.class);

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** constante LOGINFOINICIO. */
	private static final String LOGINFOINICIO = "INICIO";

	/**
	 * Crear instancia del DTO correspondiente.
	 * 
	 * @return la instancia del DTO.
	 */
	public abstract DTO crearInstanciaDTO();

	/**
	 * Crear instancia de la entidad correspondiente.
	 * 
	 * @return la instancia de la entidad.
	 */
	public abstract Entity crearInstanciaEntity();

	/**
	 * Establece los atributos propios para el DTO del converter concreto.
	 * 
	 * @param entity
	 *            entidad de la que se sacan datos.
	 * @param dto
	 *            DTO al que poner los datos.
	 */
	public abstract void setAtributosDTO(Entity entity, DTO dto);

	/**
	 * Establece los atributos propios para la entidad del converter concreto.
	 * 
	 * @param dto
	 *            DTO del que se sacan datos.
	 * @param entity
	 *            entidad a la que poner los datos.
	 */
	public abstract void setAtributosEntity(DTO dto, Entity entity);

	/**
	 * Convierte una entidad al DTO correspondiente.
	 * 
	 * @param entity
	 *            Entidad a convertir.
	 * @return Devuelve el DTO correspondiente y null si recibe null.
	 */
	public final DTO convert(final Entity entity) {
		// The subclass hook runs after the property copy, so it can overwrite any field the copy
		// filled. Reversing these steps would let the copy clobber the hook's values.
		DTO dto = null;
		if (entity != null) {
			dto = crearInstanciaDTO();
			// Only properties with the same name and an assignable type are copied. Anything else
			// is left for setAtributosDTO.
			BeanUtils.copyProperties(entity, dto);
			setAtributosDTO(entity, dto);
		}
		return dto;
	}

	/**
	 * Convierte un DTO a la entidad correspondiente.
	 * 
	 * @param dto
	 *            DTO a convertir.
	 * @return Devuelve la entidad correspondiente y null si recibe null.
	 */
	public final Entity convert(final DTO dto) {
		Entity entity = null;
		if (dto != null) {
			// Same order as the entity-to-DTO direction: copy the matching properties first, then
			// run the hook so its values win.
			entity = crearInstanciaEntity();
			BeanUtils.copyProperties(dto, entity);
			setAtributosEntity(dto, entity);
		}
		return entity;
	}

	/**
	 * Funci&oacute;n de conversi&oacute;n de entidad a DTO. No implementada.
	 * 
	 * @return siempre null.
	 */
	
	public final Function<Entity, DTO> convertFunction() {
		return null;
	}

	/**
	 * Convierte una lista de entidades en una lista de DTO correspondientes.
	 * 
	 * @param entities
	 *            Los entidades con los que trabajar.
	 * @return Devuelve la lista de DTO.
	 */
	public List<DTO> convertListDTO(final List<Entity> entities) {
		// A null or empty list gives null, not an empty list, so callers must check for null. A
		// null element stays as a null entry, because convert returns null for null.
		List<DTO> dtos = null;

		if (!CollectionUtils.isEmpty(entities)) {
			dtos = new ArrayList<>(entities.size());
			for (Entity entity : entities) {
				dtos.add(convert(entity));
			}
		}
		return dtos;
	}

	/**
	 * Convierte una lista de DTOs a una de entidades correspondientes.
	 * 
	 * @param dtos
	 *            Los DTOs con los que trabajar.
	 * @return Devuelve la lista de entidades.
	 */
	public List<Entity> convertListEntity(final List<DTO> dtos) {
		// Same contract as convertListDTO: null or empty input returns null, and null DTOs map to
		// null entities.
		List<Entity> entity = null;

		if (!CollectionUtils.isEmpty(dtos)) {
			entity = new ArrayList<>(dtos.size());
			for (DTO dto : dtos) {
				entity.add(convert(dto));
			}
		}
		return entity;
	}

	/**
	 * Conversi&oacute;n de una lista de entidades a un Map por id. No
	 * implementada.
	 * 
	 * @param entities
	 *            Entidades iniciales.
	 * @return siempre null.
	 */
	
	public final Map<Long, DTO> convertMap(@Valid final List<Entity> entities) {
		return null;
	}

	/**
	 * Conversi&oacute;n de una lista de DTOs a un Map por id. No implementada.
	 * 
	 * @param dtos
	 *            DTOs iniciales.
	 * @return siempre null.
	 */
	
	public final Map<Long, DTO> reallocateMap(@Valid final List<DTO> dtos) {
		return null;
	}

	/**
	 * Obtiene el registro vigente a la fecha actual.
	 * 
	 * @param listadoRegistroDTO
	 *            DTOs iniciales.
	 * @return el &uacute;ltimo registro vigente de la lista, o null si no hay
	 *         ninguno.
	 */

	public DTO establecerVigente(final List<DTO> listadoRegistroDTO) {
		// The date is taken once, so every record in the loop is checked against the same instant.
		Date today = new Date();
		DTO registroVigente = null;
		// The list must not be null. Later matches overwrite earlier ones, so the last valid
		// record in list order is returned.
		for (DTO dto : listadoRegistroDTO) {
			// Records with a fechaBaja are checked against both dates. Open-ended records are
			// checked only against fechaAlta.
			if ((dto.getFechaBaja() != null
					&& Utils.validarFechaEnRangoAB(today, dto.getFechaAlta(), dto.getFechaBaja()))
					|| (dto.getFechaBaja() == null && Utils.validaAposteriorFechaB(today, dto.getFechaAlta()))) {
				registroVigente = dto;
			}
		}
		return registroVigente;
	}
}
