/*
 * Its main work is turning a map of search filters into a BaseSpecification for EntidadExterna
 * records. An identification term becomes a LIKE join on persona.identificacion, and a name term
 * becomes one OR criterion across the persona's nombre and both apellidos. Each term is read from
 * one of two keys, depending on whether it arrives from the top menu or the search filter, and
 * blank terms add no criterion. validate checks that the tipo de entidad externa is present and
 * returns the collected messages. Sorting builds a PageRequest from the requested order, and the
 * converter and single repository reach the base service through getters.
 */
package es.ja.chie.backoffice.business.service.impl.registroentidadexterna;

import es.ja.chie.backoffice.api.service.registroentidadexterna.EntidadExternaService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroentidadexterna.EntidadExternaConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;
import es.ja.chie.backoffice.model.repository.EntidadExternaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * 
 *         Implementación del servicio de EntidadExterna
 *
 */
@Service
@Data
public class EntidadExternaServiceImpl extends BaseServiceImpl<EntidadExterna, EntidadExternaDTO>
		implements EntidadExternaService {

	/** UID serialización */
	private static final long serialVersionUID = 2590718319293975906L;
	/** LOGGER de la clase */
	private static final Log LOG = LogFactory.getLog(EntidadExternaServiceImpl.class);

	/** Constante para el log previo al inicio del método */
	private static final String LOGINFOINICIO = "INICIO";
	/** Entidad externa converter */
	@Autowired
	private EntidadExternaConverter entidadExternaConverter;

	/** Entidad externa repository */
	@Autowired
	private EntidadExternaRepository entidadExternaRepository;
	
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas;
		// "ASCENDING" sorts ascending, while "DESCENDING" or any other value, null included, sorts
		// descending. For example ("DESCENDING", "id", 0, 20) yields the first page of 20 ordered
		// by id descending.
		if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		}
		return filtroColumnas;
	}

	@Override
	protected BaseSpecification<EntidadExterna> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		final BaseSpecification<EntidadExterna> entidadExtSpecification = new BaseSpecification<>();
		// Se construyen las especificaciones de búsqueda para entidades externas por identificación
		String nombreBusq = "";
		// Se comprueba si los parámetros de búsqueda llegan desde el menú superior o
		// desde el filtro de búsqueda
		String identificacionBusq = (filtros.get("identificacionBusq") != null)
				? (String) filtros.get("identificacionBusq")
				: (String) filtros.get("persona.identificacion");
		// Like the identification term, the name comes from "nombreBusq" when that key holds a
		// value and falls back to "persona.nombre" otherwise. Either value is cast to String, so a
		// non-String entry throws ClassCastException, and a null filtros map fails at the first
		// get.
		nombreBusq = filtros.get("nombreBusq") != null
				? (String) filtros.get("nombreBusq")
				: (String) filtros.get("persona.nombre");

		// isNotBlank skips null, empty and whitespace-only terms, so an absent identification adds
		// no criterion. Otherwise the trimmed value is matched with a LIKE join on the persona
		// relation; for example " ABC " is matched as "ABC".
		if (StringUtils.isNotBlank(identificacionBusq)) {
			// Ponemos trim en la identificacion por si viene con espacios al principio o al final:
			entidadExtSpecification.add(new SearchCriteria("persona.identificacion",
					identificacionBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		
		LOG.info("Se construyen las especificaciones de búsqueda para entidades externas por nombre, apellido1, apellido2");
		// Example: filtros {"persona.nombre": " Ana "} adds no identification criterion and one OR
		// criterion with value "Ana" over the three colon-separated fields. With both terms blank,
		// the specification holds no criteria at all.
		if(StringUtils.isNotBlank(nombreBusq)) {
			LOG.info("Entramoa en este caso a montar el OR de valores en la subquery de WHERE para los campos persona.nombre OR persona.apellido1 OR persona.apellido2.");
			// Campos separados por ':' sobre los que se aplica el OR
			entidadExtSpecification.add(new SearchCriteria(
					"persona.nombre:persona.apellido1:persona.apellido2",
					nombreBusq.trim(),
					SearchOperation.OR_JOIN_ENTIDAD_EXTERNA));
		}

		LOG.info("FIN");
		return entidadExtSpecification;
	}
	
	@Override
	public List<MensajeValidacionDTO> validate(EntidadExternaDTO entidadExterna) throws ValidationException {
		// Only the tipo de entidad externa is checked: its label and value go to
		// Utils.validaObligatorio together with this list, and the list is returned to the caller.
		// A null entidadExterna throws NullPointerException at the getter call.
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();
		// Realiza las validaciones generales y obligatorios de los datos
		// Validaciones generales
		Utils.validaObligatorio("Tipo entidad externa", entidadExterna.getTipoEntidadExterna(), mensajes);
		return mensajes;
	}

	@Override
	protected List<EntidadExternaDTO> tratamientoListaResultados(List<EntidadExternaDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<EntidadExterna, EntidadExternaDTO> getConverter() {
		return entidadExternaConverter;
	}

	@Override
	public JpaRepository<EntidadExterna, Long> getRepository() {
		return entidadExternaRepository;
	}

	/**
	 * Returns the same repository bean as getRepository, here in its role as executor for
	 * specifications.
	 */
	@Override
	public JpaSpecificationExecutor<EntidadExterna> getRepositorySpecification() {
		return entidadExternaRepository;
	}
}
