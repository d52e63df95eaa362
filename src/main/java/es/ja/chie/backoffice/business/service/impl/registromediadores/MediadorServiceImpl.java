/*
 * Turns the form data of electronic deliveries into stored persons, addresses, entities,
 * mediators, solicitudes, representatives and modification or cancellation rows, and also builds
 * the paged mediator search and the field validation of a mediator. procesarEntrega switches on
 * the expediente type code and calls one inscription, modification or cancellation handler, then
 * links the returned entity to the expediente and saves it. Handlers read forms through
 * obtenerCamposFormularioModelo, find people by identifier, and usually save a DTO and then reload
 * it by the base id that save leaves on it. The exclusive-agent inscription passes the unsaved
 * entity from its model 0 step into the model 1 or model 2 step.
 */
package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.common.DateUtil;
import es.ja.chie.backoffice.api.constants.ConstantesValidation;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registrolistacancelacion.ListaCancelacionService;
import es.ja.chie.backoffice.api.service.registrolistamodificacion.ListaModificacionService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrorepresentacion.RepresentacionService;
import es.ja.chie.backoffice.api.service.registrosolicitud.SolicitudService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registromediadores.MediadorConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import es.ja.chie.backoffice.model.repository.MediadorRepository;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.xml.bind.ValidationException;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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
 * Implementación del servicio de mediadores: búsquedas de mediadores, construcción
 * de los filtros del buscador paginado, ordenación y validación de los datos del mediador.
 */
@Service
@SuppressWarnings({"PMD.TooManyFields", "PMD.ExcessiveImports"})
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {
	
	/** LOG. */
	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);

	/** Código de identificación de la versión en los procesos de serialización/deserialización. */
	private static final long serialVersionUID = -4943219585984706326L;

	/** Constante LOGINFOINICIO. */
	private static final String LOGINFOINICIO = "INICIO";

	/** mediadoresConverter. */
	@Autowired
	private MediadorConverter mediadoresConverter;

	/** mediadoresRepository. */
	@Autowired
	private MediadorRepository mediadoresRepository;

	/** personaService. */
	@Autowired
	private PersonaService personaService;

	/** direccionService. */
	@Autowired
	private DireccionService direccionService;

	/** representacionService. */
	@Autowired
	private RepresentacionService representacionService;

	/** parametrosGeneralesService. */
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

    /** entidadService. */
	@Autowired
    private EntidadService entidadService;

	/** solicitudService. */
	@Autowired
    private SolicitudService solicitudService;

	/** listaCancelacionService. */
	@Autowired
	private ListaCancelacionService listaCancelacionService;

	/** listaModificacionService. */
	@Autowired
	private ListaModificacionService listaModificacionService;

	/** expedienteService. */
	@Autowired
	private ExpedienteService expedienteService;

	private boolean contineErrores = false;

	private boolean validacionMediador = false;

	private boolean validacionEntidad = false;

	private boolean validacionPersona = false;

	private boolean validacionDireccion = false;

	// This field has only accessors. datosRepresentanteFormularioModeloCero builds and returns its
	// own local list of the same name, so the handlers pass that returned list to the model 1 and
	// model 2 follow-ups rather than reading this field.
	private List<String> listaIdentificacionRepresentantes = null;

	// This field is reached through its accessors and is included in equals, hashCode and
	// toString. The inscription handlers work on a local variable or a parameter of the same name,
	// so the entity they prepare never passes through this field.
	private EntidadDTO entidadProcEsp;

	// Runs in a read-only transaction. Spring Data's Example.of with the default matcher ignores
	// null properties of the probe, so a freshly constructed Mediador filters only on the
	// properties it initialises to non-null values. The matched entities are converted to DTOs in
	// a single list call.
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<MediadorDTO> findListBuscadorMediador() {

		LOG.info("INICIO findListBuscadorMediador");

		Mediador entity = new Mediador();
		new ExampleMatcher.GenericPropertyMatcher().contains().ignoreCase();
		List<Mediador> resultEntity =mediadoresRepository.findAll( Example.of(entity));

		List<MediadorDTO> result = mediadoresConverter.convertListDTO(resultEntity);

		LOG.info("FIN findListBuscadorMediador");
		return result;
	}


	// Delegates to the repository's finder that takes no parameters and converts the single entity
	// it returns. What a null entity converts to is decided by MediadorConverter.
	public MediadorDTO findMediador() {

		LOG.info("INICIO findMediador");
		
		Mediador entity = mediadoresRepository.findMediadorByParameters();

		MediadorDTO result = mediadoresConverter.convert(entity);

		LOG.info("FIN findMediador");
		
		return result;
	}

	
	// Builds the specification for the paged search from the filter map. Keys come from three
	// screens: the mediator search form (keys ending in Busq) and the entity or person search
	// forms (entidad. keys, whose state, type and person-type values arrive as descriptions
	// instead of codes). Each non-blank value becomes one trimmed SearchCriteria on a join path.
	// Blank and missing values add nothing, so an empty map yields a specification with no
	// criteria.
	@Override
	@SuppressWarnings("PMD.CyclomaticComplexity")
	protected BaseSpecification<Mediador> buscadorEntityPaginado(final Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);


		// The mediator form sends state and entity-type codes directly, and these are the
		// defaults. The two blocks below overwrite them when the entity search form sent a
		// description instead.
		String tipoEstadoBusq = (String) filtros.get("tipoEstadoBusq");
		String tipoEntidadBusq = (String) filtros.get("tipoEntidadBusq");

		// When the entity form supplies a state description, the code is recovered from the
		// TIPO_ESTADO options. The search text is matched case-insensitively as a substring of
		// each option's description, and the option's key replaces the text.
		if(filtros.get("entidad.tipoEstadoDto.valor") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA DE ENTIDAD
			
			List<OpcionDTO> tipoEstado= new ArrayList<>();
			tipoEstado = parametrosGeneralesService.findByTipo("TIPO_ESTADO");
			tipoEstadoBusq = (String) filtros.get("entidad.tipoEstadoDto.valor");
			// Como el tipoEstado en ese filtro viene con su descripcion pero en bbdd está con el cod
			for (OpcionDTO opcionDTO : tipoEstado) {
				// The loop has no break, so when several descriptions contain the text, the last
				// match in list order wins. If none matches, tipoEstadoBusq keeps the raw
				// description, which then goes into the criterion as typed. Example: the text alta
				// against descriptions Alta and Baja matches only Alta and takes its key.
				if(opcionDTO.getValor().toUpperCase().contains(tipoEstadoBusq.toUpperCase())) {
					// Le ponemos como tipoEstadoBusq su clave para los filtros
					tipoEstadoBusq = opcionDTO.getClave();
				}
			}
		}
		// The same lookup as for the state, run against the TIPO_ENTIDAD options, turns an
		// entity-type description from the entity form into its stored key.
		if(filtros.get("entidad.tipoEntidadDto.valor") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA DE ENTIDAD
			

			List<OpcionDTO> tipoEntidad= new ArrayList<>();
			tipoEntidad = parametrosGeneralesService.findByTipo("TIPO_ENTIDAD");
			tipoEntidadBusq = (String) filtros.get("entidad.tipoEntidadDto.valor");
			// Como el tipoEntidad en ese filtro viene con su descripcion pero en bbdd está con el cod
			for (OpcionDTO opcionDTO : tipoEntidad) {
				// Case-insensitive substring match where the last match wins. A text that matches
				// no description is kept unchanged and searched as sent.
				if(opcionDTO.getValor().toUpperCase().contains(tipoEntidadBusq.toUpperCase())) {
					// Le ponemos como tipoEntidadBusq su clave para los filtros
					tipoEntidadBusq = opcionDTO.getClave();
				}
			}
		}

		// En esta variable se determinará si es persona física o jurídica
		String tipoPersonadBusq = "";
		// Upper-case markers that are looked for inside the person-type description sent by the
		// person search form.
		String tipoFisica = "FISICA";
		String tipoJuridica = "JURIDICA";
		
		// The mediator form's own key takes precedence and is used exactly as sent. Only the
		// person form's description is reduced to a one-letter code, in the second branch.
		if(filtros.get("tipoPersonadBusq") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA (<SEARCHCRITERIA>)
			tipoPersonadBusq = (String) filtros.get("tipoPersonadBusq");
		} else if(filtros.get("entidad.persona.tipo") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA DE PERSONA
			tipoPersonadBusq = (String) filtros.get("entidad.persona.tipo");
			// Example: a description persona fisica upper-cases to PERSONA FISICA, contains FISICA
			// and becomes F, and one containing JURIDICA becomes J. FISICA is tested first. A
			// description that contains neither marker is kept as sent.
			if(tipoPersonadBusq.toUpperCase().contains(tipoFisica)) {
				tipoPersonadBusq = "F";
			} else if(tipoPersonadBusq.toUpperCase().contains(tipoJuridica)) {
				tipoPersonadBusq = "J";
			}
		}
		
		

		// The identification type comes only from the mediator search form. The entity and person
		// forms have no equivalent key here.
		String tipoIdentiBusq = (String) filtros.get("tipoIdentiBusq");

		String claveRegistralBusq = "";
		String identificacionBusq = "";
		String nacionalidadBusq = "";
		String nombreBusq = "";
		String apellido1Busq = "";
		String apellido2Busq = "";
		String denominacionSocialBusq = "";
		
		// Each of these pairs prefers the mediator form's key and falls back to the entity or
		// person form's key. The fallback may be null, and the isNotBlank checks below treat null
		// as absent.
		if(filtros.get("claveRegistralBusq") != null) {
			claveRegistralBusq = (String) filtros.get("claveRegistralBusq");
		} else {
			claveRegistralBusq = (String) filtros.get("entidad.clave");
		}
		
		if(filtros.get("identificacionBusq") != null) {
			identificacionBusq = (String) filtros.get("identificacionBusq");
		} else {
			identificacionBusq = (String) filtros.get("entidad.persona.identificacion");
		}
		
		// Nationality, both surnames and the company name are read only from the mediator form's
		// keys. A missing key leaves null, which adds no criterion.
		nacionalidadBusq = (String) filtros.get("nacionalidadBusq");
		
		if(filtros.get("nombreBusq") != null) {
			nombreBusq = (String) filtros.get("nombreBusq");
		} else {
			nombreBusq = (String) filtros.get("entidad.persona.nombre");
		}
		
		apellido1Busq = (String) filtros.get("apellido1Busq");
		apellido2Busq = (String) filtros.get("apellido2Busq");
		denominacionSocialBusq = (String) filtros.get("denominacionSocialBusq");

		// Criteria are added in a fixed order. How BaseSpecification combines them into one
		// predicate is decided in that class.
		BaseSpecification<Mediador> mediadorSpecification = new BaseSpecification<Mediador>();

		// CASO 1: Nos viene una etiqueta "TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC" porque se está creando un
		// expediente de CANCELACIÓN (de parte o de oficio). Por eso se tiene que mostrar en ese listado los mediadores
		// en los estados de alta, inactivo y suspendido.
		if (StringUtils.isNotBlank(tipoEstadoBusq) && "TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC".equals(tipoEstadoBusq)) {
			// Filtramos el listado de mediadores por estado = Alta, estado = Inactivo o estado = Suspendido.
			LOG.info("Filtrado del listado de mediadores en estados ALTA, INACTIVO o SUSPENDIDO por ser creación de expedientes de CANCELACIÓN (de parte o de oficio.)");
			// The marker text itself is passed as the criterion value. The dedicated
			// SearchOperation is what turns it into the three-state condition, so this branch has
			// to be tested before the generic one or the marker would be matched literally as a
			// state.
			mediadorSpecification
					.add(new SearchCriteria("entidad.tipoEstado", tipoEstadoBusq.trim(), SearchOperation.OR_JOIN_LIKE_RELATION_TRIPLE_ESTADO_MED_EXP_CANC));
			// CASO 2: Resto de búsquedas de mediadores con un estado indicado
		} else if (StringUtils.isNotBlank(tipoEstadoBusq)) {
			// Filtramos el listado de mediadores por 1 estado (ALTA, BAJA, etc.)
			LOG.info("Filtrado normal del listado de mediadores sin filtrar por los 3 estados simultáneamente (Alta, inactivo, suspendido.)");
			// Any other non-blank state is a single code, or the raw description when the lookup
			// above found no matching option.
			mediadorSpecification
					.add(new SearchCriteria("entidad.tipoEstado", tipoEstadoBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		// From here on each filter is independent: a non-blank value adds one JOIN_LIKE_RELATION
		// criterion on its path with surrounding spaces trimmed, and a blank value is skipped.
		if (StringUtils.isNotBlank(tipoEntidadBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.tipoEntidad", tipoEntidadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		// Holds F or J after the mapping above, or the mediator form's value exactly as it was
		// sent.
		if (StringUtils.isNotBlank(tipoPersonadBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.tipo", tipoPersonadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(tipoIdentiBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.tipoIdent", tipoIdentiBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		// Entity registry key, taken from claveRegistralBusq or, failing that, from the entity
		// form's entidad.clave.
		if (StringUtils.isNotBlank(claveRegistralBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.clave", claveRegistralBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		// Person identifier, taken from identificacionBusq or, failing that, from the person
		// form's entidad.persona.identificacion.
		if (StringUtils.isNotBlank(identificacionBusq)) {
			mediadorSpecification.add(
					new SearchCriteria("entidad.persona.identificacion", identificacionBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		if (StringUtils.isNotBlank(nacionalidadBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.nacionalidad", nacionalidadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		// Person first name, taken from nombreBusq or, failing that, from the person form's
		// entidad.persona.nombre.
		if (StringUtils.isNotBlank(nombreBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.nombre", nombreBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		if (StringUtils.isNotBlank(apellido1Busq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.apellido1", apellido1Busq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		if (StringUtils.isNotBlank(apellido2Busq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.apellido2", apellido2Busq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		// The company-name filter goes on the persona's denominacion field.
		if (StringUtils.isNotBlank(denominacionSocialBusq)) {
			mediadorSpecification.add(new SearchCriteria("entidad.persona.denominacion", denominacionSocialBusq.trim(),
					SearchOperation.JOIN_LIKE_RELATION));
		}

		// May hold no criteria at all when every filter was blank or missing.
		return mediadorSpecification;
	}


	// Delegates unchanged to BaseServiceImpl.save. The inscription handlers call this and then
	// reload the mediator with findById on the base id that the save leaves on the DTO.
	@Override
	public boolean save(MediadorDTO dto) {
		return super.save(dto);
	}


	// Supplies the repository as the specification executor that BaseServiceImpl runs the result
	// of buscadorEntityPaginado against.
	@Override
	public JpaSpecificationExecutor<Mediador>  getRepositorySpecification() {
		return mediadoresRepository;
	}


	// Post-processing hook for search results. This implementation returns the list exactly as it
	// receives it.
	@Override
	protected List<MediadorDTO> tratamientoListaResultados(List<MediadorDTO> listaDto) {
		return listaDto;
	}

	// The converter BaseServiceImpl uses between Mediador entities and MediadorDTOs.
	@Override
	public BaseConverter<Mediador, MediadorDTO> getConverter() {
		return mediadoresConverter;
	}

	// The plain JPA repository BaseServiceImpl uses for saves and lookups by id.
	@Override
	public JpaRepository<Mediador, Long> getRepository() {
		return mediadoresRepository;
	}

	// Builds the page request for the search. Only the exact text ASCENDING sorts ascending;
	// DESCENDING, null and any other value sort descending. Example: page 2, pageSize 10,
	// sortField entidad.clave and sortOrder null give the third page of ten rows, since Spring
	// page indexes start at zero, sorted by entidad.clave descending.
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas;
		
		if("ASCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
        } else if ("DESCENDING".equals(sortOrder)) {
        	filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
        }else   if("ASCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
        }  else {
        	filtroColumnas = PageRequest.of(page,pageSize, Sort.by(sortField).descending());
        }
	
		return filtroColumnas;
	}

	// Collects the messages from each check into the returned list, so an empty list means the DTO
	// passed. The checks are all called in order, and what each adds is decided in Utils. The
	// getter chains need a non-null entity and social address, and, when a persona is present, a
	// non-null persona address, or a NullPointerException is thrown.
	@Override
	public List<MensajeValidacionDTO> validate(MediadorDTO mediador) throws ValidationException {
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();
		// The mediator's share figures (participations, nominal value and capital) are checked as
		// required values.
		Utils.validaObligatorio(ConstantesValidation.PARTICIPACIONES, mediador.getParticipaciones(), mensajes);
		Utils.validaObligatorio(ConstantesValidation.VALOR_NOMINAL, mediador.getValorNominal(), mensajes);
		Utils.validaObligatorio(ConstantesValidation.CAPITAL, mediador.getCapital(), mensajes);

		// Date fields go through validaFecha instead of the required-value check.
		Utils.validaFecha(ConstantesValidation.FECHA_DILIGENCIA, mediador.getFechaDiligencia(), mensajes);

		// Entity type and state are checked with the DTO variant of the required-value check.
		Utils.validaObligatorioDTO(ConstantesValidation.TIPO_ENTIDAD, mediador.getEntidad().getTipoEntidad(), mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.TIPO_ESTADO, mediador.getEntidad().getTipoEstado(), mensajes);
		Utils.validaFecha(ConstantesValidation.FECHA_INICIO, mediador.getEntidad().getFechaInicio(), mensajes);
		
		// Street type, street name and number of the social address are required. Each call also
		// passes 300L as the extra argument of validaObligatorio.
		Utils.validaObligatorio(ConstantesValidation.TIPO_VIA_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getTipoVia(),300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NOMBRE_VIA_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getNombreVia(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NUMERO_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getNumero(), 300L, mensajes);

		// Province and municipality are checked as DTOs on the social address.
		Utils.validaObligatorioDTO(ConstantesValidation.PROVINCIA_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getProvinciaDTO(), mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.MUNICIPIO_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getMunicipioDTO(), mensajes);
		// The postal-code pattern accepts five digits from 01000 to 52999: a 0 followed by 1 to 9
		// and three digits, a 1 to 4 followed by four digits, or a 5 followed by 0 to 2 and three
		// digits. Example: 28001 passes through the middle alternative, while 00100 and 53000
		// fail.
		Utils.validaCodigoPostal(ConstantesValidation.CP_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial(),
				"^(?:0[1-9]\\d{3}|[1-4]\\d{4}|5[0-2]\\d{3})$",mensajes);

		// The person block is optional. An entity without a persona skips every person check and
		// every check on the personal address.
		if (mediador.getEntidad().getPersona() != null) {
			// Name, both surnames, person type, sex, country and identification type are required
			// for any persona, legal persons included.
			Utils.validaObligatorio(ConstantesValidation.NOMBRE, mediador.getEntidad().getPersona().getNombre(),300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.APELLIDO1, mediador.getEntidad().getPersona().getApellido1(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.APELLIDO2, mediador.getEntidad().getPersona().getApellido2(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.TIPO, mediador.getEntidad().getPersona().getTipo(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.SEXO, mediador.getEntidad().getPersona().getSexo(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.NACIONALIDAD, mediador.getEntidad().getPersona().getPais(), 300L, mensajes);
			// After these checks a filled identifier is tested against a pattern chosen by
			// identification type, compared ignoring case, and for NIF also by person type. The
			// first matching branch wins. A NIF whose person type is neither F or PERSONA_FISICA
			// nor J or PERSONA_JURIDICA, and any other identification type, gets no pattern check
			// at all.
			Utils.validaObligatorio(ConstantesValidation.TIPO_IDENTIDAD, mediador.getEntidad().getPersona().getTipoIdent(), 300L, mensajes);

			// Si se ha rellenado el input de identificación (DNI, NIE o CIF)
			if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getIdentificacion())) {
				// Si es un DNI
				if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "DNI".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())) {
					// DNI pattern: exactly eight digits followed by one upper-case letter.
					// Example: 12345678Z matches, while 1234567Z, with seven digits, does not.
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes, "^(\\d{8})([A-Z])$");
					// Si es un NIF de persona física
				} else if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "NIF".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())
						&& mediador.getEntidad().getPersona().getTipo() != null
						&& ("PERSONA_FISICA".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipo())
								|| "F".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipo()))) {
					// A physical person's NIF uses the same pattern as a DNI: eight digits and one
					// upper-case letter.
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes, "^(\\d{8})([A-Z])$");
					// Si es un NIE
				} else if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "NIE".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())) {
					// NIE pattern: X, Y or Z, then seven or eight digits, then one upper-case
					// letter. Example: X1234567L has seven digits and matches.
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes, "^[XYZ]\\d{7,8}[A-Z]$");
				} else if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "CIF".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())) {
					// Si es un CIF de una organizacion
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes,
							"^([ABCDEFGHJKLMNPQRSUVW])(\\d{7})([0-9A-J])$");
				} else if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "NIF".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())
						&& mediador.getEntidad().getPersona().getTipo() != null
						&& ("PERSONA_JURIDICA".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipo())
								|| "J".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipo()))) {
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes,
							"^([ABCDEFGHJKLMNPQRSUVW])(\\d{7})([0-9A-J])$");
				}
			} else {
				// A blank identifier goes to the required-value check instead, so it produces a
				// missing-value message rather than a pattern error.
				Utils.validaObligatorio(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(),300L, mensajes);
			}

			// The birth date goes through the date check. Whether an empty date is accepted is
			// decided in Utils.
			Utils.validaFecha(ConstantesValidation.FECHA_NACIMIENTO, mediador.getEntidad().getPersona().getFechaNacimiento(), mensajes);

			// Checks on the personal address. The persona must carry a non-null address here, or
			// the getter chain throws.
			Utils.validaObligatorio(ConstantesValidation.TIPO_VIA_PERSONA, mediador.getEntidad().getPersona().getDireccion().getTipoVia(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.NOMBRE_VIA_PERSONA, mediador.getEntidad().getPersona().getDireccion().getNombreVia(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.NUMERO_PERSONA, mediador.getEntidad().getPersona().getDireccion().getNumero(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.PAIS_PERSONA, mediador.getEntidad().getPersona().getDireccion().getPais(), 300L, mensajes);

			Utils.validaObligatorioDTO(ConstantesValidation.PROVINCIA_PERSONA, mediador.getEntidad().getPersona().getDireccion().getProvinciaDTO(), mensajes);
			Utils.validaObligatorioDTO(ConstantesValidation.MUNICIPIO_PERSONA, mediador.getEntidad().getPersona().getDireccion().getMunicipioDTO(), mensajes);
			// The personal address uses the same 01000 to 52999 postal-code pattern as the social
			// address.
			Utils.validaCodigoPostal(ConstantesValidation.CP_PERSONA, mediador.getEntidad().getPersona().getDireccion(),
					"^(?:0[1-9]\\d{3}|[1-4]\\d{4}|5[0-2]\\d{3})$",mensajes);
			// The e-mail goes through validarNif with an e-mail pattern: one or more dot-separated
			// runs of word characters and the listed symbols, an @, one or more labels of letters,
			// digits and hyphens each followed by a dot, and a final run of two to six letters.
			Utils.validarNif("Email", mediador.getEntidad().getPersona().getEmail(), mensajes,
					"^[\\w!#$%&’*+/=?`{|}~^-]+(?:\\.[\\w!#$%&’*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
		}

		// The list is empty when every check passed.
		return mensajes;
	}

	// This one-argument overload returns null. Deliveries are processed by the overload that also
	// takes the ExpedienteDTO.
	@Override
	public MediadorDTO procesarEntrega(EntregaDTO entrega) {
		return null;
	}

	/**
	 * Registra los datos de la entidad solicitante, la persona solicitante, el
	 * domicilio de notificación y los representantes para dar de alta un
	 * expediente de inscripción.
	 */
	public MediadorDTO tipoExpedienteInscripcion(EntregaDTO entrega, String tipoMediador, String tipoPersona) {
		// Four outcomes depend on the person found for SOLI1_NUMIDENT. A known person whose entity
		// is in MEDIADORES_BAJA is registered again. A known person without an entity gets a new
		// entity and mediator. A known person whose entity is in any other state is rejected with
		// an error log. An unknown person gets a new person, entity and mediator.
		LOG.info(
				" Metodo tipoExpedienteInscripcion : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");

		MediadorDTO mediador = new MediadorDTO();
		EntidadDTO entidad = new EntidadDTO();
		// The map must exist. A delivery without a form whose id contains MODELO_0 makes the first
		// get throw NullPointerException.
		Map<String, String> camposFormulario = this.obtenerCamposFormularioModelo(entrega, "MODELO_0");
		// Crear Persona, Entidad y Solicitud con los datos del formulario recibido //
		String cif = camposFormulario.get("SOLI1_NUMIDENT");

		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// The person is looked up by the applicant's identifier, and the result selects every
		// branch below.
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cif);
		if (personaExiste != null && personaExiste.getId() != null) {
			EntidadDTO entidadExiste = entidadService.findEntidadByPersona(personaExiste.getId());
			// Only an entity in MEDIADORES_BAJA, compared ignoring case, can be registered again
			// through this branch.
			if (entidadExiste != null && entidadExiste.getId() != null
					&& StringUtils.equalsIgnoreCase(entidadExiste.getTipoEstado(), "MEDIADORES_BAJA")) {
				// Whether the old entity has a stored mediator decides between updating that
				// mediator and building a new one.
				MediadorDTO mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());
				if (mediadorExiste != null && mediadorExiste.getBaseId() != null) {
					LOG.info("Si el mediador existe, creamos dirección nueva.");

					// A fresh social address is built from the SOLI1_ fields and saved, then
					// reloaded so that it carries its id before any entity or person points at it.
					DireccionDTO domicilioSocial = new DireccionDTO();
					domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
					domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
					domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
					domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
					direccionService.save(domicilioSocial);
					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());

					// Either flag turns on a separate notification address. BooleanUtils.toBoolean
					// treats null and unrecognised text as false and true as true, ignoring case.
					String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
					String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
					DireccionDTO domicilioNotificacion = null;
					if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotificPJ)) {
						LOG.info("Se setean datos del domicilio notificación.");
						domicilioNotificacion = new DireccionDTO();
						domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
						domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
						domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
						domicilioNotificacion.setEstado("AC");
						domicilioNotificacion.setFechaAlta(new Date());
						domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
						domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
						domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
						domicilioNotificacion.setPais(camposFormulario.get("NOTIF_CODPAIS"));
						domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
						domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
						domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
						domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
						domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
						domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
						domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));

						// The notification address is saved and reloaded on its own, before any
						// entity refers to it.
						direccionService.save(domicilioNotificacion);
						domicilioNotificacion = direccionService.findById(domicilioNotificacion.getBaseId());
					}

					// If the old entity has the requested mediator type, that entity and its
					// mediator are reused. If the type differs, the old entity is left as it is
					// and a new entity and mediator are created for the same person.
					if (StringUtils.equalsIgnoreCase(entidadExiste.getTipoEntidad(), tipoMediador)) {
						LOG.info(
								"Si la entidad existe y está en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");
						// The move to the pending-inscription state is saved first and the entity
						// reloaded, so the mediator fetched next sees the updated entity.
						entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						// Se recupera el mediador asociado a la entidad
						mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());
						LOG.info("Si la entidad/mediador es del mismo tipo utilizamos mediador existente.");
						// The reused mediator's entity takes the new social address and the form's
						// contact data, and the entity is saved through entidadService. The
						// persona is saved again after the branch ends.
						mediador = mediadorExiste;
						mediador.getEntidad().setDireccionDomicilioSocial(domicilioSocial);
						mediador.getEntidad().getPersona().setEmail(camposFormulario.get("SOLI1_EMAIL"));
						mediador.getEntidad().getPersona().setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
						mediador.getEntidad().getPersona().setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
						mediador.getEntidad().getPersona().setFax(camposFormulario.get("SOLI1_FAX"));
						mediador.getEntidad().getPersona().setLugarNacim(camposFormulario.get("SOLI1_LUGARNACIM"));
						mediador.getEntidad().getPersona().setNacionalidad(camposFormulario.get("SOLI1_CODNACION"));
						// The notification address and contacts are set only when one of the
						// notification flags was on. Otherwise the entity keeps the ones it
						// already had.
						if (domicilioNotificacion != null) {
							mediador.getEntidad().setDomicilioNotificacion(domicilioNotificacion);
							mediador.getEntidad().getPersona().setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
							mediador.getEntidad().getPersona().setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
							mediador.getEntidad().getPersona().setFaxNotif(camposFormulario.get("NOTIF_FAX"));
						}

						entidadService.save(mediador.getEntidad());
					} else {
						LOG.info("Si la entidad/mediador es de distinto tipo creamos nueva entidad/mediador.");
						// The existing person gets the new social address and contact data, and is
						// modified and reloaded, so the new entity can point at a stored person.
						personaExiste.setDireccion(domicilioSocial);
						personaExiste.setEmail(camposFormulario.get("SOLI1_EMAIL"));
						personaExiste.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
						personaExiste.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));

						personaExiste.setFax(camposFormulario.get("SOLI1_FAX"));
						personaExiste.setLugarNacim(camposFormulario.get("SOLI1_LUGARNACIM"));
						personaExiste.setNacionalidad(camposFormulario.get("SOLI1_CODNACION"));
						if (domicilioNotificacion != null) {
							personaExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
							personaExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
							personaExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
						}

						personaService.modify(personaExiste);
						personaExiste = personaService.findById(personaExiste.getBaseId());

						LOG.info("Se setean datos de la entidad");
						ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
						// The state code comes from the general parameters by key. A missing
						// parameter makes getClave throw here.
						parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
						entidad.setTipoEstado(parametros.getClave());
						entidad.setTipoEntidad(tipoMediador);
						entidad.setClave(camposFormulario.get("SOLI_CLAVE"));
						entidad.setEstado("AC");
						entidad.setTipoAmbito("AMBITO_AUTONOMICO");
						// The entity is first saved bare, without person or addresses, and
						// reloaded for its id. The already stored person and addresses are
						// attached afterwards with modify, so they are referenced rather than
						// saved again as new rows.
						entidad.setPersona(null);
						entidad.setDireccionDomicilioSocial(null);
						entidad.setDomicilioNotificacion(null);
						entidad.setFechaEstado(DateUtil.horaDiaActual());

						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidad);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());

						entidad.setPersona(personaExiste);
						entidad.setDireccionDomicilioSocial(domicilioSocial);

						if (domicilioNotificacion != null) {
							entidad.setDomicilioNotificacion(domicilioNotificacion);
						}

						entidadService.modify(entidad);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());

						LOG.info("Se setean datos del mediador");
						// New mediators start with zero capital, participations and nominal value,
						// every yes/no flag false, the fixed control text, and control and
						// diligence dates set to now.
						mediador.setAsumeRC(false);
						mediador.setCapital(Double.parseDouble("0"));
						mediador.setCoberturaInmediata(false);
						mediador.setEstado("AC");
						mediador.setFechaControl(new Date());
						mediador.setFechaDiligencia(new Date());
						mediador.setFondosAjenos(false);
						mediador.setPacto(false);
						mediador.setParticipaciones(Long.valueOf("0"));
						mediador.setControl("Texto control");
						mediador.setValorNominal(Double.parseDouble("0"));
						mediador.setEntidad(entidad);

						LOG.info("Se guarda el mediador en BBDD.");
						// Saved through this service and reloaded by id, so the mediator returned
						// is the stored one.
						save(mediador);
						LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
						mediador = findById(mediador.getBaseId());

					}

				} else {
					// The entity is in BAJA but has no mediator. A new mediator is built with the
					// default values and tied to the old entity once that entity is updated.
					LOG.info("Se setean datos del mediador si el mediador no existe.");
					mediador.setAsumeRC(false);
					mediador.setCapital(Double.parseDouble("0"));
					mediador.setCoberturaInmediata(false);
					mediador.setEstado("AC");
					mediador.setFechaControl(new Date());
					mediador.setFechaDiligencia(new Date());
					mediador.setFondosAjenos(false);
					mediador.setPacto(false);
					mediador.setParticipaciones(Long.valueOf("0"));
					mediador.setControl("Texto control");
					mediador.setValorNominal(Double.parseDouble("0"));

					LOG.info(
							"Si la entidad existe y está en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");
					entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
					LOG.info("Se guarda la entidad en BBDD");
					entidadService.save(entidadExiste);
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadExiste = entidadService.findById(entidadExiste.getBaseId());

					// An existing social address is rewritten in place from the form and saved
					// with the entity. A missing one is created, attached and saved with the
					// entity. Either way the entity is reloaded afterwards.
					if (entidadExiste.getDireccionDomicilioSocial() != null) {
						entidadExiste.getDireccionDomicilioSocial().setBloque(camposFormulario.get("SOLI1_BLOQUE"));
						entidadExiste.getDireccionDomicilioSocial().setCodigoPostal(camposFormulario.get("SOLI1_CP"));
						entidadExiste.getDireccionDomicilioSocial().setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
						entidadExiste.getDireccionDomicilioSocial().setEstado("AC");
						entidadExiste.getDireccionDomicilioSocial().setFechaAlta(new Date());
						entidadExiste.getDireccionDomicilioSocial()
								.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
						entidadExiste.getDireccionDomicilioSocial()
								.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
						entidadExiste.getDireccionDomicilioSocial()
								.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
						entidadExiste.getDireccionDomicilioSocial().setNumero(camposFormulario.get("SOLI1_NUMERO"));
						entidadExiste.getDireccionDomicilioSocial().setPais(camposFormulario.get("SOLI1_CODPAIS"));
						entidadExiste.getDireccionDomicilioSocial().setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
						entidadExiste.getDireccionDomicilioSocial().setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
						entidadExiste.getDireccionDomicilioSocial().setPortal(camposFormulario.get("SOLI1_PORTAL"));
						entidadExiste.getDireccionDomicilioSocial().setProvincia(camposFormulario.get("SOLI1_CODPROV"));
						entidadExiste.getDireccionDomicilioSocial().setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
						entidadExiste.getDireccionDomicilioSocial().setPais(camposFormulario.get("SOLI1_CODPAIS"));

						entidadService.save(entidadExiste);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

					} else {
						DireccionDTO domicilioSocial = new DireccionDTO();
						domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
						domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
						domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
						domicilioSocial.setEstado("AC");
						domicilioSocial.setFechaAlta(new Date());
						domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
						domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
						domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
						domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
						domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
						domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
						domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
						domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
						domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
						domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
						domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));

						entidadExiste.setDireccionDomicilioSocial(domicilioSocial);

						entidadService.save(entidadExiste);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());
					}
					DireccionDTO domicilioNotificacion = null;
					String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
					String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
					// Here the notification address is saved and reloaded first, then attached,
					// and the entity is saved again. The persona's notification contacts are saved
					// separately through personaService.
					if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotificPJ)) {
						LOG.info("Se setean datos del domicilio notificación.");
						domicilioNotificacion = new DireccionDTO();
						domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
						domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
						domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
						domicilioNotificacion.setEstado("AC");
						domicilioNotificacion.setFechaAlta(new Date());
						domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
						domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
						domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
						domicilioNotificacion.setPais(camposFormulario.get("NOTIF_CODPAIS"));
						domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
						domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
						domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
						domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
						domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
						domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
						domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));

						direccionService.save(domicilioNotificacion);
						domicilioNotificacion = direccionService.findById(domicilioNotificacion.getBaseId());
						entidadExiste.setDomicilioNotificacion(domicilioNotificacion);
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						// The reloaded entity must have a non-null persona for these setters to
						// run.
						entidadExiste.getPersona().setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
						entidadExiste.getPersona().setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
						entidadExiste.getPersona().setFaxNotif(camposFormulario.get("NOTIF_FAX"));

						personaService.save(entidadExiste.getPersona());

					}
					LOG.info(
							"Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					// The mediator is saved only after its entity is stored and reloaded, so it
					// points at the stored row.
					mediador.setEntidad(entidadExiste);
					LOG.info("Se guarda el mediador en BBDD.");
					save(mediador);
					LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
					mediador = findById(mediador.getBaseId());
				}
				// After any of the BAJA paths the person's own address is set to the entity's
				// social address and the person is saved, keeping both in step. The entity must
				// carry a persona for this step.
				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());

					LOG.info("Se actualiza la persona en BBDD.");
					personaService.save(mediador.getEntidad().getPersona());
				}
				LOG.info("Se crean los representantes del formulario.");

				// Representatives come from the MODELO_0 form. The list of identifiers it returns
				// is not used here.
				datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
			} else if (personaExiste != null && personaExiste.getId() != null
					&& (entidadExiste == null || entidadExiste.getId() == null)) {
				// Known person without an entity. When the person's stored address has an id it is
				// reused and overwritten from the form; otherwise a new, unsaved address is
				// filled.
				DireccionDTO domicilioSocial = new DireccionDTO();
				if (personaExiste.getDireccion() == null || personaExiste.getDireccion().getBaseId() == null) {
					domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
					domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
					domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
					domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
				} else {
					domicilioSocial = personaExiste.getDireccion();

					domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
					domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
					domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
					domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
				}

				personaExiste.setEmail(camposFormulario.get("SOLI1_EMAIL"));
				personaExiste.setEstado("AC");
				personaExiste.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
				personaExiste.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
				personaExiste.setTipo(tipoPersona);

				// A CIF applicant is stored with identification type NIF, its name as the company
				// name, and a dash in both surnames. Other identification types are copied as
				// sent.
				if (camposFormulario.get("SOLI1_TIPOIDENT") != null
						&& "CIF".equalsIgnoreCase(camposFormulario.get("SOLI1_TIPOIDENT"))) {
					personaExiste.setTipoIdent("NIF");
					personaExiste.setDenominacion(camposFormulario.get("SOLI1_NOMBRE"));
					personaExiste.setApellido1("-");
					personaExiste.setApellido2("-");
				} else {
					personaExiste.setTipoIdent(camposFormulario.get("SOLI1_TIPOIDENT"));
				}
				personaExiste.setFax(camposFormulario.get("SOLI1_FAX"));
				personaExiste.setLugarNacim(camposFormulario.get("SOLI1_LUGARNACIM"));
				personaExiste.setNacionalidad(camposFormulario.get("SOLI1_CODNACION"));
				personaExiste.setEstado("AC");
				// Notification contacts are copied onto the person whether or not a notification
				// address is requested.
				personaExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
				personaExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
				personaExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));

				String pattern = "dd/MM/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				final Date date = new Date();

				DireccionDTO domicilioNotificacion = null;

				String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
				String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
				// When a notification address is requested it is set on the new entity, and
				// datosDomicilioNotificacion, finding no entity id, builds, saves and attaches its
				// own address from the same NOTIF_ fields.
				if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotificPJ)) {
					LOG.info("Se setean datos del domicilio notificación.");
					domicilioNotificacion = new DireccionDTO();
					domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
					domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
					domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
					domicilioNotificacion.setEstado("AC");
					domicilioNotificacion.setFechaAlta(new Date());
					domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
					domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
					domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
					domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
					domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
					domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
					domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
					domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
					domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
					domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
					// The notification address is attached before datosDomicilioNotificacion runs.
					// The entity that call returns replaces the local one, so the fields set after
					// it land on the returned object.
					entidad.setDomicilioNotificacion(domicilioNotificacion);
					entidad = datosDomicilioNotificacion(entrega, entidad, false);
				} else {
					// With no notification requested, the entity carries no notification address.
					entidad.setDomicilioNotificacion(null);
				}

				ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
				parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

				LOG.info("Se setean datos de la entidad");
				entidad.setTipoEstado(parametros.getClave());
				entidad.setTipoEntidad(tipoMediador);
				entidad.setClave(camposFormulario.get("SOLI_CLAVE"));
				entidad.setEstado("AC");
				entidad.setTipoAmbito("AMBITO_AUTONOMICO");
				// Person and social address are kept off the first save and attached after it,
				// once the entity has an id.
				entidad.setPersona(null);
				entidad.setDireccionDomicilioSocial(null);
				entidad.setFechaEstado(DateUtil.horaDiaActual());

				LOG.info("Se setean datos del mediador");
				mediador.setAsumeRC(false);
				mediador.setCapital(Double.parseDouble("0"));
				mediador.setCoberturaInmediata(false);
				mediador.setEstado("AC");
				mediador.setFechaControl(new Date());
				mediador.setFechaDiligencia(new Date());
				mediador.setFondosAjenos(false);
				mediador.setPacto(false);
				mediador.setParticipaciones(Long.valueOf("0"));
				mediador.setControl("Texto control");
				mediador.setValorNominal(Double.parseDouble("0"));

				LOG.info("Se guarda la entidad en BBDD");
				// First save of the entity. Reloading it provides the id that the later modify
				// calls need.
				entidadService.save(entidad);
				LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
				entidad = entidadService.findById(entidad.getBaseId());

				LOG.info(
						"Se settea la direccion en la persona existente y se hace un modify de la persona.");
				// domicilioSocial is a constructed object in both branches above, so the choice
				// turns on its id. A new address is saved, reloaded and given to the person. An
				// existing one is modified in place, and the person already points at it.
				if (domicilioSocial == null || domicilioSocial.getBaseId() == null) {
					direccionService.save(domicilioSocial);
					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());
					personaExiste.setDireccion(domicilioSocial);
				} else {
					direccionService.modify(domicilioSocial);
					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());
				}

				LOG.info("Se settea la persona existente en la entidad y se hace un modify de la entidad.");
				// The person is modified and reloaded so the entity receives the stored version
				// together with its address id.
				personaService.modify(personaExiste);
				personaExiste = personaService.findById(personaExiste.getBaseId());

				entidad.setPersona(personaExiste);
				entidadService.modify(entidad);
				LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
				entidad = entidadService.findById(entidad.getBaseId());

				// The entity's social address is taken from the reloaded person's address, so both
				// point at the same stored address.
				entidad.setDireccionDomicilioSocial(entidad.getPersona().getDireccion());
				entidadService.modify(entidad);
				LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
				entidad = entidadService.findById(entidad.getBaseId());

				LOG.info(
						"Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
				mediador.setEntidad(entidad);
				LOG.info("Se guarda el mediador en BBDD.");
				// The mediator is saved with the fully linked entity and reloaded.
				save(mediador);
				LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
				mediador = findById(mediador.getBaseId());
				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
					LOG.info("Se actualiza la persona en BBDD.");
					personaService.save(mediador.getEntidad().getPersona());
				}
				// Representatives from MODELO_0 are tied to the new entity.
				datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);

			} else {
				// The known person's entity is in a state other than MEDIADORES_BAJA. Nothing is
				// stored, the mediator is returned without an entity, and procesarEntrega
				// therefore links no entity to the expediente.
				LOG.error(" El expediente de " + entrega.getTipoExpediente() + " con ID expediente trew@ :"
						+ entrega.getIdExpediente() + " , y tipo de solicitud de inscripcion"
						+ ", tiene un error debido a que se encuentra dado de alta el solicitante en nuestra BD con el CIF :"
						+ cif + " ,y por ello  no le asociamos la entidad solitante al expediente");
				mediador.setEntidad(null);
			}
		} else {
			/* Los datos de la dirección de la persona no existen en la BD */
			DireccionDTO domicilioSocial = new DireccionDTO();
			// Unknown person. A new address, person and entity are built here, and the address is
			// not saved through direccionService on its own.
			domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
			domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
			domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
			domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
			domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
			domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
			domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
			domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));

			// The new person is filled from the SOLI1_ fields, with the person type passed in,
			// which procesarEntrega sets to F or J.
			PersonaDTO persona = new PersonaDTO();
			persona.setNombre(camposFormulario.get("SOLI1_NOMBRE"));
			persona.setApellido1(camposFormulario.get("SOLI1_APELLIDO1"));
			persona.setApellido2(camposFormulario.get("SOLI1_APELLIDO2"));
			persona.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			persona.setDenominacion(camposFormulario.get("SOLICITANTE_NOMBRE"));
			persona.setIdentificacion(camposFormulario.get("SOLI1_NUMIDENT"));
			persona.setEstado("AC");
			persona.setSexo(camposFormulario.get("SOLI1_SEXO"));
			persona.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			persona.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			persona.setTipo(tipoPersona);
			// Same CIF rule as in the known-person branch: NIF type, company name from
			// SOLI1_NOMBRE, and dashes for the surnames.
			if (camposFormulario.get("SOLI1_TIPOIDENT") != null
					&& "CIF".equalsIgnoreCase(camposFormulario.get("SOLI1_TIPOIDENT"))) {
				persona.setTipoIdent("NIF");
				persona.setDenominacion(camposFormulario.get("SOLI1_NOMBRE"));
				persona.setApellido1("-");
				persona.setApellido2("-");
			} else {
				persona.setTipoIdent(camposFormulario.get("SOLI1_TIPOIDENT"));
			}
			persona.setFax(camposFormulario.get("SOLI1_FAX"));
			persona.setLugarNacim(camposFormulario.get("SOLI1_LUGARNACIM"));
			persona.setNacionalidad(camposFormulario.get("SOLI1_CODNACION"));
			persona.setEstado("AC");
			persona.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
			persona.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
			persona.setFaxNotif(camposFormulario.get("NOTIF_FAX"));

			// The person's address stays null and is set from the entity's social address after
			// the mediator has been stored.
			persona.setDireccion(null);

			String pattern = "dd/MM/yyyy";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			final Date date = new Date();

			DireccionDTO domicilioNotificacion = null;

			String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
			String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
			if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotificPJ)) {
				LOG.info("Se setean datos del domicilio notificación.");
				domicilioNotificacion = new DireccionDTO();
				domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
				domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
				domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
				domicilioNotificacion.setEstado("AC");
				domicilioNotificacion.setFechaAlta(new Date());
				domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
				domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
				domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
				domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
				domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
				domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
				domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
				domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
				domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
				domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
				// Same notification handling as in the known-person branch.
				entidad.setDomicilioNotificacion(domicilioNotificacion);
				entidad = datosDomicilioNotificacion(entrega, entidad, false);
			} else {
				entidad.setDomicilioNotificacion(null);
			}

			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

			LOG.info("Se setean datos de la solicitud");
			SolicitudDTO solicitud = new SolicitudDTO();
			solicitud.setSolicita("");
			solicitud.setClave(parametros.getClave());

			solicitud.setPersona(persona);
			solicitud.setDireccion(domicilioSocial);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setObservaciones("");

			LOG.info("Se setean datos de la entidad");
			entidad.setTipoEstado(parametros.getClave());
			entidad.setTipoEntidad(tipoMediador);
			entidad.setClave(camposFormulario.get("SOLI_CLAVE"));
			entidad.setEstado("AC");
			entidad.setTipoAmbito("AMBITO_AUTONOMICO");

			// Unlike the known-person branch, the new person and address are attached before the
			// entity's first save, so that single save receives them together with the entity.
			entidad.setPersona(persona);
			entidad.setDireccionDomicilioSocial(domicilioSocial);
			entidad.setFechaEstado(DateUtil.horaDiaActual());

			LOG.info("Se setean datos del mediador");
			mediador.setAsumeRC(false);
			mediador.setCapital(Double.parseDouble("0"));
			mediador.setCoberturaInmediata(false);
			mediador.setEstado("AC");
			mediador.setFechaControl(new Date());
			mediador.setFechaDiligencia(new Date());
			mediador.setFondosAjenos(false);
			mediador.setPacto(false);
			mediador.setParticipaciones(Long.valueOf("0"));
			mediador.setControl("Texto control");
			mediador.setValorNominal(Double.parseDouble("0"));

			LOG.info("Se guarda la entidad en BBDD");
			// The entity is saved and reloaded before the mediator that references it is saved.
			entidadService.save(entidad);
			LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
			entidad = entidadService.findById(entidad.getBaseId());

			LOG.info(
					"Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
			mediador.setEntidad(entidad);
			LOG.info("Se guarda el mediador en BBDD.");
			save(mediador);
			LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
			mediador = findById(mediador.getBaseId());
			// The reloaded entity's persona gets the social address and is saved again.
			if (mediador.getEntidad() != null) {
				LOG.info(
						"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
				mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
				LOG.info("Se actualiza la persona en BBDD.");
				personaService.save(mediador.getEntidad().getPersona());
			}

			// Representatives from MODELO_0 are linked last, once the entity has an id.
			datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);

		}
		// Returns the stored mediator, or a DTO with a null entity on the rejected branch.
		return mediador;
	}

	/**
	 * Registers a MODELO_0 delivery as a pending mediator application, branching on whether a
	 * person with the form's identifier already exists. The stored solicitud is handed back
	 * through expedienteDTO.setSolicitudEntidad, and the unsaved entity data (notification address,
	 * state and type) as the entity of the returned, unsaved mediador.
	 */
	public MediadorDTO tipoExpedienteInscripcionModeloCeroAE(EntregaDTO entrega, String tipoMediador,String tipoPersona, ExpedienteDTO expedienteDTO) {
		// Unlike the other inscription handlers, this step creates no entity or mediator. It
		// stores only the solicitud and, for an unknown applicant, the new person.
		LOG.info(" Metodo tipoExpedienteInscripcionModeloCeroAE : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");
		MediadorDTO mediadorDTO = new MediadorDTO();
		// Local to this call, so that a notification address or state from another delivery
		// does not carry over.
		EntidadDTO entidadProcEsp = new EntidadDTO();
		// Reads MODELO_0. A delivery without that form fails at the first get.
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
		/* Comenzamos a recoger datos de la entrega para hacer comprobaciones */
		String cif = camposFormulario.get("SOLI1_NUMIDENT");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// The applicant's identifier decides between linking an existing person and creating a new
		// one.
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cif);
		if (personaExiste != null && personaExiste.getId() != null) {
			//Añadimos el domicilio social
			DireccionDTO domicilioSocial = new DireccionDTO();

			// The social address is not saved through direccionService. It is passed to the
			// solicitud's save as the solicitud's address.
			domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
			domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
			domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
			domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
			domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
			domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
			domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
			domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));

			String pattern = "dd/MM/yyyy";
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			Date date = new Date();

			String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
			String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
			//Revisar regla checkNotificPJ y checkNotificPF
			if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotificPJ)) {
				// With either flag on, this address is set on the entity and then replaced by the
				// one datosDomicilioNotificacion builds and saves from the same NOTIF_ fields,
				// because the new entity has no id.
				DireccionDTO domicilioNotificacion = new DireccionDTO();
				domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
				domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
				domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
				domicilioNotificacion.setEstado("AC");
				domicilioNotificacion.setFechaAlta(new Date());
				domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
				domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
				domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
				domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
				domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
				domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
				domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
				domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
				domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
				domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
				entidadProcEsp.setDomicilioNotificacion(domicilioNotificacion);
				// Keep the reassignment, because the value returned by datosDomicilioNotificacion
				// replaces the entity that was just filled in.
				entidadProcEsp = datosDomicilioNotificacion(entrega, entidadProcEsp, false);

			} else {
				// With no notification requested, the entity carries no notification address into
				// the model 1 or model 2 step.
				entidadProcEsp.setDomicilioNotificacion(null);
			}

			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			// The state date is set to the current time from DateUtil.
			entidadProcEsp.setFechaEstado(DateUtil.horaDiaActual());
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			// The same parameter key is used both as the entity's state type and as the solicitud
			// type below.
			entidadProcEsp.setTipoEstado(parametros.getClave());
			entidadProcEsp.setTipoEntidad(tipoMediador);
			entidadProcEsp.setEstado("AC");
			// The ambit is left empty here. The entity goes back to procesarEntrega unsaved,
			// without a person or a social address.
			entidadProcEsp.setTipoAmbito("");
			entidadProcEsp.setDireccionDomicilioSocial(null);
			entidadProcEsp.setPersona(null);
			
			SolicitudDTO solicitud = new SolicitudDTO();
			// The solicitud key comes from SOLI_CLAVE.
			solicitud.setClave(camposFormulario.get("SOLI_CLAVE"));
			LOG.info("Se settea la persona a null para asociarla después de crear la solicitud.");
			solicitud.setPersona(null);
			solicitud.setDireccion(domicilioSocial);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setEstado("AC");
			// The applicant's contact details and notification contacts are kept on the solicitud
			// itself.
			solicitud.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			solicitud.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			solicitud.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			solicitud.setFax(camposFormulario.get("SOLI1_FAX"));
			solicitud.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
			solicitud.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
			solicitud.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
			LOG.info("Se guarda la solicitud en BBDD.");
			// The solicitud is saved without a person and reloaded for its id. The existing person
			// is then attached and the solicitud modified.
			solicitudService.save(solicitud);
			solicitud = solicitudService.findById(solicitud.getBaseId());
			LOG.info("Se settea la persona existente una vez creada la solicitud.");
			solicitud.setPersona(personaExiste);
			LOG.info("Se modifica la solicitud para asociar la persona existente.");
			solicitudService.modify(solicitud);

			solicitud = solicitudService.findById(solicitud.getBaseId());
			// This step does not save the expediente. The model 1 or model 2 step and
			// procesarEntrega save it later.
			expedienteDTO.setSolicitudEntidad(solicitud);
		} else {

			DireccionDTO domicilioSocial = new DireccionDTO();
			domicilioSocial.setBloque(camposFormulario.get("SOLI1_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormulario.get("SOLI1_CP"));
			domicilioSocial.setEscalera(camposFormulario.get("SOLI1_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormulario.get("SOLI1_POBLACION"));
			domicilioSocial.setMunicipio(camposFormulario.get("SOLI1_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormulario.get("SOLI1_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormulario.get("SOLI1_NUMERO"));
			domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormulario.get("SOLI1_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormulario.get("SOLI1_PISO"));
			domicilioSocial.setPortal(camposFormulario.get("SOLI1_PORTAL"));
			domicilioSocial.setProvincia(camposFormulario.get("SOLI1_CODPROV"));
			domicilioSocial.setTipoVia(camposFormulario.get("SOLI1_TIPOVIA"));
			domicilioSocial.setPais(camposFormulario.get("SOLI1_CODPAIS"));

			PersonaDTO persona = new PersonaDTO();
			// New applicant: both name and company name come from SOLICITANTE_NOMBRE.
			persona.setNombre(camposFormulario.get("SOLICITANTE_NOMBRE"));
			persona.setApellido1(camposFormulario.get("SOLI1_APELLIDO1"));
			persona.setApellido2(camposFormulario.get("SOLI1_APELLIDO2"));
			persona.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			persona.setDenominacion(camposFormulario.get("SOLICITANTE_NOMBRE"));
			persona.setIdentificacion(camposFormulario.get("SOLI1_NUMIDENT"));
			persona.setEstado("AC");
			persona.setSexo(camposFormulario.get("SOLI1_SEXO"));
			persona.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			persona.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			persona.setTipo(tipoPersona);
			// A CIF is stored as type NIF. Other identification types are copied unchanged.
			if (camposFormulario.get("SOLI1_TIPOIDENT") != null && "CIF".equalsIgnoreCase(camposFormulario.get("SOLI1_TIPOIDENT"))) {
				persona.setTipoIdent("NIF");
			} else {
				persona.setTipoIdent(camposFormulario.get("SOLI1_TIPOIDENT"));
			}
			persona.setFax(camposFormulario.get("SOLI1_FAX"));

			persona.setLugarNacim(camposFormulario.get("SOLI1_LUGARNACIM"));
			persona.setNacionalidad(camposFormulario.get("SOLI1_CODNACION"));
			persona.setEstado("AC");
			persona.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
			persona.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
			persona.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
			// The person's address stays null until the solicitud and its address have been stored
			// (see below).
			persona.setDireccion(null);
			String pattern = "dd/MM/yyyy";
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			Date date = new Date();

			String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
			String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
			//Revisar regla  checkNotificPJ && checkNotificPF
			if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotificPJ)) {
				DireccionDTO domicilioNotificacion = new DireccionDTO();
				domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
				domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
				domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
				domicilioNotificacion.setEstado("AC");
				domicilioNotificacion.setFechaAlta(new Date());
				domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
				domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
				domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
				domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
				domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
				domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
				domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
				domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
				domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
				domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
				entidadProcEsp.setDomicilioNotificacion(domicilioNotificacion);
				// Keep the reassignment, because the value returned by datosDomicilioNotificacion
				// replaces the entity.
				entidadProcEsp = datosDomicilioNotificacion(entrega, entidadProcEsp, false);

			} else {
				entidadProcEsp.setDomicilioNotificacion(null);
			}

			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			entidadProcEsp.setFechaEstado(DateUtil.horaDiaActual());
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			// The same parameter key is used both as the entity's state type and as the solicitud
			// type below.
			entidadProcEsp.setTipoEstado(parametros.getClave());
			entidadProcEsp.setTipoEntidad(tipoMediador);
			entidadProcEsp.setEstado("AC");
			entidadProcEsp.setTipoAmbito("");
			entidadProcEsp.setDireccionDomicilioSocial(null);
			entidadProcEsp.setPersona(null);

			SolicitudDTO solicitud = new SolicitudDTO();
			solicitud.setClave(camposFormulario.get("SOLI_CLAVE"));
			solicitud.setPersona(null);
			solicitud.setDireccion(domicilioSocial);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setEstado("AC");
			solicitud.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			solicitud.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			solicitud.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			solicitud.setFax(camposFormulario.get("SOLI1_FAX"));
			solicitud.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
			solicitud.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
			solicitud.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
			// The solicitud is saved first, with its address and no person. The person is then
			// saved on its own, reloaded, and attached to the solicitud with modify.
			solicitudService.save(solicitud);
			solicitud = solicitudService.findById(solicitud.getBaseId());
			persona.setDireccion(null);
			personaService.save(persona);
			persona = personaService.findById(persona.getBaseId());
			solicitud.setPersona(persona);
			solicitudService.modify(solicitud);

			solicitud = solicitudService.findById(solicitud.getBaseId());

			// After the reload the person gets the solicitud's stored address and is modified, so
			// the person points at that same address.
			solicitud.getPersona().setDireccion(solicitud.getDireccion());
			personaService.modify(solicitud.getPersona());
			expedienteDTO.setSolicitudEntidad(solicitud);

		}

		// The unsaved entity, with its state, type, date and any notification address, is returned
		// inside a fresh, unsaved MediadorDTO for procesarEntrega to pass on.
		mediadorDTO.setEntidad(entidadProcEsp);
		return mediadorDTO;
	}

	/**
	 * Metodo tipoExpedienteInscripcionModeloUnoAE : se encarga de registrar los datos de la entidad solicitante, la
	 * persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro
	 * sistema
	 * @throws ParseException
	 */
	public MediadorDTO tipoExpedienteInscripcionModeloUnoAE(EntregaDTO entrega, Map<String, String> camposFormulario, String tipoMediador,
			String tipoPersona, ExpedienteDTO expedienteDTO, EntidadDTO entidadProcEsp) throws ParseException {

		// Registers the agent named in the model 1 form (AGENTE_ keys) as a pending mediator,
		// using the entity prepared by the model 0 step when a new entity is needed. Each storing
		// branch links the expediente to the stored entity, saves it, and adds representatives
		// from model 0 and then from the model form. An AGENTE_FECHA that does not parse raises
		// ParseException.
		LOG.info(" Metodo tipoExpedienteInscripcionAE : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");
		MediadorDTO mediador = new MediadorDTO();
		EntidadDTO entidad = new EntidadDTO();

		// SOLICITANTE_IDENTIFICADOR names the submitting party, which is separate from the agent
		// being registered.
		String cif = camposFormulario.get("SOLICITANTE_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		PersonaDTO personaSol = this.personaService.getPersonaByIdentificacion(cif);
		// A missing applicant is attached to the expediente through a new solicitud, stored here
		// once with its persona.
		if (personaSol == null) {
			LOG.info("persona con identicaci\u00f3n " + cif + " no existe en BD como solicitante " + "procemos a crearla");
			// A new applicant is always stored as a legal person with NIF identification and
			// dashes for surnames and sex.
			personaSol = new PersonaDTO();
			personaSol.setNombre(camposFormulario.get("SOLICITANTE_NOMBRE"));
			personaSol.setDenominacion(camposFormulario.get("SOLICITANTE_NOMBRE"));
			personaSol.setIdentificacion(camposFormulario.get("SOLICITANTE_IDENTIFICADOR"));
			personaSol.setEstado("AC");
			personaSol.setTipo("J");
			personaSol.setTipoIdent("NIF");
			personaSol.setApellido1("-");
			personaSol.setApellido2("-");
			personaSol.setSexo("-");
			personaSol.setDireccion(null);
			SolicitudDTO solicitud = new SolicitudDTO();
			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			parametros = this.parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			solicitud.setSolicita("");
			solicitud.setClave(camposFormulario.get("SOLICITANTE_CLAVE"));
			solicitud.setPersona(personaSol);
			solicitud.setDireccion(null);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setObservaciones("");
			solicitud.setEstado("AC");
			// The solicitud is saved and reloaded, then stored as the expediente's solicitudSoli.
			solicitudService.save(solicitud);
			solicitud = solicitudService.findById(solicitud.getBaseId());
			expedienteDTO.setSolicitudSoli(solicitud);
			expedienteDTO.setSolicitudEntidad(expedienteDTO.getSolicitudEntidad());
		}

		// Buscamos sino existe la entidad solicitante la creamos.
		String cifPersonaAE = camposFormulario.get("AGENTE_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// The agent lookup picks one of three branches for a known agent person: its entity is in
		// BAJA, its entity is in any other state, or it has no entity. An unknown agent goes to
		// the final else.
		PersonaDTO personaAEExiste = this.personaService.getPersonaByIdentificacion(cifPersonaAE);

		if (personaAEExiste != null && personaAEExiste.getBaseId() != null) {
			EntidadDTO entidadExiste = this.entidadService.findEntidadByPersona(personaAEExiste.getId());
			// Only an entity in MEDIADORES_BAJA, compared ignoring case, is registered again.
			if (entidadExiste != null && entidadExiste.getId() != null
					&& StringUtils.equalsIgnoreCase(entidadExiste.getTipoEstado(), "MEDIADORES_BAJA")) {
				MediadorDTO mediadorExiste = this.findMediadorByEntidad(entidadExiste.getBaseId());

				if (mediadorExiste != null && mediadorExiste.getBaseId() != null) {
					// existe la entidad y existe el mediador
					// modificamos el mediador
					// 1. Crear nueva direccion para entidad
					LOG.info("Si el mediador existe, creamos direcci\u00f3n nueva.");
					// The address is built from the AGENTE_ fields: the number comes from
					// AGENTE_NUMKM and the locality from AGENTE_CIUDAD.
					DireccionDTO domicilioSocial = new DireccionDTO();

					domicilioSocial.setBloque(camposFormulario.get("AGENTE_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE_CP"));
					domicilioSocial.setEscalera(camposFormulario.get("AGENTE_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("AGENTE_CIUDAD"));
					domicilioSocial.setMunicipio(camposFormulario.get("AGENTE_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("AGENTE_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("AGENTE_NUMKM"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("AGENTE_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("AGENTE_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("AGENTE_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));

					// The address is saved and reloaded before it is attached, so the entity
					// references a stored address.
					this.direccionService.save(domicilioSocial);
					domicilioSocial = this.direccionService.findById(domicilioSocial.getBaseId());

					// With the same mediator type, the stored entity and mediator are reused. With
					// a different type, the old entity stays as it is and a new one is built for
					// the same person.
					if (StringUtils.equalsIgnoreCase(entidadExiste.getTipoEntidad(), tipoMediador)) {
						LOG.info("Si la entidad existe y est\u00e1 en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");
						entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

						// 1.Guardar la entidad dandole un id
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						mediadorExiste = this.findMediadorByEntidad(entidadExiste.getBaseId());

						// si la entidad/mediador es del mismo tipo que tenemos en el formulario utilizamos los datos
						// que tenemos ya y los que nos vienen y se settean.
						// 1. Seteamos la direccion que hemos creado anteriormente en la entidad
						LOG.info("Si la entidad/mediador es del mismo tipo utilizamos mediador existente.");
						// The reused mediator's entity takes the new address and the agent's
						// e-mail, phone and fax, and then the entity is saved.
						mediador = mediadorExiste;
						mediador.getEntidad().setDireccionDomicilioSocial(domicilioSocial);
						mediador.getEntidad().getPersona().setEmail(camposFormulario.get("AGENTE_EMAIL"));
						mediador.getEntidad().getPersona().setTelefono(camposFormulario.get("AGENTE_TELEFONO"));
						mediador.getEntidad().getPersona().setFax(camposFormulario.get("AGENTE_FAX"));

						entidadService.save(mediador.getEntidad());
					} else {
						LOG.info("Si la entidad/mediador es de distinto tipo creamos nueva entidad/mediador.");
						// si la entidad/mediador es de distinto tipo creamos mediador nuevo con datos pasados al
						// formulario.
						// 0. Setear en la persona existente la nueva direccion creada
						personaAEExiste.setDireccion(domicilioSocial);
						personaAEExiste.setEmail(camposFormulario.get("AGENTE_EMAIL"));
						personaAEExiste.setTelefono(camposFormulario.get("AGENTE_TELEFONO"));
						personaAEExiste.setFax(camposFormulario.get("AGENTE_FAX"));

						// The agent person is modified and reloaded before a new entity refers to
						// it.
						personaService.modify(personaAEExiste);
						personaAEExiste = personaService.findById(personaAEExiste.getBaseId());

						// 2a. Creamos la nueva entidad con la misma info de persona pero con datos de solicitud
						// Nueva entidad que va a estar pendiente de inscripcion
						// no creamos persona nueva
						LOG.info("Se setean datos de la entidad");

						ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
						parametros = this.parametrosGeneralesService
								.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

						String pattern = "dd/MM/yyyy";
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
						Date date = new Date();

						entidad.setTipoEstado(parametros.getClave());
						entidad.setTipoEntidad(tipoMediador);
						entidad.setEstado("AC");
						entidad.setClave(camposFormulario.get("AGENTE_CLAVE"));
						entidad.setPersona(null);
						entidad.setDireccionDomicilioSocial(null);
						entidad.setDomicilioNotificacion(null);
						// The state date is parsed from AGENTE_FECHA with the dd/MM/yyyy format.
						// SimpleDateFormat is lenient by default, so an out-of-range day or month
						// rolls over into the next month or year. Null or unparsable text throws
						// and ends the method.
						entidad.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE_FECHA")));

						// 1. Guardar la entidad dandole un id
						entidadService.save(entidad);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());

						// 2. Seteamos la direccion y la persona ,que esta guardada pero se obtiene su id mediante un
						// findByid
						// con lo cual no se considera como una persona nueva
						entidad.setPersona(personaAEExiste);
						// Person and address are attached only after the bare entity has been
						// stored and reloaded.
						entidad.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.modify(entidad);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());
						// 3. Seteamos el mediador

						// settear datos mediador nuevo
						LOG.info("Se setean datos del mediador");
						mediador.setAsumeRC(false);
						mediador.setCapital(Double.parseDouble("0"));
						mediador.setCoberturaInmediata(false);
						mediador.setEstado("AC");
						mediador.setFechaControl(new Date());
						mediador.setFechaDiligencia(new Date());
						mediador.setFondosAjenos(false);
						mediador.setPacto(false);
						mediador.setParticipaciones(Long.valueOf("0"));
						mediador.setControl("Texto control");
						mediador.setValorNominal(Double.parseDouble("0"));
						mediador.setEntidad(entidad);

						LOG.info("Se guarda el mediador en BBDD.");
						// The new mediator, with the default values, is saved with the new entity
						// and reloaded.
						save(mediador);
						LOG.info("Se realiza una b\u00fasqueda del mediador por su ID para actualizarlo");
						mediador = findById(mediador.getBaseId());
					}
				} else {
					// existe la entidad pero no existe el mediador
					// 1. Crear mediador
					LOG.info("Se setean datos del mediador si el mediador no existe.");
					// The entity is in BAJA but has no mediator. The new mediator gets the default
					// values, then the entity is moved to pending inscription and its address is
					// updated or created.
					mediador.setAsumeRC(false);
					mediador.setCapital(Double.parseDouble("0"));
					mediador.setCoberturaInmediata(false);
					mediador.setEstado("AC");
					mediador.setFechaControl(new Date());
					mediador.setFechaDiligencia(new Date());
					mediador.setFondosAjenos(false);
					mediador.setPacto(false);
					mediador.setParticipaciones(Long.valueOf("0"));
					mediador.setControl("Texto control");
					mediador.setValorNominal(Double.parseDouble("0"));

					LOG.info("Si la entidad existe y est\u00e1 en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");

					entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

					LOG.info("Se guarda la entidad en BBDD");
					entidadService.save(entidadExiste);
					LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
					entidadExiste = entidadService.findById(entidadExiste.getBaseId());

					// An existing social address is overwritten from the AGENTE_ fields. A missing
					// one is created and attached. In both cases the entity is saved and reloaded.
					if (entidadExiste.getDireccionDomicilioSocial() != null) {
						entidadExiste.getDireccionDomicilioSocial().setBloque(camposFormulario.get("AGENTE_BLOQUE"));
						entidadExiste.getDireccionDomicilioSocial().setCodigoPostal(camposFormulario.get("AGENTE_CP"));
						entidadExiste.getDireccionDomicilioSocial()
								.setEscalera(camposFormulario.get("AGENTE_ESCALERA"));
						entidadExiste.getDireccionDomicilioSocial().setEstado("AC");
						entidadExiste.getDireccionDomicilioSocial().setFechaAlta(new Date());
						entidadExiste.getDireccionDomicilioSocial()
								.setLocalidad(camposFormulario.get("AGENTE_CIUDAD"));
						entidadExiste.getDireccionDomicilioSocial()
								.setMunicipio(camposFormulario.get("AGENTE_CODMUNICIPIO"));
						entidadExiste.getDireccionDomicilioSocial()
								.setNombreVia(camposFormulario.get("AGENTE_NOMBREVIA"));
						entidadExiste.getDireccionDomicilioSocial().setNumero(camposFormulario.get("AGENTE_NUMKM"));
						entidadExiste.getDireccionDomicilioSocial().setPais(camposFormulario.get("AGENTE_CODPAIS"));
						entidadExiste.getDireccionDomicilioSocial()
								.setPuertaLetra(camposFormulario.get("AGENTE_PUERTA"));
						entidadExiste.getDireccionDomicilioSocial()
								.setPlantaPiso(camposFormulario.get("AGENTE_PISO"));
						entidadExiste.getDireccionDomicilioSocial()
								.setPortal(camposFormulario.get("AGENTE_PORTAL"));
						entidadExiste.getDireccionDomicilioSocial()
								.setProvincia(camposFormulario.get("AGENTE_CODPROV"));
						entidadExiste.getDireccionDomicilioSocial()
								.setTipoVia(camposFormulario.get("AGENTE_TIPOVIA"));
						entidadExiste.getDireccionDomicilioSocial().setPais(camposFormulario.get("AGENTE_CODPAIS"));
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());
					} else {
						DireccionDTO domicilioSocial = new DireccionDTO();

						domicilioSocial.setBloque(camposFormulario.get("AGENTE_BLOQUE"));
						domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE_CP"));
						domicilioSocial.setEscalera(camposFormulario.get("AGENTE_ESCALERA"));
						domicilioSocial.setEstado("AC");
						domicilioSocial.setFechaAlta(new Date());
						domicilioSocial.setLocalidad(camposFormulario.get("AGENTE_CIUDAD"));
						domicilioSocial.setMunicipio(camposFormulario.get("AGENTE_CODMUNICIPIO"));
						domicilioSocial.setNombreVia(camposFormulario.get("AGENTE_NOMBREVIA"));
						domicilioSocial.setNumero(camposFormulario.get("AGENTE_NUMKM"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
						domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE_PUERTA"));
						domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE_PISO"));
						domicilioSocial.setPortal(camposFormulario.get("AGENTE_PORTAL"));
						domicilioSocial.setProvincia(camposFormulario.get("AGENTE_CODPROV"));
						domicilioSocial.setTipoVia(camposFormulario.get("AGENTE_TIPOVIA"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));

						entidadExiste.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());
					}

					LOG.info("Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					// The mediator is tied to the reloaded entity, then saved and reloaded.
					mediador.setEntidad(entidadExiste);

					LOG.info("Se guarda el mediador en BBDD.");
					save(mediador);
					LOG.info("Se realiza una b\u00fasqueda del mediador por su ID para actualizarlo");
					mediador = this.findById(mediador.getBaseId());
				}

				// The entity's social address also becomes the person's address, and the person is
				// saved. The entity must have a persona for this step.
				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la direcci\u00f3n de la persona de la entidad.");
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
					LOG.info("Se actualiza la persona en BBDD.");
					this.personaService.save(mediador.getEntidad().getPersona());
				}

				// The expediente is linked to the entity and saved here, before the
				// representatives are added.
				expedienteDTO.setEntidad(mediador.getEntidad());
				expedienteService.save(expedienteDTO);
				LOG.info("Se crean los representantes del formulario.");
				// Model 0 representatives go first. Their identifiers are passed on so that the
				// follow-up skips anyone already stored.
				List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
				this.datosRepresentanteFormularioModeloUno(camposFormulario, representantes, mediador.getEntidad());

			} else if (entidadExiste != null && entidadExiste.getId() != null) {
				// The agent already has an entity that is not in BAJA. Nothing is stored for the
				// agent, and the mediator comes back without an entity.
				LOG.error("El expediente de tipo de solicitud de inscripcion, tiene un error debido a que se encuentra dado de alta el solicitante en nuestra BBDD con el CIF :"
						+ cifPersonaAE
						+ " ,y por ello "
						+ " "
						+ "no le asociamos la entidad solitante al expediente");
				mediador.setEntidad(null);
			} else {
				// no existe la entidad
				// 0. Crear direccion
				// 1. Actualizar persona , datos de la entidad
				// 2. Crear entidad
				// 3. Crear mediador
				DireccionDTO domicilioSocial = new DireccionDTO();

				// Agent person without an entity. Its stored address is reused and overwritten
				// when it has an id; otherwise a new one is filled from the form.
				if (personaAEExiste.getDireccion() != null && personaAEExiste.getDireccion().getBaseId() != null) {
					domicilioSocial = personaAEExiste.getDireccion();

					domicilioSocial.setBloque(camposFormulario.get("AGENTE_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE_CP"));
					domicilioSocial.setEscalera(camposFormulario.get("AGENTE_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("AGENTE_CIUDAD"));
					domicilioSocial.setMunicipio(camposFormulario.get("AGENTE_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("AGENTE_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("AGENTE_NUMKM"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("AGENTE_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("AGENTE_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("AGENTE_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
				} else {
					domicilioSocial.setBloque(camposFormulario.get("AGENTE_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE_CP"));
					domicilioSocial.setEscalera(camposFormulario.get("AGENTE_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("AGENTE_CIUDAD"));
					domicilioSocial.setMunicipio(camposFormulario.get("AGENTE_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("AGENTE_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("AGENTE_NUMKM"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("AGENTE_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("AGENTE_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("AGENTE_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
				}
				// settear datos persona
				// datos de solicitud
				personaAEExiste.setEmail(camposFormulario.get("AGENTE_EMAIL"));
				personaAEExiste.setEstado("AC");
				personaAEExiste.setTelefono(camposFormulario.get("AGENTE_TELEFONO"));
				personaAEExiste.setFax(camposFormulario.get("AGENTE_FAX"));
				// The agent is stored with NIF identification whatever the form says.
				personaAEExiste.setTipoIdent("NIF");

				// datos de entidades
				String pattern = "dd/MM/yyyy";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
				Date date = new Date();

				// The entity prepared by the model 0 step receives the agent key, the address and
				// the parsed date. It already carries the state, type and any notification
				// address.
				entidadProcEsp.setClave(camposFormulario.get("AGENTE_CLAVE"));
				entidadProcEsp.setPersona(null);
				entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
				entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE_FECHA")));

				LOG.info("Se guarda la entidad en BBDD");
				// The entity is saved without a person and reloaded for its id, before the address
				// and person are stored.
				entidadService.save(entidadProcEsp);
				LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
				entidadProcEsp = this.entidadService.findById(entidadProcEsp.getBaseId());

				LOG.info("Se settea la direccion en la persona existente y se hace un modify de la persona.");
				// The address is a non-null object in both branches above, so only its id matters.
				// An existing address is modified, and a new one is saved and given to the person.
				if (domicilioSocial != null && domicilioSocial.getBaseId() != null) {
					this.direccionService.modify(domicilioSocial);
					domicilioSocial = this.direccionService.findById(domicilioSocial.getBaseId());
				} else {
					this.direccionService.save(domicilioSocial);
					domicilioSocial = this.direccionService.findById(domicilioSocial.getBaseId());
					// actualizamos lo cambios
					personaAEExiste.setDireccion(domicilioSocial);
				}

				this.personaService.modify(personaAEExiste);
				personaAEExiste = this.personaService.findById(personaAEExiste.getBaseId());

				// settear información recibida en el formulario a la entidadProcEsp ya cargada previamente en la BD
				entidadProcEsp.setPersona(personaAEExiste);
				// The person is attached to the stored entity with modify, and the entity is
				// reloaded.
				entidadService.modify(entidadProcEsp);
				LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
				entidadProcEsp = entidadService.findById(entidadProcEsp.getBaseId());
				// The social address is taken from the reloaded person, so the entity and the
				// person point at one stored address.
				entidadProcEsp.setDireccionDomicilioSocial(entidadProcEsp.getPersona().getDireccion());

				entidadService.modify(entidadProcEsp);
				LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
				entidadProcEsp = entidadService.findById(entidadProcEsp.getBaseId());

				LOG.info("Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
				mediador.setEntidad(entidadProcEsp);

				// settear datos mediador nuevo
				mediador.setAsumeRC(false);
				mediador.setCapital(Double.parseDouble("0"));
				mediador.setCoberturaInmediata(false);
				mediador.setEstado("AC");
				mediador.setFechaControl(new Date());
				mediador.setFechaDiligencia(new Date());
				mediador.setFondosAjenos(false);
				mediador.setPacto(false);
				mediador.setParticipaciones(Long.valueOf("0"));
				mediador.setControl("Texto control");
				mediador.setValorNominal(Double.parseDouble("0"));
				// settear la entidad
				mediador.setEntidad(entidadProcEsp);

				LOG.info("Se guarda el mediador en BBDD.");
				// The mediator, with the default values, is saved against the linked entity and
				// reloaded.
				save(mediador);
				LOG.info("Se realiza una b\u00fasqueda del mediador por su ID para actualizarlo");
				mediador = findById(mediador.getBaseId());

				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la direcci\u00f3n de la persona de la entidad.");
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
					LOG.info("Se actualiza la persona en BBDD.");
					this.personaService.save(mediador.getEntidad().getPersona());
				}

				// The expediente is linked and saved before the representatives are added.
				expedienteDTO.setEntidad(mediador.getEntidad());
				expedienteService.save(expedienteDTO);
				// Model 0 representatives first, then a follow-up over the REPLEGAL4 to REPLEGAL6
				// keys of the map passed in.
				List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
				this.datosRepresentanteFormularioModeloDos(camposFormulario, representantes, mediador.getEntidad());

			}
		} else {
			// 0. Crear persona
			PersonaDTO persona = new PersonaDTO();
			// Unknown agent: name and company name both come from AGENTE_DENOMINACION, and the
			// surnames are dashes.
			persona.setNombre(camposFormulario.get("AGENTE_DENOMINACION"));
			persona.setEmail(camposFormulario.get("AGENTE_EMAIL"));
			persona.setDenominacion(camposFormulario.get("AGENTE_DENOMINACION"));
			persona.setIdentificacion(camposFormulario.get("AGENTE_IDENTIFICADOR"));
			persona.setEstado("AC");

			// el valor "-1" indica que no se ha seleccionado sexo en el formulario
			if (StringUtils.equalsIgnoreCase(camposFormulario.get("AGENTE_SEXO"), "-1")) {
				persona.setSexo("-");
			} else {
				persona.setSexo(camposFormulario.get("AGENTE_SEXO"));
			}
			persona.setApellido1("-");
			persona.setApellido2("-");
			persona.setTelefono(camposFormulario.get("AGENTE_TELEFONO"));
			persona.setTipo(tipoPersona);
			persona.setFax(camposFormulario.get("AGENTE_FAX"));

			// Every new agent person gets identification type NIF.
			persona.setTipoIdent("NIF");

			persona.setDireccion(null);

			// 1. Crear entidad
			DireccionDTO domicilioSocial = new DireccionDTO();

			domicilioSocial.setBloque(camposFormulario.get("AGENTE_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE_CP"));
			domicilioSocial.setEscalera(camposFormulario.get("AGENTE_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormulario.get("AGENTE_CIUDAD"));
			domicilioSocial.setMunicipio(camposFormulario.get("AGENTE_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormulario.get("AGENTE_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormulario.get("AGENTE_NUMKM"));
			domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE_PISO"));
			domicilioSocial.setPortal(camposFormulario.get("AGENTE_PORTAL"));
			domicilioSocial.setProvincia(camposFormulario.get("AGENTE_CODPROV"));
			domicilioSocial.setTipoVia(camposFormulario.get("AGENTE_TIPOVIA"));
			domicilioSocial.setPais(camposFormulario.get("AGENTE_CODPAIS"));

			// datos de entidades
			String pattern = "dd/MM/yyyy";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			Date date = new Date();

			// The prepared entity takes the key, the new person, the address and the parsed date,
			// and all of them are passed to the one save call.
			entidadProcEsp.setClave(camposFormulario.get("AGENTE_CLAVE"));
			entidadProcEsp.setPersona(persona);
			entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
			entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE_FECHA")));

			// The entity is not reloaded. The mediator below is given this same DTO, so the save
			// has to leave the id on it.
			entidadService.save(entidadProcEsp);

			// settear mediador
			mediador.setAsumeRC(false);
			mediador.setCapital(Double.parseDouble("0"));
			mediador.setCoberturaInmediata(false);
			mediador.setEstado("AC");
			mediador.setFechaControl(new Date());
			mediador.setFechaDiligencia(new Date());
			mediador.setFondosAjenos(false);
			mediador.setPacto(false);
			mediador.setParticipaciones(Long.valueOf("0"));
			mediador.setControl("Texto control");
			mediador.setValorNominal(Double.parseDouble("0"));
			// settear la entidad
			mediador.setEntidad(entidadProcEsp);
			// Guardamos el mediador

			save(mediador);
			// The mediator is reloaded after its save, and its entity's persona then gets the
			// social address and is saved.
			mediador = this.findById(mediador.getBaseId());

			if (mediador.getEntidad() != null) {
				mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
				personaService.save(mediador.getEntidad().getPersona());
			}
			// guardamos el expediente
			expedienteDTO.setEntidad(mediador.getEntidad());
			// The expediente is linked and saved, then model 0 and model 1 representatives are
			// added.
			expedienteService.save(expedienteDTO);

			List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
			this.datosRepresentanteFormularioModeloUno(camposFormulario, representantes, mediador.getEntidad());

		}
		return mediador;
	}

	
	public MediadorDTO tipoExpedienteInscripcionModeloDosAE(EntregaDTO entrega, Map<String, String> camposFormulario,
			String tipoMediador, String tipoPersona, ExpedienteDTO expedienteDTO, EntidadDTO entidadProcEsp) throws ParseException {
		// Same flow as the model 1 step, but over the model 2 form: SOLICITANTE2_ keys for the
		// submitting party and AGENTE2_ keys for the agent.
		LOG.info(
				" Metodo tipoExpedienteInscripcionModeloDosAE : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");

		MediadorDTO mediador = new MediadorDTO();
		EntidadDTO entidad = new EntidadDTO();
		// Stays null when the identifier is blank, so a blank identifier always leads to a new
		// applicant person and a new solicitud.
		PersonaDTO personaSol = null;

		String cif = camposFormulario.get("SOLICITANTE2_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		if (StringUtils.isNotBlank(cif)) {
			personaSol = personaService.getPersonaByIdentificacion(cif);
		}

		// Registramos al solicitante
		if (personaSol == null) {
			// setamos los datos de la persona
			personaSol = new PersonaDTO();
			// A new applicant gets its name and company name from SOLICITANTE2_NOMBRE and is
			// stored with dashes for surnames and sex.
			personaSol.setNombre(camposFormulario.get("SOLICITANTE2_NOMBRE"));
			personaSol.setDenominacion(camposFormulario.get("SOLICITANTE2_NOMBRE"));
			personaSol.setIdentificacion(camposFormulario.get("SOLICITANTE2_IDENTIFICADOR"));
			personaSol.setEstado("AC");
			personaSol.setTipo("J");// tipo Juridica
			personaSol.setTipoIdent("NIF");
			personaSol.setApellido1("-");
			personaSol.setApellido2("-");
			personaSol.setSexo("-");

			personaSol.setDireccion(null);

			SolicitudDTO solicitud = new SolicitudDTO();
			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();

			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

			solicitud.setSolicita("");
			// The solicitud key comes from SOLICITANTE2_CLAVE and the type from the
			// pending-inscription parameter.
			solicitud.setClave(camposFormulario.get("SOLICITANTE2_CLAVE"));
			solicitud.setPersona(personaSol);
			solicitud.setDireccion(null);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setObservaciones("");
			solicitud.setEstado("AC");

			// The solicitud is stored once with its persona, then attached to expedienteDTO.
			solicitudService.save(solicitud);
			solicitud = solicitudService.findById(solicitud.getBaseId());
			expedienteDTO.setSolicitudSoli(solicitud);

			expedienteDTO.setSolicitudEntidad(expedienteDTO.getSolicitudEntidad());


		}

		// buscamos si existe la persona antes de crear una nueva a partir del
		// identificador
		String cifPersonaAE = camposFormulario.get("AGENTE2_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// The lookup by AGENTE2_IDENTIFICADOR picks the branch, as in the model 1 step.
		PersonaDTO personaAEExiste = personaService.getPersonaByIdentificacion(cifPersonaAE);	
		
		if (personaAEExiste!=null && personaAEExiste.getBaseId() != null) {
			EntidadDTO entidadExiste = entidadService.findEntidadByPersona(personaAEExiste.getId());
			// Only an entity in MEDIADORES_BAJA, compared ignoring case, is registered again.
			if (entidadExiste != null && entidadExiste.getId() != null
					&& StringUtils.equalsIgnoreCase(entidadExiste.getTipoEstado(), "MEDIADORES_BAJA")) {
				MediadorDTO mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());

				if (mediadorExiste != null && mediadorExiste.getBaseId() != null) {
					LOG.info("Si el mediador existe, creamos dirección nueva.");
					// A new social address is built from the AGENTE2_ fields, then saved and
					// reloaded before use.
					DireccionDTO domicilioSocial = new DireccionDTO();
					domicilioSocial.setBloque(camposFormulario.get("AGENTE2_BLOQUE"));
					domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE2_CP"));
					domicilioSocial
							.setEscalera(camposFormulario.get("AGENTE2_ESCALERA"));
					domicilioSocial.setEstado("AC");
					domicilioSocial.setFechaAlta(new Date());
					domicilioSocial.setLocalidad(camposFormulario.get("AGENTE2_CIUDAD"));
					domicilioSocial.setMunicipio(camposFormulario.get("AGENTE2_CODMUNICIPIO"));
					domicilioSocial.setNombreVia(camposFormulario.get("AGENTE2_NOMBREVIA"));
					domicilioSocial.setNumero(camposFormulario.get("AGENTE2_NUMKM"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
					domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE2_PUERTA"));
					domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE2_PISO"));
					domicilioSocial.setPortal(camposFormulario.get("AGENTE2_PORTAL"));
					domicilioSocial.setProvincia(camposFormulario.get("AGENTE2_CODPROV"));
					domicilioSocial.setTipoVia(camposFormulario.get("AGENTE2_TIPOVIA"));
					domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));

					direccionService.save(domicilioSocial);

					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());

					// The same type reuses the entity and mediator. A different type creates a new
					// entity for the same person.
					if (StringUtils.equalsIgnoreCase(entidadExiste.getTipoEntidad(), tipoMediador)) {
						LOG.info(
								"Si la entidad existe y está en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");

						entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadExiste);

						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());
						LOG.info("Si la entidad/mediador es del mismo tipo utilizamos mediador existente.");

						// The reused mediator's entity gets the new address and the agent's
						// contacts, then the entity is saved.
						mediador = mediadorExiste;

						// Se añade direccion nueva a la entidad y persona existente.
						mediador.getEntidad().setDireccionDomicilioSocial(domicilioSocial);
						mediador.getEntidad().getPersona().setEmail(camposFormulario.get("AGENTE2_EMAIL"));
						mediador.getEntidad().getPersona().setTelefono(camposFormulario.get("AGENTE2_TELEFONO"));
						mediador.getEntidad().getPersona().setFax(camposFormulario.get("AGENTE2_FAX"));
						entidadService.save(mediador.getEntidad());
					} else {
						LOG.info("Si la entidad/mediador es de distinto tipo creamos nueva entidad/mediador.");

						personaAEExiste.setDireccion(domicilioSocial);

						personaAEExiste.setEmail(camposFormulario.get("AGENTE2_EMAIL"));
						personaAEExiste.setTelefono(camposFormulario.get("AGENTE2_TELEFONO"));
						personaAEExiste.setFax(camposFormulario.get("AGENTE2_FAX"));
						// The agent person is modified and reloaded before the new entity
						// references it.
						personaService.modify(personaAEExiste);
						
						personaAEExiste = personaService.findById(personaAEExiste.getBaseId());

						LOG.info("Se setean datos de la entidad");
						ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
						parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

						String pattern = "dd/MM/yyyy";
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

						@SuppressWarnings("unused")
						Date fecha = new Date();

						entidad.setTipoEstado(parametros.getClave());
						entidad.setTipoEntidad(tipoMediador);
						entidad.setEstado("AC");
						
						entidad.setClave(camposFormulario.get("AGENTE2_CLAVE"));
						entidad.setPersona(null);
						entidad.setDireccionDomicilioSocial(null);
						entidad.setDomicilioNotificacion(null);
						// The state date is parsed from AGENTE2_FECHA as dd/MM/yyyy. Null or
						// unparsable text throws out of the method.
						entidad.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE2_FECHA")));

						// A bare save first provides the id. Person and address are then attached
						// with modify.
						entidadService.save(entidad);
						
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());

						entidad.setPersona(personaAEExiste);
						entidad.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.modify(entidad);
						
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());
						
						LOG.info("Se setean datos del mediador");
						mediador.setAsumeRC(false);
						mediador.setCapital(Double.parseDouble("0"));
						mediador.setCoberturaInmediata(false);
						mediador.setEstado("AC");
						mediador.setFechaControl(new Date());
						mediador.setFechaDiligencia(new Date());
						mediador.setFondosAjenos(false);
						mediador.setPacto(false);
						mediador.setParticipaciones(Long.valueOf("0"));
						mediador.setControl("Texto control");
						mediador.setValorNominal(Double.parseDouble("0"));
						mediador.setEntidad(entidad);
						
						LOG.info("Se guarda el mediador en BBDD.");
						// The new mediator, with the default values, is saved and reloaded.
						save(mediador);
						
						LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
						mediador = findById(mediador.getBaseId());
						
					}
				} else {
					// The BAJA entity has no mediator. A new one gets the default values, then the
					// entity is updated.
					LOG.info("Se setean datos del mediador si el mediador no existe.");
					mediador.setAsumeRC(false);
					mediador.setCapital(Double.parseDouble("0"));
					mediador.setCoberturaInmediata(false);
					mediador.setEstado("AC");
					mediador.setFechaControl(new Date());
					mediador.setFechaDiligencia(new Date());
					mediador.setFondosAjenos(false);
					mediador.setPacto(false);
					mediador.setParticipaciones(Long.valueOf("0"));
					mediador.setControl("Texto control");
					mediador.setValorNominal(Double.parseDouble("0"));
					
					LOG.info(
							"Si la entidad existe y está en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");

					entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
					
					LOG.info("Se guarda la entidad en BBDD");
					entidadService.save(entidadExiste);

					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadExiste = entidadService.findById(entidadExiste.getBaseId());

					// An existing address is overwritten from the form, or a new one is attached.
					// The entity is saved and reloaded either way.
					if (entidadExiste.getDireccionDomicilioSocial()!=null) {
						entidadExiste.getDireccionDomicilioSocial().setBloque(camposFormulario.get("AGENTE2_BLOQUE"));
						entidadExiste.getDireccionDomicilioSocial().setCodigoPostal(camposFormulario.get("AGENTE2_CP"));
						entidadExiste.getDireccionDomicilioSocial().setEscalera(camposFormulario.get("AGENTE2_ESCALERA"));
						entidadExiste.getDireccionDomicilioSocial().setEstado("AC");
						entidadExiste.getDireccionDomicilioSocial().setFechaAlta(new Date());
						entidadExiste.getDireccionDomicilioSocial().setLocalidad(camposFormulario.get("AGENTE2_CIUDAD"));
						entidadExiste.getDireccionDomicilioSocial().setMunicipio(camposFormulario.get("AGENTE2_CODMUNICIPIO"));
						entidadExiste.getDireccionDomicilioSocial()
								.setNombreVia(camposFormulario.get("AGENTE2_NOMBREVIA"));
						entidadExiste.getDireccionDomicilioSocial().setNumero(camposFormulario.get("AGENTE2_NUMKM"));
						entidadExiste.getDireccionDomicilioSocial().setPais(camposFormulario.get("AGENTE2_CODPAIS"));
						entidadExiste.getDireccionDomicilioSocial().setPuertaLetra(camposFormulario.get("AGENTE2_PUERTA"));
						entidadExiste.getDireccionDomicilioSocial().setPlantaPiso(camposFormulario.get("AGENTE2_PISO"));
						entidadExiste.getDireccionDomicilioSocial().setPortal(camposFormulario.get("AGENTE2_PORTAL"));
						entidadExiste.getDireccionDomicilioSocial().setProvincia(camposFormulario.get("AGENTE2_CODPROV"));
						entidadExiste.getDireccionDomicilioSocial().setTipoVia(camposFormulario.get("AGENTE2_TIPOVIA"));
						entidadExiste.getDireccionDomicilioSocial().setPais(camposFormulario.get("AGENTE2_CODPAIS"));
						entidadService.save(entidadExiste);

						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());
					} else {
						DireccionDTO domicilioSocial = new DireccionDTO();
						domicilioSocial.setBloque(camposFormulario.get("AGENTE2_BLOQUE"));
						domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE2_CP"));
						domicilioSocial
								.setEscalera(camposFormulario.get("AGENTE2_ESCALERA"));
						domicilioSocial.setEstado("AC");
						domicilioSocial.setFechaAlta(new Date());
						domicilioSocial.setLocalidad(camposFormulario.get("AGENTE2_CIUDAD"));
						domicilioSocial.setMunicipio(camposFormulario.get("AGENTE2_CODMUNICIPIO"));
						domicilioSocial.setNombreVia(camposFormulario.get("AGENTE2_NOMBREVIA"));
						domicilioSocial.setNumero(camposFormulario.get("AGENTE2_NUMKM"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
						domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE2_PUERTA"));
						domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE2_PISO"));
						domicilioSocial.setPortal(camposFormulario.get("AGENTE2_PORTAL"));
						domicilioSocial.setProvincia(camposFormulario.get("AGENTE2_CODPROV"));
						domicilioSocial.setTipoVia(camposFormulario.get("AGENTE2_TIPOVIA"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));

						entidadExiste.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.save(entidadExiste);

						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

					}
					LOG.info("Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					mediador.setEntidad(entidadExiste);
					LOG.info("Se guarda el mediador en BBDD.");
					// The mediator is saved against the reloaded entity and reloaded.
					save(mediador);
					
					LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
					mediador = findById(mediador.getBaseId());
				}

				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
					// The person's address is aligned with the entity's social address and the
					// person is saved.
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
					LOG.info("Se actualiza la persona en BBDD.");
					personaService.save(mediador.getEntidad().getPersona());
				}

				expedienteDTO.setEntidad(mediador.getEntidad());
				// The expediente is linked and saved before the representatives are added.
				expedienteService.save(expedienteDTO);
				LOG.info("Se crean los representantes del formulario.");
				List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
				datosRepresentanteFormularioModeloDos(camposFormulario, representantes, mediador.getEntidad());				
			} else {
				// Si el CIF del agente coincide con una entidad no dada de baja se informa
				// mediante error.
				if (entidadExiste != null && entidadExiste.getId() != null) {
					// The agent has an entity that is not in BAJA, so the mediator is returned
					// without an entity.
					LOG.error(" El expediente de tipo de solicitud de inscripcion, tiene un error debido a que se encuentra dado de alta el solicitante en nuestra BBDD con el CIF :" + cifPersonaAE + " ,y por ello  no le asociamos la entidad solitante al expediente");
					mediador.setEntidad(null);
				} else {			
					DireccionDTO domicilioSocial = new DireccionDTO();

					//Buscamos la dirección de la persona si ya está creada y setamos las direcciones de la persona existente con las nuevas.
					if(personaAEExiste.getDireccion() != null && personaAEExiste.getDireccion().getBaseId()!=null){
						// The existing person address is reused and rewritten from the AGENTE2_
						// fields. Here the locality comes from AGENTE2_POBLACION.
						domicilioSocial = personaAEExiste.getDireccion();
						domicilioSocial.setBloque(camposFormulario.get("AGENTE2_BLOQUE"));
						domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE2_CP"));
						domicilioSocial
								.setEscalera(camposFormulario.get("AGENTE2_ESCALERA"));
						domicilioSocial.setEstado("AC");
						domicilioSocial.setFechaAlta(new Date());
						domicilioSocial.setLocalidad(camposFormulario.get("AGENTE2_POBLACION"));
						domicilioSocial.setMunicipio(camposFormulario.get("AGENTE2_CODMUNICIPIO"));
						domicilioSocial.setNombreVia(camposFormulario.get("AGENTE2_NOMBREVIA"));
						domicilioSocial.setNumero(camposFormulario.get("AGENTE2_NUMKM"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
						domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE2_PUERTA"));
						domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE2_PISO"));
						domicilioSocial.setPortal(camposFormulario.get("AGENTE2_PORTAL"));
						domicilioSocial.setProvincia(camposFormulario.get("AGENTE2_CODPROV"));
						domicilioSocial.setTipoVia(camposFormulario.get("AGENTE2_TIPOVIA"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
					} else {
						domicilioSocial.setBloque(camposFormulario.get("AGENTE2_BLOQUE"));
						domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE2_CP"));
						domicilioSocial
								.setEscalera(camposFormulario.get("AGENTE2_ESCALERA"));
						domicilioSocial.setEstado("AC");
						domicilioSocial.setFechaAlta(new Date());
						domicilioSocial.setLocalidad(camposFormulario.get("AGENTE2_POBLACION"));
						domicilioSocial.setMunicipio(camposFormulario.get("AGENTE2_CODMUNICIPIO"));
						domicilioSocial.setNombreVia(camposFormulario.get("AGENTE2_NOMBREVIA"));
						domicilioSocial.setNumero(camposFormulario.get("AGENTE2_NUMKM"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
						domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE2_PUERTA"));
						domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE2_PISO"));
						domicilioSocial.setPortal(camposFormulario.get("AGENTE2_PORTAL"));
						domicilioSocial.setProvincia(camposFormulario.get("AGENTE2_CODPROV"));
						domicilioSocial.setTipoVia(camposFormulario.get("AGENTE2_TIPOVIA"));
						domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
					}
					

					
					personaAEExiste.setEmail(camposFormulario.get("AGENTE2_EMAIL"));
					personaAEExiste.setEstado("AC");
					personaAEExiste.setTelefono(camposFormulario.get("AGENTE2_TELEFONO"));
					personaAEExiste.setFax(camposFormulario.get("AGENTE2_FAX"));
					// The agent is stored with NIF type.
					personaAEExiste.setTipoIdent("NIF");
					String pattern = "dd/MM/yyyy";
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

					@SuppressWarnings("unused")
					Date fecha = new Date();
				
					// The prepared entity receives the key, the address and the parsed date. The
					// person is attached only after the entity's first save.
					entidadProcEsp.setClave(camposFormulario.get("AGENTE2_CLAVE"));

					entidadProcEsp.setPersona(null);
					entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
					entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE2_FECHA")));
								
						LOG.info("Se guarda la entidad en BBDD");
						// The first save gives the prepared entity its id, and the later modify
						// calls use this same DTO.
						entidadService.save(entidadProcEsp);
						
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadService.findById(entidadProcEsp.getBaseId());

					
					LOG.info("Se settea la direccion en la persona existente y se hace un modify de la persona.");
					
					
					//Si la persona tiene previamente una dirección creada se modifica esa dirección con los nuevos datos.
					if (domicilioSocial != null && domicilioSocial.getBaseId() != null) {
						// An existing address is modified in place; otherwise a new one is saved
						// and given to the person.
						direccionService.modify(domicilioSocial);
						domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());
					} else {//en caso contrario, se guarda el domicilio social y se sete en la persona para hacer ahí el modify
						direccionService.save(domicilioSocial);
						domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());
						personaAEExiste.setDireccion(domicilioSocial);
					}
					
					// The person is modified and reloaded, then attached to the entity, and the
					// entity is modified and reloaded.
					personaService.modify(personaAEExiste);
					personaAEExiste = personaService.findById(personaAEExiste.getBaseId());
					entidadProcEsp.setPersona(personaAEExiste);
					entidadService.modify(entidadProcEsp);
				 	
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadProcEsp = entidadService.findById(entidadProcEsp.getBaseId());
					// The social address is taken from the person, so both point at one stored
					// address.
					entidadProcEsp.setDireccionDomicilioSocial(entidadProcEsp.getPersona().getDireccion());
					entidadService.modify(entidadProcEsp);
					
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadProcEsp = entidadService.findById(entidadProcEsp.getBaseId());
					
					LOG.info("Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					mediador.setEntidad(entidadProcEsp);
					mediador.setAsumeRC(false);
					mediador.setCapital(Double.parseDouble("0"));				
					mediador.setCoberturaInmediata(false);
					mediador.setEstado("AC");
					mediador.setFechaControl(new Date());
					mediador.setFechaDiligencia(new Date());
					mediador.setFondosAjenos(false);
					mediador.setPacto(false);
					mediador.setParticipaciones(Long.valueOf("0"));
					mediador.setControl("Texto control");
					mediador.setValorNominal(Double.parseDouble("0"));
					
					mediador.setEntidad(entidadProcEsp);
					
					LOG.info("Se guarda el mediador en BBDD.");
					// The mediator, with the default values, is saved and reloaded.
					save(mediador);
					
					LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
					mediador = findById(mediador.getBaseId());
					
					// Se asigna la dirección de la entidad a su persona
					if (mediador.getEntidad() != null) {
						LOG.info(
								"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
						mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
						LOG.info("Se actualiza la persona en BBDD.");
						personaService.save(mediador.getEntidad().getPersona());
					}
					
					expedienteDTO.setEntidad(mediador.getEntidad());
					// The expediente is linked and saved, then model 0 and model 2 representatives
					// are added.
					expedienteService.save(expedienteDTO);

					List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
					datosRepresentanteFormularioModeloDos(camposFormulario, representantes, mediador.getEntidad());	

				}
			}
		} else {
			// si no existe creamos la persona, entidad y mediador nuevos.
			// setamos los datos de la persona
			PersonaDTO persona = new PersonaDTO();
			// Unknown agent: the new person takes name, surnames, company name and sex from the
			// AGENTE2_ fields, with the person type passed in.
			persona.setNombre(camposFormulario.get("AGENTE2_NOMBRE"));
			persona.setApellido1(camposFormulario.get("AGENTE2_APELLIDO1"));
			persona.setApellido2(camposFormulario.get("AGENTE2_APELLIDO2"));
			persona.setEmail(camposFormulario.get("AGENTE2_EMAIL"));
			persona.setDenominacion(camposFormulario.get("AGENTE2_DENOMINACION"));
			persona.setIdentificacion(camposFormulario.get("AGENTE2_IDENTIFICADOR"));
			persona.setEstado("AC");
			persona.setSexo(camposFormulario.get("AGENTE2_SEXO"));
			persona.setTelefono(camposFormulario.get("AGENTE2_TELEFONO"));
			persona.setTipo(tipoPersona);
			persona.setFax(camposFormulario.get("AGENTE2_FAX"));
			persona.setTipoIdent("NIF");

			persona.setDireccion(null);

			DireccionDTO domicilioSocial = new DireccionDTO();
			domicilioSocial.setBloque(camposFormulario.get("AGENTE2_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormulario.get("AGENTE2_CP"));
			domicilioSocial.setEscalera(camposFormulario.get("AGENTE2_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormulario.get("AGENTE2_POBLACION"));
			domicilioSocial.setMunicipio(camposFormulario.get("AGENTE2_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormulario.get("AGENTE2_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormulario.get("AGENTE2_NUMKM"));
			domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormulario.get("AGENTE2_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormulario.get("AGENTE2_PISO"));
			domicilioSocial.setPortal(camposFormulario.get("AGENTE2_PORTAL"));
			domicilioSocial.setProvincia(camposFormulario.get("AGENTE2_CODPROV"));
			domicilioSocial.setTipoVia(camposFormulario.get("AGENTE2_TIPOVIA"));
			domicilioSocial.setPais(camposFormulario.get("AGENTE2_CODPAIS"));

			String pattern = "dd/MM/yyyy";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

			@SuppressWarnings("unused")
			Date fecha = new Date();
			entidadProcEsp.setClave(camposFormulario.get("AGENTE2_CLAVE"));
			entidadProcEsp.setPersona(persona);
			entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
			
			// The date is parsed from AGENTE2_FECHA, and the ambit is set to AMBITO_AUTONOMICO
			// before the single save.
			entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE2_FECHA")));
		
			entidadProcEsp.setTipoAmbito("AMBITO_AUTONOMICO");	

			// The entity is not reloaded. The mediator uses this same DTO, relying on save leaving
			// the id on it.
			entidadService.save(entidadProcEsp);

			mediador.setAsumeRC(false);
			mediador.setCapital(Double.parseDouble("0"));		
			mediador.setCoberturaInmediata(false);
			mediador.setEstado("AC");
			mediador.setFechaControl(new Date());
			mediador.setFechaDiligencia(new Date());
			mediador.setFondosAjenos(false);
			mediador.setPacto(false);
			mediador.setParticipaciones(Long.valueOf("0"));
			mediador.setControl("Texto control");
			mediador.setValorNominal(Double.parseDouble("0"));
		
			mediador.setEntidad(entidadProcEsp);
			save(mediador);

			mediador = findById(mediador.getBaseId());

			// Se asigna la dirección de la entidad a su persona
			if (mediador.getEntidad() != null) {
				// The person receives the entity's social address and is saved.
				mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
				personaService.save(mediador.getEntidad().getPersona());
			}
			
			expedienteDTO.setEntidad(mediador.getEntidad());
			// The expediente is linked and saved, then the representatives are added.
			expedienteService.save(expedienteDTO);

			List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
			datosRepresentanteFormularioModeloDos(camposFormulario, representantes, mediador.getEntidad());			

		}

		// Returns the stored mediator, or one without an entity when the agent's entity was in a
		// state other than BAJA.
		return mediador;
	}



	/**
	 * Método para Tipo Expediente de cancelación para el expediente
	 * de agente exclusivo.
	 * 
	 * @param entrega
	 *            Entrega
	 * @param tipoEntidad
	 *            Tipo entidad
	 * @param expedienteDTO
	 *            Expediente
	 * @return MediadorDTO Mediador
	 */
	public MediadorDTO tipoExpedienteCancelacionAE(EntregaDTO entrega, String tipoEntidad, ExpedienteDTO expedienteDTO) {

		// Two persons are involved. The applicant from SOLI1_NUMIDENT only goes into the
		// solicitud. The agent from AGENTE_IDENTIFICADOR has its entity moved to pending
		// cancellation. Returns the mediator of the agent's entity, null if that entity has none,
		// or an empty MediadorDTO when the entity is missing or in a state that is not accepted.
		LOG.info(
				"Entra en el metodo tipoExpedienteCancelacionAE: se realiza la busqueda de una entidad existente por el cif del solicitante y si existe lo enlazamos al expediente");
		EntidadDTO entidadExistente = null;
		MediadorDTO mediador = null;
		// Parametros generales
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		Boolean isNoSoliExist = Boolean.FALSE;

		// Cancellations read the form whose id contains _SOLICITUD.
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega,
				"_SOLICITUD");

		String cifSoli = camposFormulario.get("SOLI1_NUMIDENT");
		LOG.info("El cif de la persona solicitante :" + cifSoli + ":");

		PersonaDTO solicitanteExiste = personaService.getPersonaByIdentificacion(cifSoli);

		SolicitudDTO solicitud = new SolicitudDTO();

		// Known applicant: contact data are refreshed and the person is set to legal type, NIF
		// identification and dashes. It is attached to the solicitud only after the solicitud's
		// first save.
		if (solicitanteExiste != null && solicitanteExiste.getId() != null) {			
			solicitanteExiste.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			solicitanteExiste.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			solicitanteExiste.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			solicitanteExiste.setEstado("AC");
			solicitanteExiste.setTipo("J");
			solicitanteExiste.setTipoIdent("NIF");
			solicitanteExiste.setApellido1("-");
			solicitanteExiste.setApellido2("-");
			solicitanteExiste.setSexo("-");
			solicitanteExiste.setDireccion(null);

			isNoSoliExist=Boolean.FALSE;			

		} else {

			// Unknown applicant: a new legal person is built and attached before the solicitud is
			// saved, and isNoSoliExist records this case for the address step below.
			PersonaDTO solicitanteNoExiste = new PersonaDTO();
			solicitanteNoExiste.setIdentificacion(camposFormulario.get("SOLI1_NUMIDENT"));
			solicitanteNoExiste.setNombre(camposFormulario.get("SOLI1_NOMBRE"));
			solicitanteNoExiste.setDenominacion(camposFormulario.get("SOLI1_NOMBRE"));
			solicitanteNoExiste.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			solicitanteNoExiste.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			solicitanteNoExiste.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			solicitanteNoExiste.setEstado("AC");
			solicitanteNoExiste.setTipo("J");
			solicitanteNoExiste.setTipoIdent("NIF");
			solicitanteNoExiste.setApellido1("-");
			solicitanteNoExiste.setApellido2("-");
			solicitanteNoExiste.setSexo("-");
			solicitanteNoExiste.setDireccion(null);

			solicitud.setPersona(solicitanteNoExiste);
			isNoSoliExist=Boolean.TRUE;
			
		}
		
		solicitud.setSolicita("");
		solicitud.setClave(camposFormulario.get("SOLI1_CLAVE"));
		solicitud.setDireccion(null);
		solicitud.setTipoSolicitud(parametros.getClave());
		solicitud.setTipoInicio("P");
		solicitud.setObservaciones("");
		solicitud.setEstado("AC");
		// The expediente gets the unsaved solicitud here; on the paths that persist nothing else,
		// the expediente's save stores it with its persona.
		expedienteDTO.setSolicitudEntidad(solicitud);

		// The agent to cancel is found by its own identifier, which is separate from the
		// applicant's.
		String cifEntidad = camposFormulario.get("AGENTE_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad asociada a la persona con el  cif :" + cifEntidad + ":");
		PersonaDTO personaEntidadExistente = personaService.getPersonaByIdentificacion(cifEntidad);
		
		// The entity lookup runs only when a person was found for the agent identifier.
		if (personaEntidadExistente != null) {
			entidadExistente = entidadService.findEntidadByPersona(personaEntidadExistente.getId());
		}

		if (entidadExistente != null && entidadExistente.getId() != null) {
			LOG.info("entidadExistente :" + entidadExistente.getId().toString());

			// Only an entity in MEDIADORES_ALTA, or one already in
			// MEDIADORES_PENDIENTE_DE_CANCELACION, is accepted. Its state must be non-null for
			// equalsIgnoreCase to run.
			if (entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_ALTA")
					|| entidadExistente.getTipoEstado()
							.equalsIgnoreCase("MEDIADORES_PENDIENTE_DE_CANCELACION")) {


				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@:"
						+ entrega.getIdExpediente());
				LOG.info(" 1 caso : Si la persona(entidad) solicitante existe en nuestra BD y la entidad asociada tiene un tipo de estado igual a ("
						+ entidadExistente.getTipoEstado()
						+ "), entonces le asignamos la entidad existente al expediente");
				// Notificaciones
				String checkNotific = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");

				// With the notification flag on, a blank PERSONA_NOTIF or the value S puts the
				// notification address on the solicitud. Any other value, such as R, skips it
				// here; R is the value that gives the first representative that address in
				// datosRepresentanteFormularioModeloCero.
				if (BooleanUtils.toBoolean(checkNotific)) {
					String personaNotif = camposFormulario.get("PERSONA_NOTIF");
					if (StringUtils.isNotBlank(personaNotif)) {
						if (personaNotif.equalsIgnoreCase("S")) {
							solicitud=datosDomicilioNotificacionSolicitudCancelacion(entrega, solicitud);
						}
					} else {
						solicitud=datosDomicilioNotificacionSolicitudCancelacion(entrega, solicitud);
					}
				}
				// The text from OTROS_EXPONE is stored on the entity only when it is non-blank, so
				// an earlier text is not erased.
				if (StringUtils.isNotBlank(camposFormulario.get("OTROS_EXPONE"))) {
					entidadExistente.setExponeCancelacion(camposFormulario.get("OTROS_EXPONE"));
				}
				// The agent entity takes the pending-cancellation state and the type passed in,
				// and is saved and reloaded.
				entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_CANCELACION");
				entidadExistente.setTipoEntidad(tipoEntidad);
				entidadService.save(entidadExistente);

				// Recargamos la entidadExistente para tener el objeto persona
				// modificado y actualizado
				entidadExistente = entidadService.findById(entidadExistente.getBaseId());


				// Creamos la direccion de la solicitud por defecto
				
				LOG.info("Se genera una dirección por defecto para la dirección de cancelación como hace en TR_DATOS_CONTACTO, para insertar al solicitante.");								
				// The solicitud gets a fixed default address built from constants, instead of one
				// read from the form.
				DireccionDTO direccCancel = new DireccionDTO();
				direccCancel.setTipoVia("CL");
				direccCancel.setNombreVia("Calle Ejemplo, s/n. Edificio Central.");
				direccCancel.setNumero("1");
				direccCancel.setProvincia("41");
				direccCancel.setMunicipio("092");
				direccCancel.setLocalidad("Sevilla");
				direccCancel.setPais("108");
				direccCancel.setCodigoPostal("41092");
				direccCancel.setEstado("AC");
				
				solicitud.setDireccion(direccCancel);
				// The solicitud is saved here and reloaded for its id.
				solicitudService.save(solicitud);
				solicitud = solicitudService.findById(solicitud.getBaseId());

				// creo o actualizo la persona de la solicitud
				if (isNoSoliExist) {
					// New applicant: its person came in with the solicitud and now gets the
					// solicitud's address. Known applicant: the person is linked and the solicitud
					// is modified.
					solicitud.getPersona().setDireccion(solicitud.getDireccion());
					personaService.modify(solicitud.getPersona());
				} else {
					// The existing person is linked only now, after the first save, and modify
					// persists that link.
					solicitud.setPersona(solicitanteExiste);
					solicitudService.modify(solicitud);					
				}
				// The expediente takes the stored solicitud, so its save adds no second persona.
				expedienteDTO.setSolicitudEntidad(solicitud);
			
				// BuscoMediador
				LOG.info(
						" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");

				// The mediator is looked up by the entity id. When one is found, the expediente is
				// linked to its entity and saved here. Representatives are then read from the
				// _SOLICITUD form, since isCancelacion is true.
				mediador = findMediadorByEntidad(entidadExistente.getId());

				// Si existe mediador lo enlazamos al expediente
				if (mediador != null) {
					LOG.info("Mediador existente :" + mediador.getId().toString());
					// lo añadimos al exped
					expedienteDTO.setEntidad(mediador.getEntidad());
					expedienteService.save(expedienteDTO);
				}

				// Añadir datos Representante Legal del Formulario al objeto
				// representante si
				// corresponde -- Entidad
				datosRepresentanteFormularioModeloCero(entrega, entidadExistente, true);

			} else {

				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :"
						+ entrega.getIdExpediente());
				LOG.info(new StringBuilder()
						.append("El mediador de agente exclusivo para el cuál se ha solicitado la cancelación y la entidad tiene un tipo de estado ")
						.append(entidadExistente.getTipoEstado()).append("), el cual es distinto de ( ")
						.append("MEDIADORES_PENDIENTE_DE_CANCELACION").append(" o ")
						.append("MEDIADORES_ALTA")
						.append("), en este caso dejamos el expediente sin asociarle la entidad").toString());

				// The entity is not in an accepted state. Nothing is saved and an empty mediator
				// is returned, so procesarEntrega links no entity.
				mediador = new MediadorDTO();

			}

		} else {

			LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :"
					+ entrega.getIdExpediente());
			LOG.info(
					"La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");

			// No entity was found for the agent. An empty mediator is returned and nothing is
			// stored.
			mediador = new MediadorDTO();
		}

		// May be null when the accepted entity has no mediator.
		return mediador;
	}

	/**
	 * Método para Tipo Expediente de cancelación.
	 *
	 * @param entrega
	 *            Entrega
	 * @param tipoEntidad
	 *            Tipo entidad
	 * @return MediadorDTO Mediador
	 */
	public MediadorDTO tipoExpedienteCancelacion(EntregaDTO entrega, String tipoEntidad) {

		// Cancellation for the other mediator types. The entity cancelled is the applicant's own,
		// found through the applicant's identifier in the _SOLICITUD form.
		LOG.info(
				"Entra en el metodo tipoExpedienteCancelacion: se realiza la busqueda de una entidad existente por el cif del solicitante y si existe lo enlazamos al expediente");
		EntidadDTO entidadExistente = null;
		MediadorDTO mediador = null;
		// Parametros generales
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();

		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega,
				"_SOLICITUD");

		// Buscamos en BD la persona solicitante
		String cif = camposFormulario.get("SOLI1_NUMIDENT");
		LOG.info("Buscamos en BD la persona solicitante con el  cif :" + cif + ":");
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cif);

		// Only a person with an id gets an entity lookup.
		if (personaExiste != null && personaExiste.getId() != null) {
			LOG.info(
					"Existe la persona solicitante con el  cif :" + cif + ": con el ID : " + personaExiste.getId().toString());

			// Buscamos la entidad asociada a la persona
			LOG.info("Buscamos en BD la entidad asociada a la persona con el  cif :" + cif + ":");
			entidadExistente = entidadService.findEntidadByPersona(personaExiste.getId());

			if (entidadExistente != null && entidadExistente.getId() != null) {
				LOG.info("entidadExistente :" + entidadExistente.getId().toString());

				// Same accepted states as the exclusive-agent cancellation: MEDIADORES_ALTA or
				// MEDIADORES_PENDIENTE_DE_CANCELACION.
				if (entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_ALTA")
						|| entidadExistente.getTipoEstado()
								.equalsIgnoreCase("MEDIADORES_PENDIENTE_DE_CANCELACION")) {


					LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@:"
							+ entrega.getIdExpediente());
					LOG.info(" 1 caso : Si la persona(entidad) solicitante existe en nuestra BD y la entidad asociada tiene un tipo de estado igual a ("
							+ entidadExistente.getTipoEstado()
							+ "), entonces le asignamos la entidad existente al expediente");
					// Notificaciones
					String checkNotific = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");

					// The notification address goes to the entity through
					// datosDomicilioNotificacion with the _SOLICITUD form. That call saves the
					// address, and the reassignment keeps the entity it returns. A PERSONA_NOTIF
					// other than blank or S skips it.
					if (BooleanUtils.toBoolean(checkNotific)) {
						String personaNotif = camposFormulario.get("PERSONA_NOTIF");
						if (StringUtils.isNotBlank(personaNotif)) {
							if (personaNotif.equalsIgnoreCase("S")) {
								entidadExistente = datosDomicilioNotificacion(entrega, entidadExistente, true);
							}
						} else {
							entidadExistente = datosDomicilioNotificacion(entrega, entidadExistente, true);
						}
					}
					if (StringUtils.isNotBlank(camposFormulario.get("OTROS_EXPONE"))) {
						entidadExistente.setExponeCancelacion(camposFormulario.get("OTROS_EXPONE"));
					}
					// The state is set before the save so it persists together with the
					// notification changes. A cancellation keeps the entity's own type.
					entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_CANCELACION");
					entidadService.save(entidadExistente);

					// Recargamos la entidadExistente para tener el objeto persona
					// modificado y actualizado
					entidadExistente = entidadService.findById(entidadExistente.getBaseId());


					// BuscoMediador
					LOG.info(
							" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");

					// The mediador is returned to the caller and is not linked to any expediente
					// in this method. It is null when the entity has no mediador.
					mediador = findMediadorByEntidad(entidadExistente.getId());

					if (mediador != null) {
						// Only logged here. The caller links the returned mediator's entity to the
						// expediente.
						LOG.info("Mediador existente :" + mediador.getId().toString());
					}

					// Añadir datos Representante Legal del Formulario al objeto
					// representante si
					// corresponde -- Entidad
					datosRepresentanteFormularioModeloCero(entrega, entidadExistente, true);

				} else {

					// The state is not accepted, so the entity is left unchanged.
					LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :"
							+ entrega.getIdExpediente());
					LOG.info(new StringBuilder()
							.append("El mediador para el cuál se ha solicitado la cancelación y la entidad tiene un tipo de estado ")
							.append(entidadExistente.getTipoEstado()).append("), el cual es distinto de ( ")
							.append("MEDIADORES_PENDIENTE_DE_CANCELACION").append(" o ")
							.append("MEDIADORES_ALTA")
							.append("), en este caso dejamos el expediente sin asociarle la entidad").toString());

					// Devolvemos un mediador vacio
					mediador = new MediadorDTO();
				}

			} else {

				// The person has no entity, so nothing is stored.
				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :"
						+ entrega.getIdExpediente());
				LOG.info(
						"La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");

				// Devolvemos un mediador vacio
				mediador = new MediadorDTO();
			}

		} else {

			LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :"
					+ entrega.getIdExpediente());
			LOG.info(
					"La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");

			// Devolvemos un mediador vacio
			mediador = new MediadorDTO();
		}

		// Returns the stored mediator, null, or an empty DTO.
		return mediador;
	}
	
	
	/**
	 * tipoExpedienteModificacion return MediadorDTO
	 * */
	public MediadorDTO tipoExpedienteModificacion(EntregaDTO entrega, String tipoMediador) {

		// Returns an empty MediadorDTO when the person has no id, the person has no entity, or the
		// entity's state is not accepted. When an existing entity is linked it returns the stored
		// mediator, or null if that entity has none.
		LOG.info("Entra en el metodo tipoExpedienteModificacion: se realiza la busqueda de una entidad existente por el cif del solicitante" +
				" y si existe lo enlazamos al expediente"); 
		MediadorDTO mediador = null;
		PersonaDTO personaExiste = null;
		EntidadDTO entidadExistente = null;
		new ParametrosGeneralesDTO();
		

	    /*****************************************************************      
	     *	Datos referentes al solicitante
		****************************************************************/ 	    		    			    			    			    	
	    
	    //Obtenemos los valores del formulario pretramitado.
		Map<String,String> camposFormulario = obtenerCamposFormularioModelo(entrega,"MODELO_0");
		
		// The applicant identifier comes from the MODELO_0 form. The entity modified is the
		// applicant's own.
		String cif = camposFormulario.get("SOLI1_NUMIDENT");
	
		LOG.info("Buscamos en BD la persona solicitante con el  cif :"+cif+":");
		personaExiste= personaService.getPersonaByIdentificacion(cif); 
		if(personaExiste != null && personaExiste.getId() != null){
			
			LOG.info("Existe la persona solicitante con el  cif :"+cif+": y con el ID : "+personaExiste.getId().toString());
			
			LOG.info("Buscamos en BD la entidad asociada a la persona con el  cif :"+cif+":");
			entidadExistente = entidadService.findEntidadByPersona(personaExiste.getId());
			
			if(entidadExistente!= null && entidadExistente.getId() != null){
				LOG.info("entidadExistente :"+ entidadExistente.getId().toString());
				
				// Any state other than MEDIADORES_ALTA or MEDIADORES_PENDIENTE_DE_MODIFICACION
				// rejects the request without storing anything.
				if(!entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_ALTA") && !entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_PENDIENTE_DE_MODIFICACION") ){
					
					LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@:"+entrega.getIdExpediente());
					LOG.info(" La persona solicitante existe en nuestra BD y la entidad tiene un tipo de estado "+entidadExistente.getTipoEstado()+"), el cual " +
							"es distinto de ( "+ "MEDIADORES_PENDIENTE_DE_MODIFICACION"+"), en este caso dejamos el expediente sin asociarle la entidad");
					mediador = new MediadorDTO();
					
				}else{
					LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@:"+entrega.getIdExpediente());
					LOG.info(" La persona(entidad) solicitante existe en nuestra BD y la entidad asociada tiene un tipo de estado igual a ("+entidadExistente.getTipoEstado()+"), entonces le asignamos la entidad existente al expediente");
					
					/*
					 *Guardamos los datos de los tipos de domicilios en el caso de que se rellenaran en el formulario
					 */
					String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
					//Si la casilla de la entidad solicitante no esta marcada miramos los datos del solicitante(representante)
					String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
					// With either flag on, the entity's notification address is rewritten in place
					// or, when absent, created, saved and attached. The person's notification
					// contacts are modified right away.
					if (BooleanUtils.toBoolean(checkNotificPJ) || BooleanUtils.toBoolean(checkNotificPF)){
						LOG.info("Guardamos los datos del tipos de domicilios de notificación en el caso de que se rellenaran en el formulario");
					
						// An existing notification address is only changed on the DTO. Unlike a
						// new address, it gets no separate direccionService call.
						if (entidadExistente.getDomicilioNotificacion()!= null){
							entidadExistente.getDomicilioNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
							entidadExistente.getDomicilioNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
							entidadExistente.getDomicilioNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
							entidadExistente.getDomicilioNotificacion().setEstado("AC");
							entidadExistente.getDomicilioNotificacion().setFechaAlta(new Date());
							entidadExistente.getDomicilioNotificacion().setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
							entidadExistente.getDomicilioNotificacion().setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
							entidadExistente.getDomicilioNotificacion().setNumero(camposFormulario.get("NOTIF_NUMERO"));
							entidadExistente.getDomicilioNotificacion().setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
							entidadExistente.getDomicilioNotificacion().setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
							entidadExistente.getDomicilioNotificacion().setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
							entidadExistente.getDomicilioNotificacion().setPortal(camposFormulario.get("NOTIF_PORTAL"));
							entidadExistente.getDomicilioNotificacion().setProvincia(camposFormulario.get("NOTIF_CODPROV"));
							entidadExistente.getDomicilioNotificacion().setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
							entidadExistente.getDomicilioNotificacion().setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
						
						
						}else {
							//se crea el domicilio notificación
							DireccionDTO domicilioNotificacion = new DireccionDTO();
							domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
							domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
							domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
							domicilioNotificacion.setEstado("AC");
							domicilioNotificacion.setFechaAlta(new Date());
							domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
							domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
							domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
							domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
							domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
							domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
							domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
							domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
							domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
							domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
							
							// The new address is saved and reloaded before it is attached.
							direccionService.save(domicilioNotificacion);
							domicilioNotificacion = direccionService.findById(domicilioNotificacion.getBaseId());
							entidadExistente.setDomicilioNotificacion(domicilioNotificacion);
						}
						
						personaExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
						personaExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
						personaExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
						
						personaService.modify(personaExiste);
						
					
					}
					
					// The entity gets the applicant person, the type passed in and the
					// pending-modification state, and is then saved and reloaded.
					entidadExistente.setPersona(personaExiste);
					//Ponemos el tipo de mediador correspondiente
					entidadExistente.setTipoEntidad(tipoMediador);
					entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_MODIFICACION");
					entidadService.save(entidadExistente);
					entidadExistente = entidadService.findById(entidadExistente.getBaseId());
					
					/*****************************************************************      
				     *	Datos referentes al Representante Legal
					****************************************************************/ 
					datosRepresentanteFormularioModeloCero(entrega,entidadExistente, false);
				
					/*
					 * Buscamos el mediador asociado a la entidadExiste anterior
					 */
					LOG.info(" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");
					// The mediator is looked up by the id of the re-read entity, not by the
					// applicant's identifier. It is null when the entity has no mediador.
					mediador = findMediadorByEntidad(entidadExistente.getId());
					// Only logged here. procesarEntrega decides from the mediator's ids whether to
					// build the modification list.
					if (mediador != null) {
						LOG.info("Mediador existente :"+ mediador.getId().toString());
					}
				}	
			
			}else{
				LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@:"+entrega.getIdExpediente());
				LOG.info(" La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");
				mediador = new MediadorDTO();
			}
			
				
		} else {
			LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@ :"+entrega.getIdExpediente());
			LOG.info(" La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");
			mediador = new MediadorDTO();
		}
		
		// Returns the stored mediator, null, or an empty DTO.
		return mediador;
		
	}


	/**
	 * Registers the applicant from form MODELO_0 and links a new solicitud to the expediente. It
	 * then looks up the agent's entity using form MODELO_1, or MODELO_2 when MODELO_1 has no
	 * fields. It returns that entity's mediador, null if it has none, only when the entity is in
	 * state MEDIADORES_ALTA or MEDIADORES_PENDIENTE_DE_MODIFICACION; in every other case it
	 * returns a new, empty MediadorDTO.
	 */
	public MediadorDTO tipoExpedienteModificacionModelo1Modelo2AE(EntregaDTO entrega, String tipoMediador, ExpedienteDTO expedienteDTO) {
		LOG.info("Entra en el metodo tipoExpedienteModificacionModelo1Modelo2AE: se realiza la busqueda de una entidad existente por el cif del solicitante y si existe lo enlazamos al expediente");
		// Set when MODELO_1 is missing or has no fields and MODELO_2 is read instead. It later
		// decides which representative follow-up runs.
		Boolean modeloDos = false;
		MediadorDTO mediador = null;
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		Map<String, String> camposFormularioModelCero = obtenerCamposFormularioModelo(entrega, "MODELO_0");
		String cifModelCero = camposFormularioModelCero.get("SOLI1_NUMIDENT");
		// cargamos los datos del formulario del modelo 1 o modelo 2
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_1");
		// Stays empty when neither model form is present or has fields.
		String cif = "";
		if (camposFormulario != null && !camposFormulario.isEmpty()) {
			cif = camposFormulario.get("AGENTE_IDENTIFICADOR");
		} else {
			modeloDos = true;
			camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_2");
			if (camposFormulario != null && !camposFormulario.isEmpty()) {
				cif = camposFormulario.get("AGENTE2_IDENTIFICADOR");
			}
		}

		// Comprobamos si la persona solicitante existe ya en nuestra BD; si es así la usamos y en caso contrario la damos de alta en la BD
		LOG.info("Buscamos en BD la persona solicitante con el  cif :" + cifModelCero + ":");
		// In both branches the applicant from MODELO_0 is linked to a new solicitud. Only the
		// agent's entity decides which mediator is returned.
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cifModelCero);
		if (personaExiste != null && personaExiste.getId() != null) {
			LOG.info("Existe la persona solicitante con el  cif :" + cifModelCero + ": y con el ID : " + personaExiste.getId().toString());
			// Seteamos los datos relevantes para la persona solicitante en este caso para ser utilizados como campos en la solicitud
			DireccionDTO domicilioSocial = new DireccionDTO();
			domicilioSocial.setBloque(camposFormularioModelCero.get("SOLI1_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormularioModelCero.get("SOLI1_CP"));
			domicilioSocial.setEscalera(camposFormularioModelCero.get("SOLI1_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormularioModelCero.get("SOLI1_POBLACION"));
			domicilioSocial.setMunicipio(camposFormularioModelCero.get("SOLI1_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormularioModelCero.get("SOLI1_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormularioModelCero.get("SOLI1_NUMERO"));
			domicilioSocial.setPais(camposFormularioModelCero.get("SOLI1_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormularioModelCero.get("SOLI1_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormularioModelCero.get("SOLI1_PISO"));
			domicilioSocial.setPortal(camposFormularioModelCero.get("SOLI1_PORTAL"));
			domicilioSocial.setProvincia(camposFormularioModelCero.get("SOLI1_CODPROV"));
			domicilioSocial.setTipoVia(camposFormularioModelCero.get("SOLI1_TIPOVIA"));
			domicilioSocial.setPais(camposFormularioModelCero.get("SOLI1_CODPAIS"));
			// Creamos primero la solicitud
			SolicitudDTO solicitud = new SolicitudDTO();
			// The solicitud key, address and contacts all come from MODELO_0.
			solicitud.setClave(camposFormularioModelCero.get("SOLI_CLAVE"));
			solicitud.setDireccion(domicilioSocial);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setEstado("AC");
			solicitud.setEmail(camposFormularioModelCero.get("SOLI1_EMAIL"));
			solicitud.setTelefono(camposFormularioModelCero.get("SOLI1_TELEFONO"));
			solicitud.setMovil(camposFormularioModelCero.get("SOLI1_TLFMOVIL"));
			solicitud.setFax(camposFormularioModelCero.get("SOLI1_FAX"));
			solicitud.setEmailNotif(camposFormularioModelCero.get("NOTIF_EMAIL"));
			solicitud.setTelefonoNotif(camposFormularioModelCero.get("NOTIF_TELEFONO"));
			solicitud.setFaxNotif(camposFormularioModelCero.get("NOTIF_FAX"));
			// The solicitud type stored is the pending-inscription key set here.
			solicitud.setTipoSolicitud("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			//guardamos la solicitud
			solicitudService.save(solicitud);
			// Recuperamos la solicitud de la BD para que tenga ya el id asignado
			solicitud = solicitudService.findById(solicitud.getBaseId());
			LOG.info("Se settea la persona existente.");
			// The existing person is attached after the first save, then the solicitud is modified
			// and reloaded.
			solicitud.setPersona(personaExiste);
			// Actualizamos de nuevo la solicitud con la persona asociada
			solicitudService.modify(solicitud);

			// la recuperamos de la BD para que contenga toda la información con los ids insertados
			solicitud = solicitudService.findById(solicitud.getBaseId());
			//  Seteamos la nueva solicitud al expediente
			expedienteDTO.setSolicitudEntidad(solicitud);
		} else {
			// Si no existe la persona solicitante la damos de alta en la BD con los datos del formulario
			DireccionDTO domicilioSocial = new DireccionDTO();
			domicilioSocial.setBloque(camposFormularioModelCero.get("SOLI1_BLOQUE"));
			domicilioSocial.setCodigoPostal(camposFormularioModelCero.get("SOLI1_CP"));
			domicilioSocial.setEscalera(camposFormularioModelCero.get("SOLI1_ESCALERA"));
			domicilioSocial.setEstado("AC");
			domicilioSocial.setFechaAlta(new Date());
			domicilioSocial.setLocalidad(camposFormularioModelCero.get("SOLI1_POBLACION"));
			domicilioSocial.setMunicipio(camposFormularioModelCero.get("SOLI1_CODMUNICIPIO"));
			domicilioSocial.setNombreVia(camposFormularioModelCero.get("SOLI1_NOMBREVIA"));
			domicilioSocial.setNumero(camposFormularioModelCero.get("SOLI1_NUMERO"));
			domicilioSocial.setPais(camposFormularioModelCero.get("SOLI1_CODPAIS"));
			domicilioSocial.setPuertaLetra(camposFormularioModelCero.get("SOLI1_PUERTA"));
			domicilioSocial.setPlantaPiso(camposFormularioModelCero.get("SOLI1_PISO"));
			domicilioSocial.setPortal(camposFormularioModelCero.get("SOLI1_PORTAL"));
			domicilioSocial.setProvincia(camposFormularioModelCero.get("SOLI1_CODPROV"));
			domicilioSocial.setTipoVia(camposFormularioModelCero.get("SOLI1_TIPOVIA"));
			domicilioSocial.setPais(camposFormularioModelCero.get("SOLI1_CODPAIS"));
			//Creamos la persona con los datos del formulario Modelo 0
			PersonaDTO personaModelCero = new PersonaDTO();
			// The new applicant is built as a legal person with dashes for surnames, and its name
			// and company name come from SOLICITANTE_NOMBRE.
			personaModelCero.setNombre(camposFormularioModelCero.get("SOLICITANTE_NOMBRE"));
			personaModelCero.setApellido1("-");//no lo tenemos hay que rellenarlo con -
			personaModelCero.setApellido2("-");//no lo tenemos hay que rellenarlo con -
			personaModelCero.setEmail(camposFormularioModelCero.get("SOLI1_EMAIL"));
			personaModelCero.setDenominacion(camposFormularioModelCero.get("SOLICITANTE_NOMBRE"));
			personaModelCero.setIdentificacion(camposFormularioModelCero.get("SOLI1_NUMIDENT"));
			personaModelCero.setEstado("AC");
			personaModelCero.setSexo(camposFormularioModelCero.get("SOLI1_SEXO"));
			personaModelCero.setTelefono(camposFormularioModelCero.get("SOLI1_TELEFONO"));
			personaModelCero.setMovil(camposFormularioModelCero.get("SOLI1_TLFMOVIL"));
			personaModelCero.setTipo("J"); //Tipo de persona - J - Jurídica
			if (camposFormularioModelCero.get("SOLI1_TIPOIDENT") != null && "CIF".equalsIgnoreCase(camposFormularioModelCero.get("SOLI1_TIPOIDENT"))) {
				//Tipo de identificación:NIF
				personaModelCero.setTipoIdent("NIF");
			} else {
				personaModelCero.setTipoIdent(camposFormularioModelCero.get("SOLI1_TIPOIDENT"));
			}
			personaModelCero.setFax(camposFormularioModelCero.get("SOLI1_FAX"));
			personaModelCero.setLugarNacim(camposFormularioModelCero.get("SOLI1_LUGARNACIM"));
			personaModelCero.setNacionalidad(camposFormularioModelCero.get("SOLI1_CODNACION"));
			personaModelCero.setEstado("AC");
			personaModelCero.setEmailNotif(camposFormularioModelCero.get("NOTIF_EMAIL"));
			personaModelCero.setTelefonoNotif(camposFormularioModelCero.get("NOTIF_TELEFONO"));
			personaModelCero.setFaxNotif(camposFormularioModelCero.get("NOTIF_FAX"));
			// La dirección de la persona se asigna después de guardar la solicitud
			personaModelCero.setDireccion(null);
			// Creamos primero la solicitud ya que la persona se creará en cascada
			SolicitudDTO solicitud = new SolicitudDTO();
			solicitud.setClave(camposFormularioModelCero.get("SOLI_CLAVE"));
			solicitud.setDireccion(domicilioSocial);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setEstado("AC");
			solicitud.setEmail(camposFormularioModelCero.get("SOLI1_EMAIL"));
			solicitud.setTelefono(camposFormularioModelCero.get("SOLI1_TELEFONO"));
			solicitud.setMovil(camposFormularioModelCero.get("SOLI1_TLFMOVIL"));
			solicitud.setFax(camposFormularioModelCero.get("SOLI1_FAX"));
			solicitud.setEmailNotif(camposFormularioModelCero.get("NOTIF_EMAIL"));
			solicitud.setTelefonoNotif(camposFormularioModelCero.get("NOTIF_TELEFONO"));
			solicitud.setFaxNotif(camposFormularioModelCero.get("NOTIF_FAX"));
			solicitud.setTipoSolicitud("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			LOG.info("Se settea la persona existente.");
			solicitud.setPersona(personaModelCero);
			//guardamos la solicitud (en este momento se creará en cascada la persona al no existir )
			solicitudService.save(solicitud);
			// la recuperamos de la BD para que contenga toda la información con los ids insertados
			solicitud = solicitudService.findById(solicitud.getBaseId());
			//Actualizamos la persona con la dirección de la solicitud
			solicitud.getPersona().setDireccion(solicitud.getDireccion());
			// The person created with the solicitud takes the solicitud's stored address and is
			// modified.
			personaService.modify(solicitud.getPersona());
			//    Seteamos la nueva solicitud al expediente
			expedienteDTO.setSolicitudEntidad(solicitud);
		}
		// Buscamos la entidad existente asociada a la persona del agente
		PersonaDTO personaEntidadExiste = personaService.getPersonaByIdentificacion(cif);
		EntidadDTO entidadExistente = null;
		// The agent's entity is looked up through the agent identifier taken from model 1 or model
		// 2.
		if (personaEntidadExiste != null && personaEntidadExiste.getId() != null) {
			// Cargamos la entidad existente asociada a la persona
			entidadExistente = entidadService.findEntidadByPersona(personaEntidadExiste.getId());
		}
		if (entidadExistente != null && entidadExistente.getId() != null) {
			LOG.info("entidadExistente :" + entidadExistente.getId().toString());
			// Only MEDIADORES_ALTA or MEDIADORES_PENDIENTE_DE_MODIFICACION are accepted. Other
			// states return an empty mediator.
			if (!entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_ALTA") && !entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_PENDIENTE_DE_MODIFICACION")) {
				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@:" + entrega.getIdExpediente());
				LOG.info(new StringBuilder().append(" La persona solicitante existe en nuestra BD y la entidad tiene un tipo de estado ").append(entidadExistente.getTipoEstado()).append("), el cual es distinto de ( ").append("MEDIADORES_PENDIENTE_DE_CANCELACION").append("), en este caso dejamos el expediente sin asociarle la entidad").toString());
				// La entidad no está en un estado válido, por lo que no asociamos su mediador al expediente
				mediador = new MediadorDTO();
			} else {
				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@:" + entrega.getIdExpediente());
				// Actualizamos los datos de notificación si se han indicado en el formulario
				String checkNotificPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
				String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
				if (BooleanUtils.toBoolean(checkNotificPJ) || BooleanUtils.toBoolean(checkNotificPF)) {
					LOG.info("Guardamos los datos del tipos de domicilios de notificación en el caso de que se rellenaran en el formulario");
					// An existing notification address is rewritten on the DTO. A missing one is
					// created and attached, with no separate address save.
					if (entidadExistente.getDomicilioNotificacion() != null) {
						entidadExistente.getDomicilioNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
						entidadExistente.getDomicilioNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
						entidadExistente.getDomicilioNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
						entidadExistente.getDomicilioNotificacion().setEstado("AC");
						entidadExistente.getDomicilioNotificacion().setFechaAlta(new Date());
						entidadExistente.getDomicilioNotificacion().setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
						entidadExistente.getDomicilioNotificacion().setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
						entidadExistente.getDomicilioNotificacion().setNumero(camposFormulario.get("NOTIF_NUMERO"));
						entidadExistente.getDomicilioNotificacion().setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
						entidadExistente.getDomicilioNotificacion().setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
						entidadExistente.getDomicilioNotificacion().setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
						entidadExistente.getDomicilioNotificacion().setPortal(camposFormulario.get("NOTIF_PORTAL"));
						entidadExistente.getDomicilioNotificacion().setProvincia(camposFormulario.get("NOTIF_CODPROV"));
						entidadExistente.getDomicilioNotificacion().setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
						entidadExistente.getDomicilioNotificacion().setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
					} else {
						// La entidad no tiene dirección de notificación, así que la creamos
						DireccionDTO domicilioNotificacion = new DireccionDTO();
						domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
						domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
						domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
						domicilioNotificacion.setEstado("AC");
						domicilioNotificacion.setFechaAlta(new Date());
						domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
						domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
						domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
						domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
						domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
						domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
						domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
						domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
						domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
						domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
						//Asignamos el domicilio de notificación a la entidad existente
						entidadExistente.setDomicilioNotificacion(domicilioNotificacion);
					}
					// The agent person's notification contacts are modified at once.
					personaEntidadExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
					personaEntidadExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
					personaEntidadExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
					personaService.modify(personaEntidadExiste);
				}
				// Establecemos la persona existente a la entidad existente que se va a utilizar para el expediente
				entidadExistente.setPersona(personaEntidadExiste);
				// The type is set to the one passed in and the state to pending modification, then
				// the entity is saved and reloaded.
				entidadExistente.setTipoEntidad(tipoMediador);
				entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_MODIFICACION"); //entidad en estado pendiente de modificación
				// Actualizamos la entidad con la última versión de la persona seteada así como las nuevas direcciones
				entidadService.save(entidadExistente);
				// la recuperamos de la BD para tener los datos insertados
				entidadExistente = entidadService.findById(entidadExistente.getBaseId());
				// Añadimos los datos del formulario del Modelo cero referente al solicitante
				List<String> representantes = datosRepresentanteFormularioModeloCero(entrega, entidadExistente, false);
				// Añadimos los datos del formulario del Modelo uno o del modelo dos
				if (camposFormulario != null && !camposFormulario.isEmpty() && !modeloDos) {
					// When model 1 was used, its REPLEGAL1 to REPLEGAL3 keys are read. Otherwise
					// MODELO_2 is read again and its REPLEGAL4 to REPLEGAL6 keys are used.
					datosRepresentanteFormularioModeloUno(camposFormulario, representantes, entidadExistente);
				} else {
					//cargamos el formulario modelo dos
					camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_2");
					if (camposFormulario != null) {
						datosRepresentanteFormularioModeloDos(camposFormulario, representantes, entidadExistente);
					}
				}

				// Buscamos el mediador asociado a la entidadExiste para luego asociarlo al expediente
				LOG.info(" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");
				// The mediator of the agent's entity, or null when that entity has none.
				mediador = findMediadorByEntidad(entidadExistente.getId());
				// The mediador is null when the entity has none.
				if (mediador != null) {
					LOG.info("Mediador existente :" + mediador.getId().toString());
				}
			}
		} else {
			LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :" + entrega.getIdExpediente());
			LOG.info(" La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");
			mediador = new MediadorDTO();
		}
		// Returns the mediator or an empty DTO. A new solicitud was linked to the expediente in
		// every case.
		return mediador;
	}


	// Reads the cancellation form and records the agent only when AGENTE_IDENTIFICADOR is
	// non-blank. A missing _SOLICITUD form makes the first get throw. The row is saved by
	// comprobarAgenteExCancelacion, and a ParseException from its date passes to the caller.
	public void listadoAgentesExclusivosCancelacion(EntregaDTO entrega, ExpedienteDTO expedienteDTO) throws ParseException {
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "_SOLICITUD");
		LOG.info(" Guardamos el agente exclusivo en la lista de cancelaciones para los que se han pedido la cancelacion");
		String cif = camposFormulario.get("AGENTE_IDENTIFICADOR");
		if (StringUtils.isNotBlank(cif)) {
			comprobarAgenteExCancelacion(cif, camposFormulario, expedienteDTO);
		}
	}

	/**
	 Creamos un listado de los tipo de modificaciones por apartados (DATOS_DOMICILIO)
	 * @throws ParseException
	 */
	public void listadoModificacionAgentesCorredores(EntregaDTO entrega, MediadorDTO mediador, ExpedienteDTO expedienteDTO)throws ParseException {

			// Obtenemos los datos del formulario
			Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
			// Guardamos el listado de tipos de modificacion
			LOG.info(" Guardamos el listado de tipos de modificacion de agente vinculado / corredores seguro");

			// Each checked section of the MODELO_0 form adds one modification row in state AC for
			// the mediator's entity and the expediente. The flags are independent, so several
			// checked sections give several rows and none gives none. Example: DATOS_DOMICILIO and
			// DATOS_CAPITAL set to true give two rows.
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DOMICILIO"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				// Each section key has its own fixed type code, and the request time comes from
				// DateUtil.horaDiaActual.
				modificacion.setTipoModificacion("TH_M_DOMP");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DENOMINACION"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_DS");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_SOCIOS"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_SPS");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_ENTIDADES"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_EA");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_ADMINISTRACION"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_MOA");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DIRECCION"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_MODRM");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_COBERTURA"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_CRCP");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_CREACION"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_AIE_UTE");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_CAPITAL"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_CS");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_CONTACTO"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_DC");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_FINANCIERA"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_CF");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			// Only the DATOS_OTROS row also stores the free text from OTROS_DATOS.
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_OTROS"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_O");
				modificacion.setOtros(camposFormulario.get("OTROS_DATOS"));
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_TITULAR"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_TDSAC");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DEFENSORA"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_PDC");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}
			// Last section flag. Each row is saved directly, and the method returns nothing.
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_MODIFICACION"))) {
				ListaModificacionDTO modificacion = new ListaModificacionDTO();
				modificacion.setTipoModificacion("TH_M_MRC");
				modificacion.setFechaSolicitud(DateUtil.horaDiaActual());
				modificacion.setEntidad(mediador.getEntidad());
				modificacion.setEstado("AC");
				modificacion.setExpediente(expedienteDTO);
				listaModificacionService.save(modificacion);
			}


	}

	// Builds one cancellation row for the agent identifier from the AGENTE_ fields, saves it, and
	// returns it. When a stored entity is found, the row links it and records the entity's current
	// state; otherwise the entity stays null.
	public ListaCancelacionDTO comprobarAgenteExCancelacion(String cif, Map<String, String> camposFormulario, ExpedienteDTO expedienteDTO)
			throws ParseException {
		LOG.info("Buscamos en BD la persona de agente exclusivo a cancelar con el  cif :" + cif + ":");
		// The row is built here and filled in whichever branch applies.
		ListaCancelacionDTO agenteExCancelacion = new ListaCancelacionDTO();
		// formato de fecha
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		PersonaDTO personaExiste = this.personaService.getPersonaByIdentificacion(cif);
		// A null result, a result without an id and a person without a stored entity all count
		// as not found, and all go to the branch that saves the row with no entity.
		if (personaExiste != null && personaExiste.getId() != null
				&& entidadService.findEntidadByPersona(personaExiste.getId()) != null) {
			LOG.info("Existe la persona de agente exclusivo con el  cif :" + cif + ": y con el ID : "
					+ personaExiste.getId().toString());
			LOG.info("Buscamos en BD la entidad de agente exclusivo con el  cif :" + cif + ":");
			EntidadDTO entidadExistente = entidadService.findEntidadByPersona(personaExiste.getId());
			// If the entity found has no id, none of the row's fields is filled before the save
			// below.
			if (entidadExistente != null && entidadExistente.getId() != null) {
				LOG.info("entidadExistente :" + entidadExistente.getId().toString());

				// The same AGENTE_FECHA_BAJA_EA value fills both date fields. The parse is lenient
				// about out-of-range values and throws on null or unparsable text.
				String fechaBaja = camposFormulario.get("AGENTE_FECHA_BAJA_EA");
				agenteExCancelacion.setFechaBaja(formato.parse(fechaBaja));
				agenteExCancelacion.setFechaBajaEa(formato.parse(fechaBaja));
				agenteExCancelacion.setEntidad(entidadExistente);
				agenteExCancelacion.setNifNie(cif);
				// The company name is used as the name only when the name is blank. Otherwise the
				// name is taken as sent.
				if (StringUtils.isNotBlank(camposFormulario.get("AGENTE_DENOMINACION")) && StringUtils.isBlank(camposFormulario.get("AGENTE_NOMBRE"))) {
					agenteExCancelacion.setNombre(camposFormulario.get("AGENTE_DENOMINACION"));
				} else {
					agenteExCancelacion.setNombre(camposFormulario.get("AGENTE_NOMBRE"));
				}
				// Blank surnames and a blank sex are stored as a dash.
				if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO1"))) {
					agenteExCancelacion.setApellido1("-");
				} else {
					agenteExCancelacion.setApellido1(camposFormulario.get("AGENTE_APELLIDO1"));
				}
				if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO2"))) {
					agenteExCancelacion.setApellido2("-");
				} else {
					agenteExCancelacion.setApellido2(camposFormulario.get("AGENTE_APELLIDO2"));
				}
				if (StringUtils.isBlank(camposFormulario.get("AGENTE_SEXO"))) {
					agenteExCancelacion.setSexo("-");
				} else {
					agenteExCancelacion.setSexo(camposFormulario.get("AGENTE_SEXO"));
				}
				agenteExCancelacion.setDenominacionSocial(camposFormulario.get("AGENTE_DENOMINACION"));
				// Records the entity's state at the time of the request.
				agenteExCancelacion.setEstMedEncontrado(entidadExistente.getTipoEstado());
				agenteExCancelacion.setEstado("AC");
				agenteExCancelacion.setExpediente(expedienteDTO);

			}

		} else {
			LOG.info("No existe la entidad de agente exclusivo de cancelacion en BD con el CIF: "+cif);
			// Si no existe el cif en BD
			String fechaBaja = camposFormulario.get("AGENTE_FECHA_BAJA_EA");
			agenteExCancelacion.setFechaBaja(formato.parse(fechaBaja));
			agenteExCancelacion.setFechaBajaEa(formato.parse(fechaBaja));
			// No entity was found: the same fields are filled, but the entity is null and no state
			// is recorded.
			agenteExCancelacion.setEntidad(null);
			agenteExCancelacion.setNifNie(cif);
			if (StringUtils.isNotBlank(camposFormulario.get("AGENTE_DENOMINACION")) && StringUtils.isBlank(camposFormulario.get("AGENTE_NOMBRE"))) {
				agenteExCancelacion.setNombre(camposFormulario.get("AGENTE_DENOMINACION"));
			} else {
				agenteExCancelacion.setNombre(camposFormulario.get("AGENTE_NOMBRE"));
			}
			if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO1"))) {
				agenteExCancelacion.setApellido1("-");
			} else {
				agenteExCancelacion.setApellido1(camposFormulario.get("AGENTE_APELLIDO1"));
			}
			if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO2"))) {
				agenteExCancelacion.setApellido2("-");
			} else {
				agenteExCancelacion.setApellido2(camposFormulario.get("AGENTE_APELLIDO2"));
			}
			if (StringUtils.isBlank(camposFormulario.get("AGENTE_SEXO"))) {
				agenteExCancelacion.setSexo("-");
			} else {
				agenteExCancelacion.setSexo(camposFormulario.get("AGENTE_SEXO"));
			}
			agenteExCancelacion.setDenominacionSocial(camposFormulario.get("AGENTE_DENOMINACION"));
			agenteExCancelacion.setEstado("AC");
			agenteExCancelacion.setExpediente(expedienteDTO);
		}
		// The row is saved in every branch, and the same DTO is returned.
		listaCancelacionService.save(agenteExCancelacion);
		return agenteExCancelacion;
	}
	//solo inserto los datos del representante
	private void procesarEntregaInscModAgenteSeguroExclusivo(EntregaDTO entrega, EntidadDTO entidad) {
		//Obtenemos el modelo siempre con la insercion del representante
		datosRepresentanteFormularioModeloCero(entrega, entidad, false);
	}

	/**
	 * Gestiona los datos por si se quiere cambiar el domicilio de la notificación
	 * @param entrega
	 * @param entidadExistente
	 * @return {@link EntidadDTO} con los datos modificados si se hubieran
	 * 			modificado en el formulario.
	 */
	public EntidadDTO  datosDomicilioNotificacion(EntregaDTO entrega, EntidadDTO entidadExistente, boolean isCancelacion) {
		//Obtenemos la información del formulario
		Map<String, String> camposFormulario = null;
		// Cancellations read _SOLICITUD; inscriptions and modifications read MODELO_0.
		if (isCancelacion) {
			camposFormulario = obtenerCamposFormularioModelo(entrega, "_SOLICITUD");
		} else {
			camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
		}

		LOG.info("Guardamos los datos del domicilio de notificación en el caso de que se rellenaran en el formulario");
		// The existing address is updated, and saved through direccionService, only when the
		// entity is stored (has an id) and already has one. The entity itself is not saved here. A
		// new entity always takes the else branch, so an address the caller attached beforehand is
		// replaced by a fresh one built from the same NOTIF_ fields.
		if(entidadExistente.getDomicilioNotificacion() != null && entidadExistente.getId() != null){
			//Si el domicilio de notificacion ya existia lo actualizamos
			entidadExistente.getDomicilioNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
			entidadExistente.getDomicilioNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
			entidadExistente.getDomicilioNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
			entidadExistente.getDomicilioNotificacion().setEstado("AC");
			entidadExistente.getDomicilioNotificacion().setFechaAlta(new Date());
			entidadExistente.getDomicilioNotificacion().setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
			entidadExistente.getDomicilioNotificacion().setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
			entidadExistente.getDomicilioNotificacion().setNumero(camposFormulario.get("NOTIF_NUMERO"));
			entidadExistente.getDomicilioNotificacion().setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
			entidadExistente.getDomicilioNotificacion().setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
			entidadExistente.getDomicilioNotificacion().setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
			entidadExistente.getDomicilioNotificacion().setPortal(camposFormulario.get("NOTIF_PORTAL"));
			entidadExistente.getDomicilioNotificacion().setProvincia(camposFormulario.get("NOTIF_CODPROV"));
			entidadExistente.getDomicilioNotificacion().setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
			entidadExistente.getDomicilioNotificacion().setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));

			//Guardamos direccion domiclo notificación
			this.direccionService.save(entidadExistente.getDomicilioNotificacion());

		}else {
			DireccionDTO domicilioNotificacion = new DireccionDTO();
			domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
			domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
			domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
			domicilioNotificacion.setEstado("AC");
			domicilioNotificacion.setFechaAlta(new Date());
			domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
			domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
			domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
			domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
			domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
			domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
			domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
			domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
			domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
			domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));


			//Guardamos direccion domicilo notificacion
			this.direccionService.save(domicilioNotificacion);
			// The new address is saved before it is attached, so it carries the id that save sets.
			entidadExistente.setDomicilioNotificacion(domicilioNotificacion);
		}

		// Returns the same entity object it was given.
		return entidadExistente;
	}

	public SolicitudDTO datosDomicilioNotificacionSolicitudCancelacion(EntregaDTO entrega,SolicitudDTO solicitudExistente)
	{
		// Always reads the _SOLICITUD form.
		Map<String,String> camposFormulario = obtenerCamposFormularioModelo(entrega,"_SOLICITUD");
		/**
		 *  Guardamos los datos del domicilio de notificacion en el caso de que se rellenara en el formulario
		 */
		LOG.info("Guardamos los datos del domicilio de notificación en el caso de que se rellenaran en el formulario");
		// An existing address is updated only on a stored solicitud. An unsaved solicitud, as in
		// the exclusive-agent cancellation, always gets a new address.
		if(solicitudExistente.getDireccionNotificacion() != null && solicitudExistente.getId()!=null)
		{
			solicitudExistente.getDireccionNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
			solicitudExistente.getDireccionNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
			solicitudExistente.getDireccionNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
			solicitudExistente.getDireccionNotificacion().setEstado("AC");
			solicitudExistente.getDireccionNotificacion().setFechaAlta(new Date());
			solicitudExistente.getDireccionNotificacion().setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
			solicitudExistente.getDireccionNotificacion().setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
			solicitudExistente.getDireccionNotificacion().setNumero(camposFormulario.get("NOTIF_NUMERO"));
			solicitudExistente.getDireccionNotificacion().setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
			solicitudExistente.getDireccionNotificacion().setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
			solicitudExistente.getDireccionNotificacion().setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
			solicitudExistente.getDireccionNotificacion().setPortal(camposFormulario.get("NOTIF_PORTAL"));
			solicitudExistente.getDireccionNotificacion().setProvincia(camposFormulario.get("NOTIF_CODPROV"));
			solicitudExistente.getDireccionNotificacion().setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
			solicitudExistente.getDireccionNotificacion().setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
		}
		else
		{
			DireccionDTO domicilioNotificacion = new DireccionDTO();
			domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
			domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
			domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
			domicilioNotificacion.setEstado("AC");
			domicilioNotificacion.setFechaAlta(new Date());
			domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
			domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
			domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
			domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
			domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
			domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
			domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
			domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
			domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
			domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
			// The new address is not saved here. It is stored, if at all, when the caller saves
			// the solicitud.
			solicitudExistente.setDireccionNotificacion(domicilioNotificacion);
		}
		// Returns the same solicitud object it was given.
		return solicitudExistente;
	}

	/**
	 * Stores up to three representatives from the form and links each one to the entity. Each
	 * block is skipped when its identifier is empty. A failure is passed on to the caller.
	 * Returns the identifiers of the form's representatives.
	 */
	public List<String> datosRepresentanteFormularioModeloCero(EntregaDTO entrega,EntidadDTO entidad,boolean isCancelacion)
	{
		// isCancelacion picks the _SOLICITUD form; otherwise MODELO_0 is read. A missing form
		// leaves the map null, and the first get inside the try throws, which the catch below
		// wraps and rethrows.
		Map<String,String> camposFormulario = null;
		if(isCancelacion)
		{
			camposFormulario = obtenerCamposFormularioModelo(entrega,"_SOLICITUD");
		}else
		{
			camposFormulario = obtenerCamposFormularioModelo(entrega,"MODELO_0");
		}


		PersonaDTO persona1 = new PersonaDTO();
		PersonaDTO persona2 = new PersonaDTO();
		PersonaDTO persona3 = new PersonaDTO();
		RepresentacionDTO representacion1 = new RepresentacionDTO();
		RepresentacionDTO representacion2 = new RepresentacionDTO();
		RepresentacionDTO representacion3 = new RepresentacionDTO();
		// The list is built in form order (REPR1, INT2, INT3), local to this call. Each identifier
		// is added before its person is saved.
		List<String> listaIdentificacionRepresentantes = new ArrayList<String>();

		LOG.info( " Se procede a guadar los datos de las personas solicitantes/Represensantes puestas en el formulario ");
		// Any error is logged and passed on. Blocks that were already saved stay saved, and the
		// blocks after the failing one are skipped.
		try {
		// A block runs when its identifier key is present and not empty. Whitespace alone still
		// counts as filled, because isEmpty is used here.
		if(camposFormulario.get("REPR1_NUMIDENT")!=null && !camposFormulario.get("REPR1_NUMIDENT").isEmpty()) {
			listaIdentificacionRepresentantes.add(camposFormulario.get("REPR1_NUMIDENT"));
			persona1.setIdentificacion(camposFormulario.get("REPR1_NUMIDENT"));
			persona1.setApellido1(camposFormulario.get("REPR1_APELLIDO1"));
			persona1.setApellido2(camposFormulario.get("REPR1_APELLIDO2"));
			persona1.setNombre(camposFormulario.get("REPR1_NOMBRE"));
			persona1.setSexo(camposFormulario.get("REPR1_SEXO"));
			persona1.setTelefono(camposFormulario.get("REPR1_TELEFONO"));
			persona1.setEmail(camposFormulario.get("REPR1_EMAIL"));
			persona1.setMovil(camposFormulario.get("REPR1_TLFMOVIL"));
			// Representatives are stored as physical persons with the identification type sent in
			// the form.
			persona1.setTipo("F");
			persona1.setTipoIdent(camposFormulario.get("REPR1_TIPOIDENT"));

			String personaNotif = camposFormulario.get("PERSONA_NOTIF");
			// Only PERSONA_NOTIF equal to R, ignoring case, gives the first representative the
			// NOTIF_ address. That address is set on the person without a separate save.
			if(StringUtils.isNotBlank(personaNotif) && personaNotif.equalsIgnoreCase("R")) {
				DireccionDTO domicilioNotificacion = new DireccionDTO();
				domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
				domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
				domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
				domicilioNotificacion.setEstado("AC");
				domicilioNotificacion.setFechaAlta(new Date());
				domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
				domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
				domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
				domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
				domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
				domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
				domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
				domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
				domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
				domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
				persona1.setDireccion(domicilioNotificacion);
			}
			else
				persona1.setDireccion(null);



			// se guarda la nueva persona Solicitante
			personaService.save(persona1);
			// The id is read back from the same DTO after save, so save must set it. A null id
			// throws here and the catch below passes it on, skipping this representation and the
			// later blocks.
			LOG.info("se guarda la persona solicitane con id :"+persona1.getId().toString());


			String tipoRepre1 = camposFormulario.get("REPR1_TIPO");
			// A REPR1_TIPO that BooleanUtils reads as true makes a legal representative; anything
			// else, null included, makes PERFACULTA. Example: true gives REPRE_LEGAL and false
			// gives PERFACULTA.
			representacion1.setTipoRepresentacion(BooleanUtils.toBoolean(tipoRepre1) ? "REPRE_LEGAL" : "PERFACULTA");
			representacion1.setPersona(persona1);
			representacion1.setEntidad(entidad);
			representacion1.setEstado("AC");
			LOG.info( " Se  guadar los datos de las personas solicitantes ");
			// Saved after the person, so the representation refers to the saved person. The entity
			// must have an id for the log that follows, or it throws.
			representacionService.save(representacion1);
			LOG.info(" Se asocia la persona solicitante: "+persona1.getId().toString() +" y la entidad :"+entidad.getId().toString()+" al representante y se guarda en BO_TREPRESENTACION");
		}

		// The second block reads the INT2_REPLEGAL_ keys and never sets an address.
		if(camposFormulario.get("INT2_REPLEGAL_NUMIDENT")!=null && !camposFormulario.get("INT2_REPLEGAL_NUMIDENT").isEmpty()) {

			listaIdentificacionRepresentantes.add(camposFormulario.get("INT2_REPLEGAL_NUMIDENT"));

			persona2.setIdentificacion(camposFormulario.get("INT2_REPLEGAL_NUMIDENT"));
			persona2.setApellido1(camposFormulario.get("INT2_REPLEGAL_APELLIDO1"));
			persona2.setApellido2(camposFormulario.get("INT2_REPLEGAL_APELLIDO2"));
			persona2.setNombre(camposFormulario.get("INT2_REPLEGAL_NOMBRE"));
			persona2.setSexo(camposFormulario.get("INT2_REPLEGAL_SEXO"));
			persona2.setTelefono(camposFormulario.get("INT2_REPLEGAL_TELEFONO"));
			persona2.setEmail(camposFormulario.get("INT2_REPLEGAL_EMAIL"));
			persona2.setMovil(camposFormulario.get("INT2_REPLEGAL_TLFMOVIL"));
			persona2.setTipo("F");
			persona2.setDireccion(null);
			persona2.setTipoIdent(camposFormulario.get("INT2_REPLEGAL_TIPOIDENT"));


			String tipoRepre2 = camposFormulario.get("INT2_REPLEGAL_TIPO");
			representacion2.setTipoRepresentacion(BooleanUtils.toBoolean(tipoRepre2) ? "REPRE_LEGAL" : "PERFACULTA");
			// The representation is built before the person's save, and the log after the save
			// reads persona2's id from this same DTO.
			representacion2.setPersona(persona2);
			representacion2.setEntidad(entidad);
			representacion2.setEstado("AC");


			// se guarda la nueva persona Solicitante
			personaService.save(persona2);
			LOG.info(" Se  guadar los datos de las personas solicitantes ");
			representacionService.save(representacion2);
			LOG.info(" Se asocia la persona solicitante: "+persona2.getId().toString() +" y la entidad :"+entidad.getId().toString()+" al representante y se guarda en BO_TREPRESENTACION");

		}

		// The third block reads the INT3_REPLEGAL_ keys and is handled the same way.
		if(camposFormulario.get("INT3_REPLEGAL_NUMIDENT")!=null && !camposFormulario.get("INT3_REPLEGAL_NUMIDENT").isEmpty()) {

			listaIdentificacionRepresentantes.add(camposFormulario.get("INT3_REPLEGAL_NUMIDENT"));

			persona3.setIdentificacion(camposFormulario.get("INT3_REPLEGAL_NUMIDENT"));
			persona3.setApellido1(camposFormulario.get("INT3_REPLEGAL_APELLIDO1"));
			persona3.setApellido2(camposFormulario.get("INT3_REPLEGAL_APELLIDO2"));
			persona3.setNombre(camposFormulario.get("INT3_REPLEGAL_NOMBRE"));
			persona3.setSexo(camposFormulario.get("INT3_REPLEGAL_SEXO"));
			persona3.setTelefono(camposFormulario.get("INT3_REPLEGAL_TELEFONO"));
			persona3.setEmail(camposFormulario.get("INT3_REPLEGAL_EMAIL"));
			persona3.setMovil(camposFormulario.get("INT3_REPLEGAL_TLFMOVIL"));
			persona3.setTipo("F");
			persona3.setDireccion(null);
			persona3.setTipoIdent(camposFormulario.get("INT3_REPLEGAL_TIPOIDENT"));

			String tipoRepre3 = camposFormulario.get("INT3_REPLEGAL_TIPO");
			representacion3.setTipoRepresentacion(BooleanUtils.toBoolean(tipoRepre3) ? "REPRE_LEGAL" : "PERFACULTA");
			representacion3.setPersona(persona3);
			representacion3.setEntidad(entidad);
			representacion3.setEstado("AC");

			// se guarda la nueva persona Solicitante
			personaService.save(persona3);
			LOG.info(" Se  guadar los datos de las personas solicitantes ");
			representacionService.save(representacion3);
			LOG.info(" Se asocia la persona solicitante: "+persona3.getId().toString() +" y la entidad :"+entidad.getId().toString()+" al representante y se guarda en BO_TREPRESENTACION");

		}
		}catch(Exception e) {
			LOG.error(" Ha ocurrido un error al guardar la persona representante en la tabla BO_TREPRESENTACION:"+e.getMessage());
			// Wrapped in RuntimeException, so callers see every failure as unchecked.
			throw new RuntimeException(e);
		}
		// Identifiers in form order, with duplicates kept. Example: REPR1 and INT3 filled give a
		// two-element list.
		return listaIdentificacionRepresentantes;
	}

	/**
	 * Saves at most one extra legal representative for the entity, taken from the model 1 form, the
	 * first one not in the list returned by ModeloCero. It only runs when the map and the list are
	 * non-null. A failure is passed on to the caller.
	 */
	public void datosRepresentanteFormularioModeloUno(Map<String,String> camposFormulario,List<String> listaIdentificacionRepresentantes,EntidadDTO entidad)
	{
		PersonaDTO persona1 = new PersonaDTO();
		PersonaDTO persona2 = new PersonaDTO();
		PersonaDTO persona3 = new PersonaDTO();
		RepresentacionDTO representacion1 = new RepresentacionDTO();
		RepresentacionDTO representacion2 = new RepresentacionDTO();
		RepresentacionDTO representacion3 = new RepresentacionDTO();

		LOG.info( " Se procede a guadar los datos de las personas solicitantes/Represensantes puestas en el formulario ");
		try {
		// A null map or a null list skips everything without storing anything.
		if(camposFormulario != null && listaIdentificacionRepresentantes!=null) {


				// solo se guarda el primer representante legal no registrado ya
				if(StringUtils.isNotBlank(camposFormulario.get("REPLEGAL1_IDENTIFICADOR")) && !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL1_IDENTIFICADOR"))) {
					// The else-if chain stores at most one person: the first of REPLEGAL1,
					// REPLEGAL2 and REPLEGAL3 whose identifier is non-blank and not in the list.
					// Example: the list holds REPLEGAL1's identifier and REPLEGAL2 is new, so only
					// REPLEGAL2 is stored and REPLEGAL3 is ignored.
					persona1.setIdentificacion(camposFormulario.get("REPLEGAL1_IDENTIFICADOR"));
					persona1.setApellido1(camposFormulario.get("REPLEGAL1_APELLIDO1"));
					persona1.setApellido2(camposFormulario.get("REPLEGAL1_APELLIDO2"));
					persona1.setNombre(camposFormulario.get("REPLEGAL1_NOMBRE"));
					persona1.setSexo(camposFormulario.get("REPLEGAL1_SEXO"));
					persona1.setTipo("F");
					// Set to physical person with NIF identification and no address.
					persona1.setTipoIdent("NIF");
					persona1.setDireccion(null);
					// se guarda la nueva persona Solicitante
					personaService.save(persona1);
					// The person is saved first, then the legal representation linking it to the
					// entity.
					representacion1.setTipoRepresentacion("REPRE_LEGAL");
					representacion1.setPersona(persona1);
					representacion1.setEntidad(entidad);
					representacion1.setEstado("AC");
					representacionService.save(representacion1);

				}else if(StringUtils.isNotBlank(camposFormulario.get("REPLEGAL2_IDENTIFICADOR")) && !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL2_IDENTIFICADOR"))) {

					persona2.setIdentificacion(camposFormulario.get("REPLEGAL2_IDENTIFICADOR"));
					persona2.setApellido1(camposFormulario.get("REPLEGAL2_APELLIDO1"));
					persona2.setApellido2(camposFormulario.get("REPLEGAL2_APELLIDO2"));
					persona2.setNombre(camposFormulario.get("REPLEGAL2_NOMBRE"));
					persona2.setSexo(camposFormulario.get("REPLEGAL2_SEXO"));
					persona2.setTipo("F");
					persona2.setTipoIdent("NIF");
					persona2.setDireccion(null);
					// se guarda la nueva persona Solicitante
					personaService.save(persona2);
					representacion2.setTipoRepresentacion("REPRE_LEGAL");
					representacion2.setPersona(persona2);
					representacion2.setEntidad(entidad);
					representacion2.setEstado("AC");
					representacionService.save(representacion2);


				}else if(StringUtils.isNotBlank(camposFormulario.get("REPLEGAL3_IDENTIFICADOR")) && !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL3_IDENTIFICADOR"))) {

					// The third candidate is reached only when the first two are blank or already
					// listed.
					persona3.setIdentificacion(camposFormulario.get("REPLEGAL3_IDENTIFICADOR"));
					persona3.setApellido1(camposFormulario.get("REPLEGAL3_APELLIDO1"));
					persona3.setApellido2(camposFormulario.get("REPLEGAL3_APELLIDO2"));
					persona3.setNombre(camposFormulario.get("REPLEGAL3_NOMBRE"));
					persona3.setSexo(camposFormulario.get("REPLEGAL3_SEXO"));
					persona3.setTipo("F");
					persona3.setTipoIdent("NIF");
					persona3.setDireccion(null);
					// se guarda la nueva persona Solicitante
					personaService.save(persona3);
					representacion3.setTipoRepresentacion("REPRE_LEGAL");
					representacion3.setPersona(persona3);
					representacion3.setEntidad(entidad);
					representacion3.setEstado("AC");
					representacionService.save(representacion3);

				}




		}
		}catch(Exception e) {
			// Logged and rethrown wrapped, as in the model 0 step.
			LOG.error(" Ha ocurrido un error al guardar la persona representante en la tabla BO_TREPRESENTACION:"+e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Guarda como representante legal de la entidad la primera persona del formulario (REPLEGAL4, REPLEGAL5 o REPLEGAL6)
	 * que no figure ya en la lista de representantes.
	 * 
	 * @param camposFormulario
	 * @param listaIdentificacionRepresentantes los identificadores que devuelve datosRepresentanteFormularioModeloCero
	 * @param entidad
	 */
	public void datosRepresentanteFormularioModeloDos(Map<String, String> camposFormulario, List<String> listaIdentificacionRepresentantes, EntidadDTO entidad) {
		PersonaDTO persona1 = new PersonaDTO();
		PersonaDTO persona2 = new PersonaDTO();
		PersonaDTO persona3 = new PersonaDTO();
		RepresentacionDTO representacion1 = new RepresentacionDTO();
		RepresentacionDTO representacion2 = new RepresentacionDTO();
		RepresentacionDTO representacion3 = new RepresentacionDTO();
		LOG.info(" Se procede a guadar los datos de las personas solicitantes/Represensantes puestas en el formulario ");
		try {
			// Nothing is saved unless the list of known representative identifiers has been set.
			// With a null list the form's REPLEGAL4, REPLEGAL5 and REPLEGAL6 data are ignored.
			if (listaIdentificacionRepresentantes != null) {
				// Same first-new-wins rule over REPLEGAL4, REPLEGAL5 and REPLEGAL6. Unlike the
				// model 1 step the map itself is not null-checked, so a null map throws and is
				// rethrown wrapped.
				if (StringUtils.isNotBlank(camposFormulario.get("REPLEGAL4_IDENTIFICADOR"))
						&& !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL4_IDENTIFICADOR"))) {
					persona1.setIdentificacion(camposFormulario.get("REPLEGAL4_IDENTIFICADOR"));
					persona1.setApellido1(camposFormulario.get("REPLEGAL4_APELLIDO1"));
					persona1.setApellido2(camposFormulario.get("REPLEGAL4_APELLIDO2"));
					persona1.setNombre(camposFormulario.get("REPLEGAL4_NOMBRE"));
					persona1.setSexo(camposFormulario.get("REPLEGAL4_SEXO"));
					persona1.setTipo("F");
					persona1.setTipoIdent("NIF");
					persona1.setDireccion(null);
					// The person is saved before its legal representation.
					personaService.save(persona1);
					representacion1.setTipoRepresentacion("REPRE_LEGAL");
					representacion1.setPersona(persona1);
					representacion1.setEntidad(entidad);
					representacion1.setEstado("AC");
					representacionService.save(representacion1);
				} else if (StringUtils.isNotBlank(camposFormulario.get("REPLEGAL5_IDENTIFICADOR"))
						&& !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL5_IDENTIFICADOR"))) {
					persona2.setIdentificacion(camposFormulario.get("REPLEGAL5_IDENTIFICADOR"));
					persona2.setApellido1(camposFormulario.get("REPLEGAL5_APELLIDO1"));
					persona2.setApellido2(camposFormulario.get("REPLEGAL5_APELLIDO2"));
					persona2.setNombre(camposFormulario.get("REPLEGAL5_NOMBRE"));
					persona2.setSexo(camposFormulario.get("REPLEGAL5_SEXO"));
					persona2.setTipo("F");
					persona2.setTipoIdent("NIF");
					persona2.setDireccion(null);
					personaService.save(persona2);
					representacion2.setTipoRepresentacion("REPRE_LEGAL");
					representacion2.setPersona(persona2);
					representacion2.setEntidad(entidad);
					representacion2.setEstado("AC");
					representacionService.save(representacion2);
				} else if (StringUtils.isNotBlank(camposFormulario.get("REPLEGAL6_IDENTIFICADOR"))
						&& !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL6_IDENTIFICADOR"))) {
					// The last candidate, reached only when REPLEGAL4 and REPLEGAL5 are blank or
					// already listed.
					persona3.setIdentificacion(camposFormulario.get("REPLEGAL6_IDENTIFICADOR"));
					persona3.setApellido1(camposFormulario.get("REPLEGAL6_APELLIDO1"));
					persona3.setApellido2(camposFormulario.get("REPLEGAL6_APELLIDO2"));
					persona3.setNombre(camposFormulario.get("REPLEGAL6_NOMBRE"));
					persona3.setSexo(camposFormulario.get("REPLEGAL6_SEXO"));
					persona3.setTipo("F");
					persona3.setTipoIdent("NIF");
					persona3.setDireccion(null);
					personaService.save(persona3);
					representacion3.setTipoRepresentacion("REPRE_LEGAL");
					representacion3.setPersona(persona3);
					representacion3.setEntidad(entidad);
					representacion3.setEstado("AC");
					representacionService.save(representacion3);
				}
			}
		} catch (Exception e) {
			// Any failure is logged and passed on to the caller.
			LOG.error(" Ha ocurrido un error al guardar la persona representante en la tabla BO_TREPRESENTACION:"
					+ e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Metodo que busca el mediador asociado a una entidad
	 * 
	 * @param idEntidad
	 * @return MediadorDTO
	 */
	public MediadorDTO findMediadorByEntidad(Long idEntidad) {
		// Looks up the mediator by entity id in the repository. Callers treat a null result as no
		// mediator, and the converter decides what a null entity becomes.
		Mediador mediador = mediadoresRepository.findMediadorByEntidad(idEntidad);
			
		return mediadoresConverter.convert(mediador);
	}
	
	
	/**
	 * Procesamiento espec&iacute;fico para los distintos tipos de expedientes:
	 * 1) Inscripci&oacute;n de:
	 * 	- Corredor de Seguros Persona F&iacute;sica.
	 * 	- Agente Vinculado Persona F&iacute;sia.
	 *  - Corredor de Seguros Persona Jur&iacute;dica.
	 *  - Agente Vinculado Persona Jur&iacute;dica.
	 * 2) Modificaci&oacute;n de:
	 * 	- Corredor de Seguros.
	 * 	- Agente Vinculado.
	 * 3) Cancelaci&oacute;n de:
	 * 	- Corredor de Seguros.
	 * 	- Agente Vinculado.
	 */
	@Override
	public ExpedienteDTO procesarEntrega(EntregaDTO entrega, ExpedienteDTO expedienteDTO) throws ParseException {
		// The mediator type codes are read first. Then the expediente type selects one handler,
		// and the result decides which entity the expediente is linked to.
		LOG.info("Comienzo del m\u00e9todo procesarEntrega");		
		MediadorDTO mediador = new MediadorDTO();
		ParametrosGeneralesDTO pg = new ParametrosGeneralesDTO();
		// Each findByClave must return a parameter, or getClave throws before any handler runs.
		String mediadorCS   = parametrosGeneralesService.findByClave("MEDIADORES_CORREDOR_SEGUROS").getClave();
		String mediadorAV   = parametrosGeneralesService.findByClave("MEDIADORES_AGENTE_VINCULADO").getClave();
		String mediadorAE   = parametrosGeneralesService.findByClave("MEDIADORES_AGENTE_EXCLUSIVO").getClave();
		
		// Switching on a String throws NullPointerException when the type is null. Unknown types
		// fall to default and change nothing.
		switch (entrega.getTipoExpediente()) {
			// INSCRIPCION
			case "INSC_F_CS" :
				LOG.info("Tipo de expediente a procesar: INSC_F_CS");
				// The four plain inscriptions differ only in the mediator type and in the person
				// type F or J.
				mediador = tipoExpedienteInscripcion(entrega, mediadorCS, "F");
				break;
			case "INSC_J_CS" :
				LOG.info("Tipo de expediente a procesar: INSC_J_CS");
				mediador = tipoExpedienteInscripcion(entrega, mediadorCS, "J");
				break;
			case "INSC_F_AV" :
				LOG.info("Tipo de expediente a procesar: INSC_F_AV");
				mediador = tipoExpedienteInscripcion(entrega, mediadorAV, "F");
				break;
			case "INSC_J_AV" :
				LOG.info("Tipo de expediente a procesar: INSC_J_AV");
				mediador = tipoExpedienteInscripcion(entrega, mediadorAV, "J");
				break;
			case "INS_MOD_AE" :
				/** Obtenemos el tipo de Solicitud del expediente*/ 
				LOG.info("Tipo de expediente a procesar: INS_MOD_AE");
				// INS_MOD_AE carries both inscription and modification. TIPO_INSCRIPCION in
				// MODELO_0, read through BooleanUtils, chooses between them.
				Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
				String tipoInsc = camposFormulario.get("TIPO_INSCRIPCION");
				if(BooleanUtils.toBoolean(tipoInsc)) {
					LOG.info("Tipo de expediente a procesar de AE: Inscripci\u00f3n");
					String tipoSolInscripcion = parametrosGeneralesService.findByClave("REGISTROMEDIADORES_INSCRIPCION").getClave();
					// Inscription: the solicitud type key is set on the expediente first, then the
					// model 0 step stores the solicitud and returns the prepared entity.
					expedienteDTO.setTipoSolAE(tipoSolInscripcion);
					EntidadDTO entidadProcEsp = tipoExpedienteInscripcionModeloCeroAE(entrega, mediadorAE, "J",expedienteDTO).getEntidad();

					Map<String, String> camposFormularioModelo1 = obtenerCamposFormularioModelo(entrega,"MODELO_1");
					Map<String, String> camposFormularioModelo2 = obtenerCamposFormularioModelo(entrega,"MODELO_2");
					// Model 1 wins when both forms are present. Model 1 registers with person type
					// J and model 2 with F. If neither form has fields, mediador stays the empty
					// DTO and no entity is linked.
					if(camposFormularioModelo1!=null && !camposFormularioModelo1.isEmpty()){
						mediador = tipoExpedienteInscripcionModeloUnoAE(entrega, camposFormularioModelo1, mediadorAE, "J",expedienteDTO, entidadProcEsp);
					}else if(camposFormularioModelo2!=null && !camposFormularioModelo2.isEmpty()){
						mediador = tipoExpedienteInscripcionModeloDosAE(entrega, camposFormularioModelo2, mediadorAE, "F", expedienteDTO, entidadProcEsp);
					}
				} else {
					LOG.info("Tipo de expediente a procesar de AE: Modificaci\u00f3n");
					// Modification: the handler runs before the solicitud type is set on the
					// expediente.
					mediador = tipoExpedienteModificacionModelo1Modelo2AE(entrega, mediadorAE, expedienteDTO);
					String tipoSolModificacion = parametrosGeneralesService.findByClave("REGISTROMEDIADORES_MODIFICACION").getClave();
					expedienteDTO.setTipoSolAE(tipoSolModificacion);
				}
				break;
			
		// CANCELACION
			case "CAN_FJ_AE" :
				// Any exception in the cancellation or in the list step is passed on to the
				// caller, so the expedient is not saved below as if the cancellation had been
				// recorded.
				try {
					LOG.info("Tipo de expediente a procesar: CAN_FJ_AE");
					mediador = tipoExpedienteCancelacionAE(entrega, mediadorAE, expedienteDTO);
					listadoAgentesExclusivosCancelacion(entrega,expedienteDTO);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				break;
			case "CAN_CS_AV" :
				LOG.info("Tipo de expediente a procesar: CAN_CS_AV");
				// The returned mediator's entity is linked below only when it has an id.
				mediador = tipoExpedienteCancelacion(entrega, mediadorAV);
				break;
				
			// MODIFICACION	
			case "MOD_F_AV" :
				LOG.info("Tipo de expediente a procesar: MOD_F_AV");
				// The list of modified sections is saved only when a stored mediator with a stored
				// entity came back. An empty or null result skips it.
				mediador = tipoExpedienteModificacion(entrega, mediadorAV);
				if (mediador != null && mediador.getId() != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
					try {
						listadoModificacionAgentesCorredores(entrega,mediador, expedienteDTO);
					} catch (ParseException e) {
						// A ParseException from the list step is printed, and processing
						// continues.
						e.printStackTrace();
					}
				}
				break;
			case "MOD_F_CS" :
				LOG.info("Tipo de expediente a procesar: MOD_F_CS");
				// Same as MOD_F_AV with the corredor type, except that the guard sits inside the
				// try here.
				mediador = tipoExpedienteModificacion(entrega, mediadorCS);
				try {
					if (mediador != null && mediador.getId() != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
						listadoModificacionAgentesCorredores(entrega,mediador, expedienteDTO);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case "MOD_J_AV" :
				LOG.info("Tipo de expediente a procesar: MOD_J_AV");
				mediador = tipoExpedienteModificacion(entrega, mediadorAV);
				try {
					if (mediador != null && mediador.getId() != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
						listadoModificacionAgentesCorredores(entrega,mediador, expedienteDTO);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case "MOD_J_CS" :
				LOG.info("Tipo de expediente a procesar: MOD_J_CS");
				mediador = tipoExpedienteModificacion(entrega, mediadorCS);
				try {
					if (mediador != null && mediador.getId() != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
						listadoModificacionAgentesCorredores(entrega,mediador, expedienteDTO);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			default :
				break;
		}
		// Links the entity only when it has an id, so empty results and rejected requests leave
		// the expediente's entity as it was.
		if (mediador != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
			expedienteDTO.setEntidad(mediador.getEntidad());
		}
		// Saved and reloaded only when the expediente already has an id. Otherwise it is returned
		// unsaved, as passed in.
		if (expedienteDTO != null && expedienteDTO.getBaseId() != null) {
			expedienteService.save(expedienteDTO);
			expedienteDTO = expedienteService.findById(expedienteDTO.getBaseId());
		}
		LOG.info("Finalizaci\u00f3n del m\u00e9todo procesarEntrega");
		// Returns the reloaded expediente, or the one passed in when it had no id.
		return expedienteDTO;
	}
	
	/*
	 * Devuelve los campos del primer formulario de la entrega cuyo identificador contiene el modelo indicado,
	 * o null si no se encuentra.
	 * 
	 * @param entrega
	 * @param modelo	
	 */
	@Override
	public Map<String,String> obtenerCamposFormularioModelo(EntregaDTO entrega, String modelo) {
		// Searches the delivery's forms for the first id that contains the model text and returns
		// that form's field map. It returns null when the delivery, its form list or a matching
		// form is missing.
		LOG.info("Comienzo del m\u00e9todo privado de obtenerCamposFormularioModelo");
		Map<String,String> camposFormularioModelo = null;
		boolean encontrado = false;
		if (entrega != null) {
			if (entrega.getFormularios() != null && entrega.getFormularios().size() >= 0) {
					LOG.info("La entrega tiene, al menos, un formulario. Se procede a recorrerlos.");
					// The loop stops at the first match. Matching is by substring, so MODELO_1
					// also matches an id such as MODELO_10, and _SOLICITUD matches any id that
					// contains it.
					for (int i = 0; i < entrega.getFormularios().size() && !encontrado; i++) {
						if (entrega.getFormularios().get(i).getIdFormulario() != null 
								&& !"".equals(entrega.getFormularios().get(i).getIdFormulario() != null) 
								&& entrega.getFormularios().get(i).getIdFormulario().contains(modelo)) {
							LOG.info("Se ha encontrado el formulario del MODELO: " + modelo + " en la entrega, en la posici\u00f3n: " + i);
							// Returns the map exactly as getCamposFormulario gives it.
							camposFormularioModelo = entrega.getFormularios().get(i).getCamposFormulario();
							encontrado = true;
						}
					}
				if (!encontrado) {
					LOG.info("Despu\u00e9s de recorrer los formularios de la entrega No se ha encontrado el formulario del MODELO: " + modelo);
				}
			} else {
				LOG.info("La entrega NO contiene ning\u00fan formulario de modelo...");				
			}
		} else {
			LOG.info("La entrega pasada como par\u00e1metro es nula.");
		}
		LOG.info("obtenerCamposFormularioModelo: Antes de devolver los campos del formulario del MODELO: " + modelo + "");
		// Callers that call get on the result without a null check throw when the model is
		// missing.
		return camposFormularioModelo;
	}
	
	// Plain accessors for the injected collaborators and state fields. equals, hashCode and
	// toString read the fields through them.
	public MediadorConverter getMediadoresConverter() {
		return mediadoresConverter;
	}

	public MediadorRepository getMediadoresRepository() {
		return mediadoresRepository;
	}

	public PersonaService getPersonaService() {
		return personaService;
	}

	public DireccionService getDireccionService() {
		return direccionService;
	}

	public RepresentacionService getRepresentacionService() {
		return representacionService;
	}

	public ParametrosGeneralesService getParametrosGeneralesService() {
		return parametrosGeneralesService;
	}

	public EntidadService getEntidadService() {
		return entidadService;
	}

	public SolicitudService getSolicitudService() {
		return solicitudService;
	}

	public ListaCancelacionService getListaCancelacionService() {
		return listaCancelacionService;
	}

	public ListaModificacionService getListaModificacionService() {
		return listaModificacionService;
	}

	public ExpedienteService getExpedienteService() {
		return expedienteService;
	}

	public boolean isContineErrores() {
		return contineErrores;
	}

	public boolean isValidacionMediador() {
		return validacionMediador;
	}

	public boolean isValidacionEntidad() {
		return validacionEntidad;
	}

	public boolean isValidacionPersona() {
		return validacionPersona;
	}

	public boolean isValidacionDireccion() {
		return validacionDireccion;
	}

	public List<String> getListaIdentificacionRepresentantes() {
		return listaIdentificacionRepresentantes;
	}

	public EntidadDTO getEntidadProcEsp() {
		return entidadProcEsp;
	}

	// Setters replace the injected collaborators. Each change applies to every later call on this
	// shared instance.
	public void setMediadoresConverter(final MediadorConverter mediadoresConverter) {
		this.mediadoresConverter = mediadoresConverter;
	}

	public void setMediadoresRepository(final MediadorRepository mediadoresRepository) {
		this.mediadoresRepository = mediadoresRepository;
	}

	public void setPersonaService(final PersonaService personaService) {
		this.personaService = personaService;
	}

	public void setDireccionService(final DireccionService direccionService) {
		this.direccionService = direccionService;
	}

	public void setRepresentacionService(final RepresentacionService representacionService) {
		this.representacionService = representacionService;
	}

	public void setParametrosGeneralesService(final ParametrosGeneralesService parametrosGeneralesService) {
		this.parametrosGeneralesService = parametrosGeneralesService;
	}

	public void setEntidadService(final EntidadService entidadService) {
		this.entidadService = entidadService;
	}

	public void setSolicitudService(final SolicitudService solicitudService) {
		this.solicitudService = solicitudService;
	}

	public void setListaCancelacionService(final ListaCancelacionService listaCancelacionService) {
		this.listaCancelacionService = listaCancelacionService;
	}

	public void setListaModificacionService(final ListaModificacionService listaModificacionService) {
		this.listaModificacionService = listaModificacionService;
	}

	public void setExpedienteService(final ExpedienteService expedienteService) {
		this.expedienteService = expedienteService;
	}

	// Flag setters. The flags take part in equals, hashCode and toString.
	public void setContineErrores(final boolean contineErrores) {
		this.contineErrores = contineErrores;
	}

	public void setValidacionMediador(final boolean validacionMediador) {
		this.validacionMediador = validacionMediador;
	}

	public void setValidacionEntidad(final boolean validacionEntidad) {
		this.validacionEntidad = validacionEntidad;
	}

	public void setValidacionPersona(final boolean validacionPersona) {
		this.validacionPersona = validacionPersona;
	}

	public void setValidacionDireccion(final boolean validacionDireccion) {
		this.validacionDireccion = validacionDireccion;
	}

	// Stores the given list reference in the field.
	public void setListaIdentificacionRepresentantes(final List<String> listaIdentificacionRepresentantes) {
		this.listaIdentificacionRepresentantes = listaIdentificacionRepresentantes;
	}

	public void setEntidadProcEsp(final EntidadDTO entidadProcEsp) {
		this.entidadProcEsp = entidadProcEsp;
	}



    // Field-by-field equality over every collaborator, flag, list and entity, with two nulls
    // counting as equal. canEqual lets a subclass refuse the comparison.
    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MediadorServiceImpl))
            return false;
        MediadorServiceImpl other = (MediadorServiceImpl) o;
        if (!other.canEqual(this))
            return false;
        // Collaborators are compared with their own equals, so two instances that hold the same
        // injected beans compare equal.
        Object this$mediadoresConverter = this.getMediadoresConverter();
        Object other$mediadoresConverter = other.getMediadoresConverter();
        if (this$mediadoresConverter == null ? other$mediadoresConverter != null : !this$mediadoresConverter.equals(other$mediadoresConverter))
            return false;
        Object this$mediadoresRepository = this.getMediadoresRepository();
        Object other$mediadoresRepository = other.getMediadoresRepository();
        if (this$mediadoresRepository == null ? other$mediadoresRepository != null : !this$mediadoresRepository.equals(other$mediadoresRepository))
            return false;
        Object this$personaService = this.getPersonaService();
        Object other$personaService = other.getPersonaService();
        if (this$personaService == null ? other$personaService != null : !this$personaService.equals(other$personaService))
            return false;
        Object this$direccionService = this.getDireccionService();
        Object other$direccionService = other.getDireccionService();
        if (this$direccionService == null ? other$direccionService != null : !this$direccionService.equals(other$direccionService))
            return false;
        Object this$representacionService = this.getRepresentacionService();
        Object other$representacionService = other.getRepresentacionService();
        if (this$representacionService == null ? other$representacionService != null : !this$representacionService.equals(other$representacionService))
            return false;
        Object this$parametrosGeneralesService = this.getParametrosGeneralesService();
        Object other$parametrosGeneralesService = other.getParametrosGeneralesService();
        if (this$parametrosGeneralesService == null ? other$parametrosGeneralesService != null : !this$parametrosGeneralesService.equals(other$parametrosGeneralesService))
            return false;
        Object this$entidadService = this.getEntidadService();
        Object other$entidadService = other.getEntidadService();
        if (this$entidadService == null ? other$entidadService != null : !this$entidadService.equals(other$entidadService))
            return false;
        Object this$solicitudService = this.getSolicitudService();
        Object other$solicitudService = other.getSolicitudService();
        if (this$solicitudService == null ? other$solicitudService != null : !this$solicitudService.equals(other$solicitudService))
            return false;
        Object this$listaCancelacionService = this.getListaCancelacionService();
        Object other$listaCancelacionService = other.getListaCancelacionService();
        if (this$listaCancelacionService == null ? other$listaCancelacionService != null : !this$listaCancelacionService.equals(other$listaCancelacionService))
            return false;
        Object this$listaModificacionService = this.getListaModificacionService();
        Object other$listaModificacionService = other.getListaModificacionService();
        if (this$listaModificacionService == null ? other$listaModificacionService != null : !this$listaModificacionService.equals(other$listaModificacionService))
            return false;
        Object this$expedienteService = this.getExpedienteService();
        Object other$expedienteService = other.getExpedienteService();
        if (this$expedienteService == null ? other$expedienteService != null : !this$expedienteService.equals(other$expedienteService))
            return false;
        // The boolean flags are compared directly.
        if (this.isContineErrores() != other.isContineErrores())
            return false;
        if (this.isValidacionMediador() != other.isValidacionMediador())
            return false;
        if (this.isValidacionEntidad() != other.isValidacionEntidad())
            return false;
        if (this.isValidacionPersona() != other.isValidacionPersona())
            return false;
        if (this.isValidacionDireccion() != other.isValidacionDireccion())
            return false;
        // The representative list and the entity are compared by their equals.
        Object this$listaIdentificacionRepresentantes = this.getListaIdentificacionRepresentantes();
        Object other$listaIdentificacionRepresentantes = other.getListaIdentificacionRepresentantes();
        if (this$listaIdentificacionRepresentantes == null ? other$listaIdentificacionRepresentantes != null : !this$listaIdentificacionRepresentantes.equals(other$listaIdentificacionRepresentantes))
            return false;
        Object this$entidadProcEsp = this.getEntidadProcEsp();
        Object other$entidadProcEsp = other.getEntidadProcEsp();
        if (this$entidadProcEsp == null ? other$entidadProcEsp != null : !this$entidadProcEsp.equals(other$entidadProcEsp))
            return false;
        return true;
    }

    // Returns true for any MediadorServiceImpl, subclasses included.
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof MediadorServiceImpl;
    }

    // Combines the same fields as equals, so equal instances produce the same hash.
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $mediadoresConverter = this.getMediadoresConverter();
        // Starting at 1, each field folds in as result times 59 plus its hash, with 43 for a null
        // field. A first null field gives 1*59+43 = 102.
        result = result * PRIME + ($mediadoresConverter == null ? 43 : $mediadoresConverter.hashCode());
        Object $mediadoresRepository = this.getMediadoresRepository();
        result = result * PRIME + ($mediadoresRepository == null ? 43 : $mediadoresRepository.hashCode());
        Object $personaService = this.getPersonaService();
        result = result * PRIME + ($personaService == null ? 43 : $personaService.hashCode());
        Object $direccionService = this.getDireccionService();
        result = result * PRIME + ($direccionService == null ? 43 : $direccionService.hashCode());
        Object $representacionService = this.getRepresentacionService();
        result = result * PRIME + ($representacionService == null ? 43 : $representacionService.hashCode());
        Object $parametrosGeneralesService = this.getParametrosGeneralesService();
        result = result * PRIME + ($parametrosGeneralesService == null ? 43 : $parametrosGeneralesService.hashCode());
        Object $entidadService = this.getEntidadService();
        result = result * PRIME + ($entidadService == null ? 43 : $entidadService.hashCode());
        Object $solicitudService = this.getSolicitudService();
        result = result * PRIME + ($solicitudService == null ? 43 : $solicitudService.hashCode());
        Object $listaCancelacionService = this.getListaCancelacionService();
        result = result * PRIME + ($listaCancelacionService == null ? 43 : $listaCancelacionService.hashCode());
        Object $listaModificacionService = this.getListaModificacionService();
        result = result * PRIME + ($listaModificacionService == null ? 43 : $listaModificacionService.hashCode());
        Object $expedienteService = this.getExpedienteService();
        result = result * PRIME + ($expedienteService == null ? 43 : $expedienteService.hashCode());
        // A true flag adds 79 and a false one 97. Example: a false flag turns a running value of
        // 102 into 102*59+97 = 6115.
        result = result * PRIME + (this.isContineErrores() ? 79 : 97);
        result = result * PRIME + (this.isValidacionMediador() ? 79 : 97);
        result = result * PRIME + (this.isValidacionEntidad() ? 79 : 97);
        result = result * PRIME + (this.isValidacionPersona() ? 79 : 97);
        result = result * PRIME + (this.isValidacionDireccion() ? 79 : 97);
        Object $listaIdentificacionRepresentantes = this.getListaIdentificacionRepresentantes();
        result = result * PRIME + ($listaIdentificacionRepresentantes == null ? 43 : $listaIdentificacionRepresentantes.hashCode());
        Object $entidadProcEsp = this.getEntidadProcEsp();
        result = result * PRIME + ($entidadProcEsp == null ? 43 : $entidadProcEsp.hashCode());
        return result;
    }

    // Lists every field by name through the accessors. Each collaborator's own toString decides
    // how it prints.
    @Override
    public String toString() {
        return "MediadorServiceImpl(mediadoresConverter=" + this.getMediadoresConverter() + ", mediadoresRepository=" + this.getMediadoresRepository() + ", personaService=" + this.getPersonaService() + ", direccionService=" + this.getDireccionService() + ", representacionService=" + this.getRepresentacionService() + ", parametrosGeneralesService=" + this.getParametrosGeneralesService() + ", entidadService=" + this.getEntidadService() + ", solicitudService=" + this.getSolicitudService() + ", listaCancelacionService=" + this.getListaCancelacionService() + ", listaModificacionService=" + this.getListaModificacionService() + ", expedienteService=" + this.getExpedienteService() + ", contineErrores=" + this.isContineErrores() + ", validacionMediador=" + this.isValidacionMediador() + ", validacionEntidad=" + this.isValidacionEntidad() + ", validacionPersona=" + this.isValidacionPersona() + ", validacionDireccion=" + this.isValidacionDireccion() + ", listaIdentificacionRepresentantes=" + this.getListaIdentificacionRepresentantes() + ", entidadProcEsp=" + this.getEntidadProcEsp() + ")";
    }
}
