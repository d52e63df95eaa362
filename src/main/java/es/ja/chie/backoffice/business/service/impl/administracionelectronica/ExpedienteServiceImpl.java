/*
 * Keeps the local table of case files (expedientes) in step with the external Trewa case system
 * and serves paged, filtered searches over that table. Lookups go through ExpedientesRepository
 * and ExpedientesConverter; creation asks Trewa to open a case, reads it back by its numeric
 * reference and fills in settings taken from the operation type. Result lists pass through
 * tratamientoListaResultados, which refreshes them from Trewa and records them as the pending set
 * that actualizarExpedientesFasesTrewa later saves. For that reason the listing must run before
 * the sync call. The pending list and the lazily loaded map of type descriptions are shared across
 * calls because this service is a single bean.
 */
package es.ja.chie.backoffice.business.service.impl.administracionelectronica;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ConfiguracionesTipoOperacionService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.comun.TratamientoXMLService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.repository.ExpedientesRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * ExpedienteServiceImpl: Se usa para realizar las operaciones sobre Expediente.
 */

@lombok.Data

@Service
public class ExpedienteServiceImpl extends BaseServiceImpl<Expedientes, ExpedienteDTO> implements ExpedienteService {

	private static final Logger log = LoggerFactory.getLogger(ExpedienteServiceImpl.class);

	private static final long serialVersionUID = 1L;
	/**
	 * Start and end markers written to the log at the edges of several methods.
	 */
	private static final String LOGINFOINICIO = "INICIO";
	private static final String LOGINFOFIN = "FIN";

	/**
	 * Values stored in the estado field; the initializers choose between INICIADO_VEAJA and
	 * INICIADO_BACKOFFICE depending on whether Trewa returns extra data for the case.
	 */
	public static final String INICIADO_VEAJA = "INICIADO_VEAJA";
	public static final String PROCESADO_VEAJA = "PROCESADO_VEAJA";
	public static final String INICIADO_BACKOFFICE = "INICIADO_BACKOFFICE";
	public static final String RESUELTO = "RESUELTO";

	private static final Log LOG = LogFactory.getLog(ExpedienteServiceImpl.class);

	@Autowired
	private ExpedientesRepository expedientesRepository;

	@Autowired
	private ExpedientesConverter expedientesConverter;

	@Autowired
	private TratamientoXMLService tratamientoXMLService;

	@Autowired
	private TrewaService trewaService;
	
	@Autowired
	ConfiguracionesTipoOperacionService configuracionesTipoOperacionService;

	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	/**
	 * Maps an operation type code to its display text. It is filled on first use by
	 * cargaMapaDescripcionOperacion and replaced as a whole, never edited in place.
	 */
	private volatile Map<String, String> mapaDescripcionOperacionPorTipo;
	
	/**
	 * This is a field of the service bean, so it holds whatever the most recent
	 * tratamientoListaResultados call left in it. That call builds a new list and replaces it in
	 * one assignment, and actualizarExpedientesFasesTrewa reads it once.
	 */
	private volatile List<ExpedienteDTO> expedientesPendientesActualizar;

	@Override
	public BaseConverter<Expedientes, ExpedienteDTO> getConverter() {
		return expedientesConverter;
	}

	@Override
	public JpaRepository<Expedientes, Long> getRepository() {
		return expedientesRepository;
	}

	/**
	 * Lists the case files linked to one object id and procedure abbreviation, then refreshes them
	 * through tratamientoListaResultados. Both probe fields use a case-insensitive contains match.
	 * The id is wrapped in semicolons so only a whole entry matches: id 42 gives ";42;", which
	 * matches ";7;42;9;" but not ";142;". A null id or abbreviation leaves that probe field null,
	 * and the default matcher ignores null fields, so that filter is dropped.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<ExpedienteDTO> findExpedientesParaInteresado(Long idDTO, final Map<String, String> map,
			String abreviaturaProcedimiento) {
		LOG.info(LOGINFOINICIO);
		List<ExpedienteDTO> expedientesDTO = new ArrayList<>();

		Expedientes expediente = new Expedientes();
		expediente.setIdsObjetosRelacionados(idDTO != null ? ";" + String.valueOf(idDTO) + ";" : null);
		expediente.setAbreviaturaProcedimiento(abreviaturaProcedimiento);

		ExampleMatcher.GenericPropertyMatcher contains = new ExampleMatcher.GenericPropertyMatcher()
				.contains().ignoreCase();
		final ExampleMatcher matcher = ExampleMatcher.matching()
				.withMatcher("abreviaturaProcedimiento", contains)
				.withMatcher("idsObjetosRelacionados", contains);

		List<Expedientes> expedientes = expedientesRepository.findAll(Example.of(expediente, matcher));

		expedientesDTO = expedientesConverter.convertListDTO(expedientes);
		expedientesDTO = tratamientoListaResultados(expedientesDTO);
		return expedientesDTO;
	}

	/**
	 * Takes the Trewa reference as a decimal string. Long.valueOf throws NumberFormatException for
	 * null or non-numeric text. Returns null when no local row has that reference.
	 */
	@Override 
	public ExpedienteDTO findExpedienteByIdExpedienteTrewa(String xExpe) {
		LOG.info(LOGINFOINICIO);
		Long idExpediente = Long.valueOf(xExpe);
		Expedientes expediente = expedientesRepository.findExpedienteByXexpe(idExpediente);

		ExpedienteDTO expeDTO = null;
		if(expediente != null) {
			expeDTO = expedientesConverter.convert(expediente);
		}
		LOG.info(LOGINFOFIN);
		return expeDTO;
	}

	/**
	 * Returns the local case for the reference if one exists. Otherwise it creates and saves one
	 * from Trewa, in which case the result can still be null when Trewa does not know the
	 * reference.
	 */
	public ExpedienteDTO obtenerOInicializarExpediente(String refExpediente, String tipoExpediente) throws Exception {

		LOG.info(LOGINFOINICIO);

		ExpedienteDTO resultado = findExpedienteByIdExpedienteTrewa(refExpediente);

		if(resultado == null) {
			resultado = inicializarExpedienteAPartirDeTrewa(refExpediente, tipoExpediente);
		}
		LOG.info(LOGINFOFIN);
		return resultado;
	}

	/**
	 * Finds or creates the local case for a Trewa reference. An existing row with an id is
	 * returned untouched, so tipoExpediente is ignored for it. Otherwise the case is read from
	 * Trewa, its state is set, it is tagged with the given type and saved. When Trewa returns null
	 * nothing is saved and null is returned. Any exception is logged and rethrown.
	 */
	@Override
	public ExpedienteDTO inicializarExpedienteAPartirDeTrewa(String refExpediente, String tipoExpediente) throws Exception {

		LOG.info(LOGINFOINICIO);
		LOG.info("[inicializarExpedienteAPartirDeTrewa] Buscamos si el expediente existe ya en la tabla de Expedientes de Backoffice - Num Exp: " + refExpediente);
		ExpedienteDTO expedienteDTO = findExpedienteByIdExpedienteTrewa(refExpediente);

		if(expedienteDTO != null && expedienteDTO.getId() != null) {
			LOG.info("[inicializarExpedienteAPartirDeTrewa] El expediente ya está en la tabla de Expedientes de Backoffice - id Exp: " + expedienteDTO.getId());
			return expedienteDTO;
		}

		try {
			LOG.info("[inicializarExpedienteAPartirDeTrewa] El expediente no esta, se inicializa");
			expedienteDTO = trewaService.obtenerExpediente(refExpediente);
			if(expedienteDTO != null) {

				// A non-blank XML of other data marks the case as started through the external
				// channel (INICIADO_VEAJA); a blank or null one marks it as started here
				// (INICIADO_BACKOFFICE).
				String xml = trewaService.obtenerOtrosDatosExpediente(Long.valueOf(refExpediente));

				if(StringUtils.isNotBlank(xml)) {
					expedienteDTO.setEstado(INICIADO_VEAJA);
				} 
				else {
					//Se crea el expediente en Backoffice
					expedienteDTO.setEstado(INICIADO_BACKOFFICE);
				}
				expedienteDTO.setTipo(tipoExpediente);
				save(expedienteDTO);
				LOG.info("[inicializarExpedienteAPartirDeTrewa] Se almacena el nuevo Expediente - id Exp: " +expedienteDTO.getId());
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}

		LOG.info(LOGINFOFIN);
		return expedienteDTO;
	}

	/**
	 * Opens a new case in Trewa for a mediator and builds its DTO from the new numeric id. It then
	 * copies area, procedure codes and subclass from the configuration of tipoExpediente, and adds
	 * the scope and type. The one-argument initializer used here does not save, so the returned
	 * DTO is not persisted by this method. Exceptions are printed and rethrown.
	 */
	public ExpedienteDTO crearExpedienteTrewa(MediadorDTO mediador, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception {
		ExpedienteDTO expedienteDTO = new ExpedienteDTO();
		
		try {
			ConfiguracionTipoOperacionDTO configuracionOperacion = configuracionesTipoOperacionService.obtenerConfiguracionByOperacion(tipoExpediente);
			Integer idExpediente = trewaService.crearExpedienteAsociadoAInteresado(mediador, tipoExpediente, ambito, tipoInicio, ejercicio, listaInteresados);
			expedienteDTO = inicializarExpedienteAPartirDeTrewa(String.valueOf(idExpediente));
			expedienteDTO.setAreaFuncional(configuracionOperacion.getAreaFuncional());
			expedienteDTO.setCodigoProcedimientoRPS(configuracionOperacion.getCodigoProcedimientoRPS());
			expedienteDTO.setCodigoOperacionSubclase(configuracionOperacion.getCodigoOperacionSubclase());
			expedienteDTO.setAmbitoExpediente(ambito);
			expedienteDTO.setCodigoProcedimientoTrewa(configuracionOperacion.getCodigoProcedimientoTrewa());
			expedienteDTO.setTipo(tipoExpediente);
			return expedienteDTO;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same steps as crearExpedienteTrewa, but Trewa opens the case linked to a request
	 * (SolicitudDTO) instead of a mediator.
	 */
	public ExpedienteDTO crearExpedienteTrewaSolicitud(SolicitudDTO solicitud, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception {
		ExpedienteDTO expedienteDTO = new ExpedienteDTO();
		
		try {
			ConfiguracionTipoOperacionDTO configuracionOperacion = configuracionesTipoOperacionService.obtenerConfiguracionByOperacion(tipoExpediente);
			Integer idExpediente = trewaService.crearExpedienteAsociadoAInteresadoAESolicitud(solicitud, tipoExpediente, ambito, tipoInicio, ejercicio, listaInteresados);
			expedienteDTO = inicializarExpedienteAPartirDeTrewa(String.valueOf(idExpediente));
			expedienteDTO.setAreaFuncional(configuracionOperacion.getAreaFuncional());
			expedienteDTO.setCodigoProcedimientoRPS(configuracionOperacion.getCodigoProcedimientoRPS());
			expedienteDTO.setCodigoOperacionSubclase(configuracionOperacion.getCodigoOperacionSubclase());
			expedienteDTO.setAmbitoExpediente(ambito);
			expedienteDTO.setCodigoProcedimientoTrewa(configuracionOperacion.getCodigoProcedimientoTrewa());
			expedienteDTO.setTipo(tipoExpediente);
			return expedienteDTO;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same steps as crearExpedienteTrewaSolicitud, but through Trewa's creation call for a
	 * cancellation request.
	 */
	public ExpedienteDTO crearExpedienteTrewaSolicitudCancelacion(SolicitudDTO solicitud, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception {
		ExpedienteDTO expedienteDTO = new ExpedienteDTO();
		
		try {
			ConfiguracionTipoOperacionDTO configuracionOperacion = configuracionesTipoOperacionService.obtenerConfiguracionByOperacion(tipoExpediente);
			Integer idExpediente = trewaService.crearExpedienteAsociadoAInteresadoAESolicitudCancelacion(solicitud, tipoExpediente, ambito, tipoInicio, ejercicio, listaInteresados);
			expedienteDTO = inicializarExpedienteAPartirDeTrewa(String.valueOf(idExpediente));
			expedienteDTO.setAreaFuncional(configuracionOperacion.getAreaFuncional());
			expedienteDTO.setCodigoProcedimientoRPS(configuracionOperacion.getCodigoProcedimientoRPS());
			expedienteDTO.setCodigoOperacionSubclase(configuracionOperacion.getCodigoOperacionSubclase());
			expedienteDTO.setAmbitoExpediente(ambito);
			expedienteDTO.setCodigoProcedimientoTrewa(configuracionOperacion.getCodigoProcedimientoTrewa());
			expedienteDTO.setTipo(tipoExpediente);
			return expedienteDTO;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Variant used by the creation methods. It returns an existing local row that has an id, or
	 * else reads the case from Trewa and sets its state. Unlike the two-argument overload it sets
	 * no type and saves nothing, leaving both to the caller. The id it logs for a new case comes
	 * from the Trewa DTO.
	 */
	public ExpedienteDTO inicializarExpedienteAPartirDeTrewa(String refExpediente) throws Exception {

		LOG.info(LOGINFOINICIO);
		LOG.info("[inicializarExpedienteAPartirDeTrewa] Buscamos si el expediente existe ya en la tabla de Expedientes de Backoffice - Num Exp: " + refExpediente);
		ExpedienteDTO expedienteDTO = findExpedienteByIdExpedienteTrewa(refExpediente);

		if(expedienteDTO != null && expedienteDTO.getId()!=null && (StringUtils.isNotBlank(String.valueOf(expedienteDTO.getId())))) {
			LOG.info("[inicializarExpedienteAPartirDeTrewa] El expediente ya está en la tabla de Expedientes de Backoffice - id Exp: " + expedienteDTO.getId());
			return expedienteDTO;
		}

		
		try {

			LOG.info("[inicializarExpedienteAPartirDeTrewa] El expediente no esta, se inicializa");
			expedienteDTO = trewaService.obtenerExpediente(refExpediente);
			if(expedienteDTO != null) {

				String xml = trewaService.obtenerOtrosDatosExpediente(Long.valueOf(refExpediente));

				if(StringUtils.isNotBlank(xml)) {
					expedienteDTO.setEstado(INICIADO_VEAJA);
				} 
				else {
					//Se crea el expediente en Backoffice
					expedienteDTO.setEstado(INICIADO_BACKOFFICE);
				}
				LOG.info("[inicializarExpedienteAPartirDeTrewa] Se almacena el nuevo Expediente - id Exp: " +expedienteDTO.getId());
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}

		LOG.info(LOGINFOFIN);
		return expedienteDTO;
	}

	/**
	 * Creates a local case without Trewa. The new DTO gets the given type and state
	 * INICIADO_BACKOFFICE, and copies only applicant, representative, notes and registration date
	 * from the received DTO before it is saved.
	 */
	public ExpedienteDTO inicializarExpedienteEnBackoffice(String tipoExpediente, BaseDTO<?> expedienteRecibido) throws Exception {

		// En este metodo se mapea el expedienteDTO recibido de trewa a un expedienteDTO persistible
		ExpedienteDTO expedienteDTO = null;

		LOG.info("Creando el expediente en Backoffice...");

		try {

			expedienteDTO = new ExpedienteDTO();
			// expedienteRecibido must be an ExpedienteDTO. Anything else throws ClassCastException,
			// which is logged and rethrown. Only the fields copied below carry over; every other
			// field of the new DTO stays unset.
			ExpedienteDTO dto = (ExpedienteDTO) expedienteRecibido;

			expedienteDTO.setTipo(tipoExpediente);
			expedienteDTO.setEstado(INICIADO_BACKOFFICE);
			expedienteDTO.setSolicitante(dto.getSolicitante());
			expedienteDTO.setRepresentante(dto.getRepresentante());
			expedienteDTO.setObservaciones(dto.getObservaciones());
			expedienteDTO.setFechaRegistroExp(dto.getFechaRegistroExp());

			// Persistir el expediente en Backoffice
			save(expedienteDTO);

			log.info("El expediente ha sido creado correctamente en Backoffice");

		} catch (Exception e) {
			log.error("Ha ocurrido un error durante la creación del expediente en Backoffice: " + e.getMessage(), e);
			throw e;
		}
		return expedienteDTO;
	}

	@SuppressWarnings("unused")
	private String obtenerTransiciondeInicio(String tipoExpediente) {

		return "";
	}

	/**
	 * Returns the procedure values offered as search options, exactly as the repository query
	 * gives them.
	 */
	public List<String> procedimientosParaBusqueda() {
		List<String> procedimientos = new ArrayList<>();
		procedimientos = expedientesRepository.findAllProcedimientosBusqueda();
		return procedimientos;
	}

	/**
	 * Builds the sorted, duplicate-free list of phases for the search filter. Each stored value is
	 * upper-cased and trimmed, then collected into a set. For example [" Inicio", "inicio ",
	 * "Fin"] becomes {"INICIO", "FIN"} and then ["FIN", "INICIO"]. An empty result gives an empty
	 * list.
	 */
	public List<String> fasesParaBusqueda() {

		List<String> fasesGuardadas = new ArrayList<>();
		List<String> fasesBusqueda = new ArrayList<>();

		fasesGuardadas = expedientesRepository.findAllFasesBusqueda();

		if (!fasesGuardadas.isEmpty()) {
			// The set is copied into an ArrayList because a set has no order to sort.
			fasesBusqueda.addAll(fasesGuardadas.stream().map(String::toUpperCase).map(String::trim).collect(Collectors.toSet()));

			Collections.sort(fasesBusqueda);
		}

		return fasesBusqueda;
	}

	/**
	 * Saves the cases from the last listing that Trewa marked as pending synchronisation. The
	 * field is read once into a local, so a listing that runs at the same time and replaces the
	 * set does not change this loop. If no listing has run yet the field is null and nothing
	 * happens.
	 */
	public void actualizarExpedientesFasesTrewa() {
		List<ExpedienteDTO> pendientes = expedientesPendientesActualizar;
		if (CollectionUtils.isNotEmpty(pendientes)) {
			for(ExpedienteDTO expediente : pendientes) {
				LOG.info(expediente);
				if (expediente.isPendienteDeSincronicacionConTrewa()) {

					LOG.info("Entrando expediente pendiente de sincronización con fase " + expediente.getFaseExpedienteDescripcion() + " con código " + expediente.getFaseExpediente());

					LOG.info("Realiza save del servicio expedientes con dto expediente pendiente cómo parámetro.");
					save(expediente);
				}
			}
		}
	}

	/**
	 * Turns a UI column name into an entity sort path. Unknown names keep the default,
	 * registration date. A null sortField makes the String switch throw NullPointerException.
	 * "ASCENDING" and "DESCENDING" choose the direction. For example ("DESCENDING",
	 * "descripcionTipo", 2, 10) gives page 2 of size 10 sorted by tipo descending.
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		// Atributos de orden por defecto

		String sortParameter = "fechaRegistroExp";
		String sortParameter2 = null;

		// Actualización de atributos si existe cambio de orden
		switch (sortField) {
		case "numeroExpediente":
			sortParameter = "numeroExpediente";
			break;
		// Both spellings of the interested-party column sort by the person's name through the
		// entidad relation.
		case "datosInteresados":
			sortParameter = "entidad.persona.nombre";
			break;
		case "datosInteresado":
			sortParameter = "entidad.persona.nombre";
			break;
		case "faseExpedienteDescripcion":
			sortParameter = "faseDescripcion";
			break;
		case "descripcionProcedimiento":
			sortParameter = "descripcionProcedimiento";
			break;
		case "descripcionTipo":
			sortParameter = "tipo";
			break;
		}

		PageRequest filtroColumnas;

		// Cambio de orden
		if ("ASCENDING".equals(sortOrder) && sortParameter2 == null) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortParameter).ascending());
		} else if ("DESCENDING".equals(sortOrder) && sortParameter2 == null) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortParameter).descending());
		} else if ("ASCENDING".equals(sortOrder) && sortParameter2 != null) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortParameter, sortParameter2).ascending());
		} else {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortParameter, sortParameter2).descending());
		}

		return filtroColumnas;
	}

	/**
	 * Builds the search specification from the filter map. Each non-blank value is trimmed and
	 * added as one criterion, so a map with all values blank yields a specification with no
	 * criteria. Values are cast to String, so a non-String value for a key read here throws
	 * ClassCastException.
	 */
	@Override
	protected BaseSpecification<Expedientes> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		// Datos de filtrado

		String numExpedBusq = (String) filtros.get("numExpedBusq");
		String faseExpBusq = (String) filtros.get("faseExpBusq");
		String procedExpBusq = (String) filtros.get("procedExpBusq");
		String abreviaturaProcedimiento = (String) filtros.get("abreviaturaProcedimiento");
		String tipoIdentiBusqExp = (String) filtros.get("tipoIdentiBusqExp");
		// Identification, registry key and name accept either the search-form key or the entity
		// path key, and the form key wins when both are present. For example {"entidad.clave":
		// "A1"} alone still filters by clave "A1".
		String identificacionBusqExp = filtros.get("identificacionBusqExp") != null
				? (String) filtros.get("identificacionBusqExp")
				: (String) filtros.get("entidad.persona.identificacion");
		String claveRegistralBusqExp = filtros.get("claveRegistralBusqExp") != null
				? (String) filtros.get("claveRegistralBusqExp")
				: (String) filtros.get("entidad.clave");
		String nombreBusqExp = filtros.get("nombreBusqExp") != null ? (String) filtros.get("nombreBusqExp")
				: (String) filtros.get("entidad.persona.nombre");
		String apellido1BusqExp = (String) filtros.get("apellido1BusqExp");
		String apellido2BusqExp = (String) filtros.get("apellido2BusqExp");

		BaseSpecification<Expedientes> expedientesSpecification = new BaseSpecification<Expedientes>();

		if (StringUtils.isNotBlank(numExpedBusq)) {
			expedientesSpecification.add(
					new SearchCriteria("numeroExpediente", numExpedBusq.trim(), SearchOperation.LIKE));
		}
		// Phase and procedure abbreviation use EQUAL and need the whole value, while number and
		// procedure description use LIKE.
		if (StringUtils.isNotBlank(faseExpBusq)) {
			expedientesSpecification.add(
					new SearchCriteria("faseDescripcion", faseExpBusq.trim(), SearchOperation.EQUAL));
		}
		if (StringUtils.isNotBlank(procedExpBusq)) {
			expedientesSpecification.add(
					new SearchCriteria("descripcionProcedimiento", procedExpBusq.trim(), SearchOperation.LIKE));
		}
		if (StringUtils.isNotBlank(abreviaturaProcedimiento)) {
			expedientesSpecification.add(
					new SearchCriteria("abreviaturaProcedimiento", abreviaturaProcedimiento.trim(), SearchOperation.EQUAL));
		}
		// Criteria on the linked person or entity use JOIN_LIKE_RELATION, since their paths cross
		// the entidad relation.
		if (StringUtils.isNotBlank(tipoIdentiBusqExp)) {
			expedientesSpecification.add(
					new SearchCriteria("entidad.persona.tipoIdent", tipoIdentiBusqExp.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(identificacionBusqExp)) {
			expedientesSpecification.add(
					new SearchCriteria("entidad.persona.identificacion", identificacionBusqExp.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(claveRegistralBusqExp)) {
			expedientesSpecification.add(
					new SearchCriteria("entidad.clave", claveRegistralBusqExp.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(nombreBusqExp)) {
			expedientesSpecification.add(
					new SearchCriteria("entidad.persona.nombre", nombreBusqExp.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(apellido1BusqExp)) {
			expedientesSpecification.add(
					new SearchCriteria("entidad.persona.apellido1", apellido1BusqExp.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(apellido2BusqExp)) {
			expedientesSpecification.add(
					new SearchCriteria("entidad.persona.apellido2", apellido2BusqExp.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		return expedientesSpecification;
	}

	@Override
	public JpaSpecificationExecutor<Expedientes> getRepositorySpecification() {
		return expedientesRepository;
	}

	/**
	 * Enriches a result list from Trewa and adds type descriptions. A null or empty list is
	 * returned as is and leaves the pending set unchanged. Exceptions are caught and logged at
	 * info level, so the caller always gets a list. That list is the original one when the Trewa
	 * call fails, and the Trewa-updated one when a later step fails.
	 */
	@Override
	public List<ExpedienteDTO> tratamientoListaResultados(List<ExpedienteDTO> listaDto) {
		if (listaDto != null && !listaDto.isEmpty()) {
			try {
				// Buscamos y mostramos las fases del expediente desde Trewa
				listaDto = trewaService.actualizaListaExpedientesConInformacionTrewa(listaDto);				
				
				// A new list each time, filled before it replaces the previous pending set. If the
				// Trewa call above throws, this is not reached and the old set stays.
				List<ExpedienteDTO> pendientes = new LinkedList<>();
				if (CollectionUtils.isNotEmpty(listaDto)) {
					pendientes.addAll(listaDto);
				}
				expedientesPendientesActualizar = pendientes;

				for(ExpedienteDTO expediente: listaDto) {
	
					// Each type code is looked up in the shared description map, so a code missing
					// from it gets a null description.
					expediente.setDescripcionTipo(obtenerDescripcionOperacion(expediente.getTipo()));
	
				}
			} catch (Exception e) {
				LOG.info("HA OCURRIDO UN ERROR AL SINCRONIZAR LOS DATOS DEL EXPEDIENTE CON TREWA", e);
			}
		}

		return listaDto;
	}

	/**
	 * Returns every case whose procedure abbreviation equals the argument exactly, case included.
	 * A null argument leaves the probe empty, and the default matcher then matches every row.
	 */
	public List<ExpedienteDTO> findByExpedientesPorTipoProcedimiento(String abreviaturaProcedimiento) throws Exception {
		LOG.info(LOGINFOINICIO);

		Expedientes expediente = new Expedientes();
		expediente.setAbreviaturaProcedimiento(abreviaturaProcedimiento);

		ExampleMatcher.GenericPropertyMatcher exact = new ExampleMatcher.GenericPropertyMatcher()
				.exact();
		final ExampleMatcher matcher = ExampleMatcher.matching()
				.withMatcher("abreviaturaProcedimiento", exact);

		return expedientesConverter
				.convertListDTO(expedientesRepository.findAll(Example.of(expediente, matcher)));
	}

	/**
	 * Loads the descriptions of the parameter group "T_EXP_MED" into a new map and publishes it
	 * with one assignment, so readers of the volatile field never see a half-filled map.
	 */
	private void cargaMapaDescripcionOperacion() {

		LOG.info(LOGINFOINICIO);

		Map<String, String> mapa = new HashMap<>();
		mapa.putAll(parametrosGeneralesService.obtenerDescripcionByTipo("T_EXP_MED"));
		mapaDescripcionOperacionPorTipo = mapa;

		LOG.info(LOGINFOFIN);
	}

	/**
	 * Loads the map on first use. If the source gives no entries the map stays empty and every
	 * call loads it again. A code without an entry yields null.
	 */
	private String obtenerDescripcionOperacion(String tipoOperacion) {
		if (mapaDescripcionOperacionPorTipo == null || mapaDescripcionOperacionPorTipo.isEmpty()) {
			cargaMapaDescripcionOperacion();
		}
		return mapaDescripcionOperacionPorTipo.get(tipoOperacion);
	}

	/**
	 * Writes the DTO straight through the repository and flushes at once, instead of going through
	 * the inherited save used elsewhere in this class.
	 */
	@Override
	public void actualizarExpediente(ExpedienteDTO expediente) {
		expedientesRepository.saveAndFlush(expedientesConverter.convert(expediente));

	}

	/**
	 * Returns all cases of one entity, converted one by one.
	 */
	@Override
	public List<ExpedienteDTO> findExpedienteByEntidad(Long idEntidad) {
		List<ExpedienteDTO> expedientesDTO = new ArrayList<>();

		List<Expedientes> expediente = expedientesRepository.findExpedienteByEntidad(idEntidad);

		expedientesDTO = expedientesConverter.convertListDTO(expediente);

		return expedientesDTO;
	}

	/**
	 * Returns the single case the repository query picks for the entity. The DTO created first is
	 * always replaced by the converter's result.
	 */
	public ExpedienteDTO findOneExpedienteByEntidad(Long idEntidad)
	{
		ExpedienteDTO expedienteDTO = new ExpedienteDTO();

		Expedientes expediente = expedientesRepository.findOneExpedienteByEntidad(idEntidad);

		expedienteDTO = expedientesConverter.convert(expediente);

		return expedienteDTO;
	}

    /**
     * Like findOneExpedienteByEntidad, but the repository query chooses the row by its last
     * modification date.
     */
    public ExpedienteDTO findOneExpedienteByEntidadAndLastModifiedDate(Long idEntidad)
    {

        ExpedienteDTO expedienteDTO = new ExpedienteDTO();

        Expedientes expediente = expedientesRepository.findOneExpedienteByEntidadAndLastModifiedDate(idEntidad);

        expedienteDTO = expedientesConverter.convert(expediente);

        return expedienteDTO;
    }

	/**
	 * Like findOneExpedienteByEntidadAndLastModifiedDate, through the repository query that also
	 * involves the request.
	 */
	public ExpedienteDTO findOneExpedienteByEntidadAndSolicitudAndLastModifiedDate(Long idEntidad)
	{

		ExpedienteDTO expedienteDTO = new ExpedienteDTO();

		Expedientes expediente = expedientesRepository.findOneExpedienteByEntidadAndSolicitudAndLastModifiedDate(idEntidad);

		expedienteDTO = expedientesConverter.convert(expediente);

		return expedienteDTO;
	}

	/**
	 * Counterpart of the previous method, where the repository query picks the row by the first
	 * modification date.
	 */
	public ExpedienteDTO findOneExpedienteByEntidadAndSolicitudAndFirstModifiedDate(Long idEntidad)
	{

		ExpedienteDTO expedienteDTO = new ExpedienteDTO();

		Expedientes expediente = expedientesRepository.findOneExpedienteByEntidadAndSolicitudAndFirstModifiedDate(idEntidad);

		expedienteDTO = expedientesConverter.convert(expediente);

		return expedienteDTO;
	}

	/**
	 * Takes a request id and returns the case the repository query links to it.
	 */
	public ExpedienteDTO findOneSolicitudbyExpediente(Long idSolicitud){

		ExpedienteDTO expedienteDTO = new ExpedienteDTO();

		Expedientes expediente = expedientesRepository.findOneSolicitudbyExpediente(idSolicitud);

		expedienteDTO = expedientesConverter.convert(expediente);

		return expedienteDTO;
	}
	
}
