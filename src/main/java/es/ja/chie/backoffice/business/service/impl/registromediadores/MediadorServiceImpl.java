package es.ja.chie.backoffice.business.service.impl.registromediadores;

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
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import es.ja.chie.backoffice.model.repository.MediadorRepository;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;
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

	private List<String> listaIdentificacionRepresentantes = null;

	private EntidadDTO entidadProcEsp;

	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<MediadorDTO> findListBuscadorMediador() {

		LOG.info("INICIO findListBuscadorMediador");

		// The probe is a fresh Mediador, so the query matches on whichever of its properties are
		// non-null by default. With all of them null it returns every mediador.
		Mediador entity = new Mediador();
		new ExampleMatcher.GenericPropertyMatcher().contains().ignoreCase();
		List<Mediador> resultEntity =mediadoresRepository.findAll( Example.of(entity));

		List<MediadorDTO> result = mediadoresConverter.convertListDTO(resultEntity);

		LOG.info("FIN findListBuscadorMediador");
		return result;
	}


	public MediadorDTO findMediador() {

		LOG.info("INICIO findMediador");
		
		Mediador entity = mediadoresRepository.findMediadorByParameters();

		MediadorDTO result = mediadoresConverter.convert(entity);

		LOG.info("FIN findMediador");
		
		return result;
	}

	
	// Builds the paged-search specification from a map that may be filled by the mediator form,
	// the entity form or the person form. Where both exist, the mediator-form key takes precedence
	// over the entity-form key.
	@Override
	@SuppressWarnings("PMD.CyclomaticComplexity")
	protected BaseSpecification<Mediador> buscadorEntityPaginado(final Map<String, Object> filtros) {
		LOG.info("INICIO");


		String tipoEstadoBusq = (String) filtros.get("tipoEstadoBusq");
		String tipoEntidadBusq = (String) filtros.get("tipoEntidadBusq");

		// When this key is present it replaces whatever came in tipoEstadoBusq, so the
		// TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC label is only honoured when this key is
		// absent.
		if(filtros.get("entidad.tipoEstadoDto.valor") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA DE ENTIDAD
			
			List<OpcionDTO> tipoEstado= new ArrayList<>();
			tipoEstado = parametrosGeneralesService.findByTipo("TIPO_ESTADO");
			tipoEstadoBusq = (String) filtros.get("entidad.tipoEstadoDto.valor");
			// Como el tipoEstado en ese filtro viene con su descripcion pero en bbdd está con el cod
			for (OpcionDTO opcionDTO : tipoEstado) {
				// Matching is a case-insensitive substring test, and the loop does not stop at the
				// first hit. Every option whose description contains the text overwrites the
				// value, so the last match in findByTipo order wins. With no match, the
				// description text itself stays as the filter value.
				if(opcionDTO.getValor().toUpperCase().contains(tipoEstadoBusq.toUpperCase())) {
					// Le ponemos como tipoEstadoBusq su clave para los filtros
					tipoEstadoBusq = opcionDTO.getClave();
				}
			}
		}
		if(filtros.get("entidad.tipoEntidadDto.valor") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA DE ENTIDAD
			

			List<OpcionDTO> tipoEntidad= new ArrayList<>();
			tipoEntidad = parametrosGeneralesService.findByTipo("TIPO_ENTIDAD");
			tipoEntidadBusq = (String) filtros.get("entidad.tipoEntidadDto.valor");
			// Como el tipoEntidad en ese filtro viene con su descripcion pero en bbdd está con el cod
			for (OpcionDTO opcionDTO : tipoEntidad) {
				// Same rule as the state mapping: a substring match ignoring case, where the last
				// matching option wins and unmatched text is kept as given.
				if(opcionDTO.getValor().toUpperCase().contains(tipoEntidadBusq.toUpperCase())) {
					// Le ponemos como tipoEntidadBusq su clave para los filtros
					tipoEntidadBusq = opcionDTO.getClave();
				}
			}
		}

		// En esta variable se determinará si es persona física o jurídica
		String tipoPersonadBusq = "";
		String tipoFisica = "FISICA";
		String tipoJuridica = "JURIDICA";
		
		// tipoPersonadBusq takes precedence, and only the entity-form value is translated. After
		// upper-casing, a description containing "FISICA" becomes "F", one containing "JURIDICA"
		// becomes "J", and anything else is passed on unchanged.
		if(filtros.get("tipoPersonadBusq") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA (<SEARCHCRITERIA>)
			tipoPersonadBusq = (String) filtros.get("tipoPersonadBusq");
		} else if(filtros.get("entidad.persona.tipo") != null) {
			// Si se hace una búsqueda del listado de mediadores por el FORMULARIO DE BÚSQUEDA DE PERSONA
			tipoPersonadBusq = (String) filtros.get("entidad.persona.tipo");
			if(tipoPersonadBusq.toUpperCase().contains(tipoFisica)) {
				tipoPersonadBusq = "F";
			} else if(tipoPersonadBusq.toUpperCase().contains(tipoJuridica)) {
				tipoPersonadBusq = "J";
			}
		}
		
		

		String tipoIdentiBusq = (String) filtros.get("tipoIdentiBusq");

		String claveRegistralBusq = "";
		String identificacionBusq = "";
		String nacionalidadBusq = "";
		String nombreBusq = "";
		String apellido1Busq = "";
		String apellido2Busq = "";
		String denominacionSocialBusq = "";
		
		// The search-form key wins over the entity-form key. The fallback may be null, which the
		// isNotBlank checks below turn into "no criterion".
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
		
		// These filters have no entity-form fallback and are read only from their own keys.
		nacionalidadBusq = (String) filtros.get("nacionalidadBusq");
		
		if(filtros.get("nombreBusq") != null) {
			nombreBusq = (String) filtros.get("nombreBusq");
		} else {
			nombreBusq = (String) filtros.get("entidad.persona.nombre");
		}
		
		apellido1Busq = (String) filtros.get("apellido1Busq");
		apellido2Busq = (String) filtros.get("apellido2Busq");
		denominacionSocialBusq = (String) filtros.get("denominacionSocialBusq");

		// Each non-blank filter adds one criterion with its value trimmed, so an empty filter map
		// yields a specification with no criteria.
		BaseSpecification<Mediador> mediadorSpecification = new BaseSpecification<Mediador>();

		// CASO 1: Nos viene una etiqueta "TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC" porque se está creando un
		// expediente de CANCELACIÓN (de parte o de oficio). Por eso se tiene que mostrar en ese listado los mediadores
		// en los estados de alta, inactivo y suspendido.
		if (StringUtils.isNotBlank(tipoEstadoBusq) && "TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC".equals(tipoEstadoBusq)) {
			// Filtramos el listado de mediadores por estado = Alta, estado = Inactivo o estado = Suspendido.
			LOG.info("Filtrado del listado de mediadores en estados ALTA, INACTIVO o SUSPENDIDO por ser creación de expedientes de CANCELACIÓN (de parte o de oficio.)");
			// The label is compared exactly after the blank check. Any other spelling falls to the
			// single-state branch and is searched as a literal state.
			mediadorSpecification
					.add(new SearchCriteria("entidad.tipoEstado", tipoEstadoBusq.trim(), SearchOperation.OR_JOIN_LIKE_RELATION_TRIPLE_ESTADO_MED_EXP_CANC));
			// CASO 2: Resto de búsquedas de mediadores con un estado indicado
		} else if (StringUtils.isNotBlank(tipoEstadoBusq)) {
			// Filtramos el listado de mediadores por 1 estado (ALTA, BAJA, etc.)
			LOG.info("Filtrado normal del listado de mediadores sin filtrar por los 3 estados simultáneamente (Alta, inactivo, suspendido.)");
			mediadorSpecification
					.add(new SearchCriteria("entidad.tipoEstado", tipoEstadoBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(tipoEntidadBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.tipoEntidad", tipoEntidadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(tipoPersonadBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.tipo", tipoPersonadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}
		if (StringUtils.isNotBlank(tipoIdentiBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.tipoIdent", tipoIdentiBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		if (StringUtils.isNotBlank(claveRegistralBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.clave", claveRegistralBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		if (StringUtils.isNotBlank(identificacionBusq)) {
			mediadorSpecification.add(
					new SearchCriteria("entidad.persona.identificacion", identificacionBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

		if (StringUtils.isNotBlank(nacionalidadBusq)) {
			mediadorSpecification
					.add(new SearchCriteria("entidad.persona.nacionalidad", nacionalidadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));
		}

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

		if (StringUtils.isNotBlank(denominacionSocialBusq)) {
			mediadorSpecification.add(new SearchCriteria("entidad.persona.denominacion", denominacionSocialBusq.trim(),
					SearchOperation.JOIN_LIKE_RELATION));
		}

		return mediadorSpecification;
	}


	@Override
	public boolean save(MediadorDTO dto) {
		return super.save(dto);
	}


	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public JpaSpecificationExecutor<Mediador>  getRepositorySpecification() {
		// Unchecked cast: if the repository bean does not implement JpaSpecificationExecutor, a
		// ClassCastException is thrown here.
		return (JpaSpecificationExecutor) mediadoresRepository;
	}


	@Override
	protected List<MediadorDTO> tratamientoListaResultados(List<MediadorDTO> listaDto) {
		// Results are returned as they are, with no post-processing of the page content.
		return listaDto;
	}

	@Override
	public BaseConverter<Mediador, MediadorDTO> getConverter() {
		return mediadoresConverter;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public JpaRepository<Mediador, Long> getRepository() {
		return (JpaRepository) mediadoresRepository;
	}

	// Only "ASCENDING" sorts ascending; "DESCENDING", null or any other value sorts descending.
	// page is zero-based. PageRequest.of rejects a negative page or a pageSize below 1, and
	// Sort.by rejects a null or empty sortField, both with IllegalArgumentException.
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

	@Override
	public List<MensajeValidacionDTO> validate(MediadorDTO mediador) throws ValidationException {
		// Checks accumulate into one list instead of stopping at the first failure; an empty list
		// means every check passed.
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();
		Utils.validaObligatorio(ConstantesValidation.PARTICIPACIONES, mediador.getParticipaciones(), mensajes);
		Utils.validaObligatorio(ConstantesValidation.VALOR_NOMINAL, mediador.getValorNominal(), mensajes);
		Utils.validaObligatorio(ConstantesValidation.CAPITAL, mediador.getCapital(), mensajes);

		Utils.validaFecha(ConstantesValidation.FECHA_DILIGENCIA, mediador.getFechaDiligencia(), mensajes);

		// Entidad and its direccionDomicilioSocial are dereferenced without checks, so a null in
		// either throws NullPointerException before any message is returned.
		Utils.validaObligatorioDTO(ConstantesValidation.TIPO_ENTIDAD, mediador.getEntidad().getTipoEntidad(), mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.TIPO_ESTADO, mediador.getEntidad().getTipoEstado(), mensajes);
		Utils.validaFecha(ConstantesValidation.FECHA_INICIO, mediador.getEntidad().getFechaInicio(), mensajes);
		
		Utils.validaObligatorio(ConstantesValidation.TIPO_VIA_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getTipoVia(),300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NOMBRE_VIA_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getNombreVia(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NUMERO_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getNumero(), 300L, mensajes);

		Utils.validaObligatorioDTO(ConstantesValidation.PROVINCIA_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getProvinciaDTO(), mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.MUNICIPIO_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial().getMunicipioDTO(), mensajes);
		// Accepts exactly five digits from 01000 to 52999: "41001" passes, while "00999" and
		// "53000" fail.
		Utils.validaCodigoPostal(ConstantesValidation.CP_ENTIDAD, mediador.getEntidad().getDireccionDomicilioSocial(),
				"^(?:0[1-9]\\d{3}|[1-4]\\d{4}|5[0-2]\\d{3})$",mensajes);

		if (mediador.getEntidad().getPersona() != null) {
			Utils.validaObligatorio(ConstantesValidation.NOMBRE, mediador.getEntidad().getPersona().getNombre(),300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.APELLIDO1, mediador.getEntidad().getPersona().getApellido1(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.APELLIDO2, mediador.getEntidad().getPersona().getApellido2(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.TIPO, mediador.getEntidad().getPersona().getTipo(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.SEXO, mediador.getEntidad().getPersona().getSexo(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.NACIONALIDAD, mediador.getEntidad().getPersona().getPais(), 300L, mensajes);
			Utils.validaObligatorio(ConstantesValidation.TIPO_IDENTIDAD, mediador.getEntidad().getPersona().getTipoIdent(), 300L, mensajes);

			// Si se ha rellenado el input de identificación (DNI, NIE o CIF)
			if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getIdentificacion())) {
				// Si es un DNI
				if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "DNI".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())) {
					// Eight digits followed by one uppercase letter, as in "12345678Z"; a
					// lowercase letter does not match the pattern. If the identification is filled
					// but tipoIdent matches none of these branches, no format check is done.
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes, "^(\\d{8})([A-Z])$");
					// Si es un NIF de persona física
				} else if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "NIF".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())
						&& mediador.getEntidad().getPersona().getTipo() != null
						&& ("PERSONA_FISICA".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipo())
								|| "F".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipo()))) {
					// A NIF for a natural person (tipo PERSONA_FISICA or F) uses the DNI pattern.
					// A NIF with any other tipo reaches the legal-person branch below or gets no
					// check at all.
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes, "^(\\d{8})([A-Z])$");
					// Si es un NIE
				} else if (StringUtils.isNotBlank(mediador.getEntidad().getPersona().getTipoIdent())
						&& "NIE".equalsIgnoreCase(mediador.getEntidad().getPersona().getTipoIdent())) {
					// X, Y or Z, then seven or eight digits, then an uppercase letter: "X1234567L"
					// and "Y12345678A" both match.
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
					// A NIF for a legal person reuses the CIF pattern: a first letter from the
					// listed set, seven digits, and a final digit or a letter from A to J.
					Utils.validarNif(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(), mensajes,
							"^([ABCDEFGHJKLMNPQRSUVW])(\\d{7})([0-9A-J])$");
				}
			} else {
				// Reached only with a blank identification, so this reports it as a missing
				// required field.
				Utils.validaObligatorio(ConstantesValidation.IDENTIFICACION, mediador.getEntidad().getPersona().getIdentificacion(),300L, mensajes);
			}

			Utils.validaFecha(ConstantesValidation.FECHA_NACIMIENTO, mediador.getEntidad().getPersona().getFechaNacimiento(), mensajes);
		}

		Utils.validaObligatorio(ConstantesValidation.TIPO_VIA_PERSONA, mediador.getEntidad().getPersona().getDireccion().getTipoVia(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NOMBRE_VIA_PERSONA, mediador.getEntidad().getPersona().getDireccion().getNombreVia(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NUMERO_PERSONA, mediador.getEntidad().getPersona().getDireccion().getNumero(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.PAIS_PERSONA, mediador.getEntidad().getPersona().getDireccion().getPais(), 300L, mensajes);

		Utils.validaObligatorioDTO(ConstantesValidation.PROVINCIA_PERSONA, mediador.getEntidad().getPersona().getDireccion().getProvinciaDTO(), mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.MUNICIPIO_PERSONA, mediador.getEntidad().getPersona().getDireccion().getMunicipioDTO(), mensajes);
		Utils.validaCodigoPostal(ConstantesValidation.CP_PERSONA, mediador.getEntidad().getPersona().getDireccion(),
				"^(?:0[1-9]\\d{3}|[1-4]\\d{4}|5[0-2]\\d{3})$",mensajes);
		Utils.validaCodigoPostal("Email", mediador.getEntidad().getPersona().getDireccion(),
				"^[\\w!#$%&’*+/=?`{|}~^-]+(?:\\.[\\w!#$%&’*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$",mensajes);

		return mensajes;
	}

	@Override
	public MediadorDTO procesarEntrega(EntregaDTO entrega) {
		return null;
	}


}
