/*
 * Wraps the Trew@ API (TrAPIUI) for the back office. It creates one shared connection object,
 * binds it to the user logged into the JSF session, and uses it to read and create expedientes,
 * interesados, phases, documents and reference data such as provinces, municipalities, street
 * types and countries. Most public methods follow the same order: crearConexionTrewa, one or more
 * queries, then cerrarSesionTrewa, often in a finally block. Results are mapped to DTOs through
 * the injected converters, and some methods also write local Expedientes rows through the
 * repository. Provinces, street types and municipalities are kept in fields and reloaded only
 * while empty, and the cron methods connect through obtenerApiCron, which reads no session user.
 */
package es.ja.chie.backoffice.business.service.impl.administracionelectronica;

import es.ja.chie.backoffice.api.common.DateUtil;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ConfiguracionesTipoOperacionService;
import es.ja.chie.backoffice.api.service.comun.NumeradorService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.comun.DocumentacionConverter;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.FaseExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.PaisDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;
import es.ja.chie.backoffice.dto.comun.TipoViaDTO;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.repository.ExpedientesRepository;
import es.juntadeandalucia.comun.modsoptra.web.vo.UsuarioTramitacionVO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorOrderBy;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoDate;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;
import trewa.bd.trapi.trapiui.tpo.TrComponente;
import trewa.bd.trapi.trapiui.tpo.TrDatoComponente;
import trewa.bd.trapi.trapiui.tpo.TrDatosContacto;
import trewa.bd.trapi.trapiui.tpo.TrDatosRegistroDocumento;
import trewa.bd.trapi.trapiui.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrDocumentoPermitido;
import trewa.bd.trapi.trapiui.tpo.TrEstadoElaboracionDocEni;
import trewa.bd.trapi.trapiui.tpo.TrExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFase;
import trewa.bd.trapi.trapiui.tpo.TrFaseActualExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFaseExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFirmante;
import trewa.bd.trapi.trapiui.tpo.TrFirmanteTipoDocumento;
import trewa.bd.trapi.trapiui.tpo.TrInteresado;
import trewa.bd.trapi.trapiui.tpo.TrInteresadoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrInteresadoSimple;
import trewa.bd.trapi.trapiui.tpo.TrMunicipio;
import trewa.bd.trapi.trapiui.tpo.TrPais;
import trewa.bd.trapi.trapiui.tpo.TrPerfilUsuario;
import trewa.bd.trapi.trapiui.tpo.TrProvincia;
import trewa.bd.trapi.trapiui.tpo.TrRazonInteres;
import trewa.bd.trapi.trapiui.tpo.TrRazonInteresProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrSistema;
import trewa.bd.trapi.trapiui.tpo.TrTareaExpediente;
import trewa.bd.trapi.trapiui.tpo.TrTipoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrTipoVia;
import trewa.bd.trapi.trapiui.tpo.TrTransicionDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrUsuario;
import trewa.exception.TrException;

/**
 * Clase de servicio para la interacción con Trew@.
 *
 */
@Service
public class TrewaServiceImpl implements TrewaService {

	/**
	 * Spring keeps one instance of this service. apiUI and the province, street type, municipality
	 * and country caches are fields shared by every caller, so the public methods that use them are
	 * synchronized: one call at a time sets its user on the connection and opens or closes its
	 * session.
	 */
	private static final Logger log = LoggerFactory.getLogger(TrewaServiceImpl.class);

	/** Constante serialVersionUID. */
	private static final long serialVersionUID = -7892041946646043230L;

	/** Tipo de operacion de admision */
	public static final String ADMISION = "ADMISI";

	/** Estado Finalizado */
	public static final String ESTADO_FINALIZADO = "F";

	/** Variable para el log. */
	private static final Log LOG = LogFactory.getLog(TrewaServiceImpl.class);

	/** Variable para el log de inicio. */
	private static final String LOGINFOINICIO = "INICIO";

	/** Variable para el log de fin. */
	private static final String LOGINFOFIN = "FIN";

	/** Variable para el agente exclusivo */
	private static final String SOLICITUD_AGENTE_EXCLUSIVO = "SOL_AGSE_EX";

	/**
	 * Message of the RuntimeException thrown when the initial transition of a new expediente
	 * fails, after that expediente has been deleted again.
	 */
	private static final String SESION_TREWA_CADUCADA = "SESION_TREWA_CADUCADA";

	/** Servicio para generar el Número de Expediente. */
	@Autowired
	private NumeradorService numeradorService;

	/** Servicio para obtener los datos de los parámetros generales. */
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	/** Servicio para obtener los datos de los expedientes. */
	@Autowired
	private ExpedienteService expedienteService;

	/** Api de interactuación con trewa. */
	private TrAPIUI apiUI;

	/** Listado con todas la provincias obtenidas de trewa. */
	private List<ProvinciasDTO> provincias;

	/** Listado con todo los tipo de vias obtenidas de trewa. */
	private List<TipoViaDTO> tiposVia;

	/** Listado con todos los municipios por provincia obtenidas de trewa. */
	private Map<String, List<MunicipiosDTO>> municipios;

	/** Listado con todos los paises obtenidas de trewa. */
	private List<PaisDTO> paises;

	/** Conversor de los datos de los documentos. */
	@Autowired
	private DocumentacionConverter documentacionConverter;
	/**
	 * Variable con el valor del sistema Trewa con el que se crea la conexión.
	 */
	@Value("${expanded.trewa.sistema}")
	private String sistemaTrewa;
	
	/**
	 * Variable con el valor del usuario trewa.
	 */
	@Value("${expanded.trewa.usuario}")
	private String usuarioTrewa;

	/**
	 * Supplies the active profiles that getProperties uses to choose the bundle of connection
	 * properties.
	 */
	@Autowired
	private Environment env;

	/**
	 * Reads and saves the local Expedientes rows that the synchronisation and cron methods update
	 * with phase data from Trew@.
	 */
	@Autowired
	private ExpedientesRepository expedienteRepository;

	/**
	 * Maps Trew@ expedientes, current phases, phase histories and interesados to and from the
	 * back-office DTOs.
	 */
	@Autowired
	private ExpedientesConverter expedientesConverter;

	/**
	 * Builds a new TrInteresado from a PersonaDTO when no interesado with that identification
	 * exists yet in Trew@.
	 */
	@Autowired
	private PersonaConverter personasConverter;

	/**
	 * Turns a DTO address into the TrDatosContacto stored with each interesado linked to an
	 * expediente.
	 */
	@Autowired
	private DireccionConverter direccionConverter;

	/**
	 * Gives, for each operation type, the Trew@ codes (subclass, procedure and initial transition)
	 * that the four-argument crearExpediente needs.
	 */
	@Autowired
	ConfiguracionesTipoOperacionService configuracionesTipoOperacionService;


	/**
	 * Metodo que inicializar la conexion a trewa.
	 */
	public final synchronized void inicializarConexionTrewa() {
		// The API object is built only on the first successful call; later calls reload the
		// properties but keep the existing apiUI. If the properties cannot be read, the error is
		// logged and apiUI stays null.
		LOG.info(LOGINFOINICIO);
		LOG.info("Inicializamos conexión con trewa");
		Properties propiedades = null;
		try {
			propiedades = getProperties();

			if (apiUI == null) {
				apiUI = TrAPIUIFactory.crearAPIUI(propiedades, sistemaTrewa);
			}
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		} catch (NullPointerException e) {
			LOG.error(e.getMessage(), e);
		}
		LOG.info(LOGINFOFIN);
	}

	/**
	 * Metodo que inicializar la conexion a trewa y lo establece usuario del
	 * sistema.
	 *
	 * @param codigoUsuario
	 */
	public final synchronized void establecerUsuarioConexionTrewa(final String codigoUsuario) {
		LOG.info(LOGINFOINICIO);

		// Creates or reuses the shared apiUI and, inside a JSF request, first binds it to the
		// session's user; the explicit user below is applied afterwards.
		apiUI = crearConexionTrewa();

		// The user changes only when a code is given and the connection has no user or a different
		// one: a connection bound to user A and a call with A is left untouched, while a call with
		// B rebinds it.
		if (!Utils.esVacia(codigoUsuario) && (Utils.esVacia(apiUI.obtenerUsuarioSistema())
				|| !apiUI.obtenerUsuarioSistema().equals(codigoUsuario))) {
			try {
				if (codigoUsuario != null) {
					apiUI.establecerUsuarioSistema(codigoUsuario);
					// After the user is set the connection is marked as not fixed; the finally
					// block then closes the session, so later methods open their own.
					apiUI.establecerConexionFija(false);
				}
			} catch (TrException e) {
				LOG.error(e.getMessage(), e);
				// A failed user change discards the API object, so the next crearConexionTrewa
				// builds a new one from the properties.
				apiUI = null;
			} finally {
				cerrarSesionTrewa();
			}
		}
		LOG.info(LOGINFOFIN);
	}

	/**
	 * Metodo que crear la conexion a trewa y lo establece usuario del sistema.
	 */
	private TrAPIUI crearConexionTrewa() {
		// Lazily builds the shared API object, then, inside a JSF request, aligns its system user
		// with the user stored in the HTTP session under "datosLogin". Outside a JSF request, as
		// in cron threads, FacesContext.getCurrentInstance() is null and the user already on the
		// connection is kept. The method returns the field itself, so the caller's reference and
		// the field point to the same object, or both are null after a failed user change.
		LOG.info(LOGINFOINICIO);
		LOG.info("Creamos conexión con trewa");
		Properties propiedades = null;
		try {
			propiedades = getProperties();

			// Only the first successful call creates the object; a failed creation leaves apiUI
			// null and creation is tried again on the next call.
			if (apiUI == null) {
				LOG.info("Creamos el objeto apiUI");
				apiUI = TrAPIUIFactory.crearAPIUI(propiedades, sistemaTrewa);
			}
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		} catch (NullPointerException e) {
			LOG.error(e.getMessage(), e);
		}

		if (FacesContext.getCurrentInstance() != null
				&& FacesContext.getCurrentInstance().getExternalContext() != null) {
			// getSession(true) creates an HTTP session when none exists yet, so a login-data
			// lookup always has a session to read from.
			HttpSession session = (HttpSession) FacesContext.getCurrentInstance()
					.getExternalContext().getSession(true);

			if (session != null) {
				LOG.info("Recuperamos los datos de login");
				UsuarioTramitacionVO datosLogin = (UsuarioTramitacionVO) session
						.getAttribute("datosLogin");

				if (datosLogin != null && datosLogin.getUsuario() != null) {
					String codUsuarioLogado = datosLogin.getUsuario().getCodigoUsuario();

					// Same rule as in establecerUsuarioConexionTrewa: the user is set only when it
					// is non-empty and differs from the one already on the connection, so repeated
					// calls within one request do not rebind.
					if (!Utils.esVacia(codUsuarioLogado) && (Utils.esVacia(apiUI.obtenerUsuarioSistema())
							|| !apiUI.obtenerUsuarioSistema().equals(codUsuarioLogado))) {
						try {
							LOG.info("Establecemos el Usuario");
							apiUI.establecerUsuarioSistema(codUsuarioLogado);
						} catch (TrException e) {
							LOG.error(e.getMessage(), e);
							// On failure the shared API object is discarded; this method then
							// returns null and the next call rebuilds the object from the
							// properties.
							apiUI = null;
						}
					}
				} else {
					LOG.info("Los datos de login o el usuario son null");
				}
			} else {
				LOG.info("La sesion no está creada o es null");
			}
		}

		LOG.info(LOGINFOFIN);

		return apiUI;
	}

	/**
	 * Carga las propiedades de conexión según el perfil activo.
	 */
	private Properties getProperties() throws FileNotFoundException, IOException {
		// Chooses the properties by active profile, checked case-insensitively in the fixed order
		// dev, des, pro, pru, pxp. The first match wins, so with both "pro" and "dev" active the
		// bundle application-dev is loaded. When none of these profiles is active, every property
		// source backed by a java.util.Properties object is merged, and a later source overwrites
		// the keys of an earlier one.
		Properties properties =new Properties();
		// The lambda parameter named env is a profile name; inside the lambda it hides the
		// Environment field of the same name.
		if(Arrays.stream(env.getActiveProfiles()).anyMatch(env -> env.equalsIgnoreCase("dev"))) {
            properties = convertResourceBundleToProperties(ResourceBundle.getBundle("application-dev"));
                      
        }else if (Arrays.stream(env.getActiveProfiles()).anyMatch(env -> env.equalsIgnoreCase("des"))) {
        	properties = convertResourceBundleToProperties(ResourceBundle.getBundle("application-des"));
             
        }else if (Arrays.stream(env.getActiveProfiles()).anyMatch(env -> env.equalsIgnoreCase("pro"))) {
        	properties = convertResourceBundleToProperties(ResourceBundle.getBundle("application-pro"));
             
        }else if (Arrays.stream(env.getActiveProfiles()).anyMatch(env -> env.equalsIgnoreCase("pru"))) {
        	properties = convertResourceBundleToProperties(ResourceBundle.getBundle("application-pru"));
             
        }else if (Arrays.stream(env.getActiveProfiles()).anyMatch(env -> env.equalsIgnoreCase("pxp"))) {
        	properties = convertResourceBundleToProperties(ResourceBundle.getBundle("application-pxp"));
             
        }else {
			// The cast requires the injected Environment to be a ConfigurableEnvironment; any
			// other implementation throws ClassCastException here.
			for (PropertySource<?> source : ((ConfigurableEnvironment) env).getPropertySources()) {
				if (source.getSource() instanceof Properties) {
					LOG.info("Loading properties from property source "+ source.getName());
					Properties props = (Properties) source.getSource();
					properties.putAll(props);
				}
			}
		}
		return properties;
	}
	
	/**
	 * Copies every key of the bundle into a new Properties object. ResourceBundle.getKeys also
	 * returns keys inherited from parent bundles, and getString requires each value to be a
	 * String.
	 */
	private static Properties convertResourceBundleToProperties(ResourceBundle resource) {
		Properties properties = new Properties();
		Enumeration<String> keys = resource.getKeys(); 
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			properties.put(key, resource.getString(key));
		}
		return properties;
	}
	
	/**
	 * Metodo que cerrar la conexión con trewa.
	 */
	private void cerrarSesionTrewa() {

		// Closes the session only when an API object exists and is connected, and keeps the object
		// so that the next call reuses it. With apiUI null it does nothing.
		LOG.info(LOGINFOINICIO);
		LOG.info("Cerramos conexión con trewa");
		if (apiUI != null && apiUI.hayConexion()) {
			apiUI.cerrarSesion();
		}

		LOG.info(LOGINFOFIN);

	}

	/**
	 * Metodo que comprueba la conexion con trewa.
	 */
	@Override
	public final synchronized boolean comprobarConexionTrewa() {
		// Returns false when no API object could be created; otherwise it returns hayConexion and
		// then closes the session it opened.
		boolean resultado = false;
		LOG.info(LOGINFOINICIO);
		LOG.info("Comprobamos conexión con trewa");
		TrAPIUI trewa = crearConexionTrewa();
		if (trewa != null) {
			resultado = trewa.hayConexion();
			cerrarSesionTrewa();
		}

		LOG.info(LOGINFOFIN);
		return resultado;
	}

	/**
	 * Metodo que recupera los expedientes iniciados desde VEAJA de
	 * procedimientos activos.
	 *
	 * @return
	 * @throws Exception
	 */
	public final synchronized List<ExpedienteDTO> obtenerExpedientesProcedimientos() throws Exception {

		// Lists the citizen-started expedientes whose procedure is active and that have a phase,
		// each with its applicant label. Any failure is logged and replaced by a new Exception
		// without the caught one as cause, and the session is closed in every case.
		List<ExpedienteDTO> listaDTO = new ArrayList<>();
		List<ExpedienteDTO> resultado = new ArrayList<>();
		try {
			LOG.info(LOGINFOINICIO);

			// se obtiene los expedientes iniciados desde Veaja
			listaDTO = obtenerExpedientesIniciadosVeaja();
			LOG.info("Número de expedientes obtenidos: " + listaDTO.size());
			if (listaDTO != null) {
				for (ExpedienteDTO expediente : listaDTO) {
					if (StringUtils.isNotBlank(expediente.getAbreviaturaProcedimiento())
							&& expediente.getFaseExpedienteDescripcion() != null
							&& esProcedimientoActivo(expediente.getAbreviaturaProcedimiento())) {

						// The label has the form built by obtenerNifNombreInteresadoExpediente,
						// identification followed by the name or company name.
						expediente.setDatosInteresado(
								obtenerNifNombreInteresadoExpediente(String.valueOf(expediente.getXExpe())));
						resultado.add(expediente);
					}
				}
			}
			LOG.info(LOGINFOFIN);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new Exception();
		} finally {
			// se cierra conexión
			cerrarSesionTrewa();
		}

		return resultado;
	}

	@Override
	public synchronized List<ExpedienteDTO> actualizaListaExpedientesConInformacionTrewa(List<ExpedienteDTO> lista)
			throws Exception {

		// Refreshes each listed DTO from Trew@: it fills the applicant and mediator labels,
		// updates the phase, flags DTOs whose phase changed and fills a missing creation date.
		// Exceptions from Trew@ are not caught here and reach the caller.
		List<ExpedienteDTO> resultado = new ArrayList<>();
		apiUI = crearConexionTrewa();

		for (ExpedienteDTO expedienteDto : lista) {
			// Only DTOs without an applicant label are looked up. When the solicitudEntidad has a
			// key, it is appended as a suffix, giving "identification - name surnames - key".
			if (StringUtils.isBlank(expedienteDto.getDatosInteresado())) {
				if (expedienteDto.getSolicitudEntidad() != null
						&& expedienteDto.getSolicitudEntidad().getClave() != null) {
					expedienteDto.setDatosInteresado(
							obtenerNifNombreInteresadoExpediente(String.valueOf(expedienteDto.getXExpe())) + " - "
									+ expedienteDto.getSolicitudEntidad().getClave());
				} else {
					expedienteDto.setDatosInteresado(
							obtenerNifNombreInteresadoExpediente(String.valueOf(expedienteDto.getXExpe())));
				}
			}

			expedienteDto = actualizaListaExpedientesMediadoresConInformacionTrewa(expedienteDto);

			// comprobamos si la fase del expediente se ha modificado.
			TrFaseActualExpediente[] faseActual = apiUI
					.obtenerFaseActualExpediente(new TpoPK(expedienteDto.getXExpe().longValue()), null, null);
			if (faseActual != null && faseActual.length != 0) {
				LOG.info("Tiene fase: " + faseActual[0].getFASE());
				// The flag compares the stored phase reference with the one in Trew@ as strings:
				// stored "12" against Trew@ 15 gives true, and the two fields below then take "15"
				// and its description. When Trew@ returns no phase, the flag keeps its value and
				// both phase fields are cleared.
				expedienteDto.setPendienteDeSincronicacionConTrewa(
						!faseActual[0].getFASE().getREFFASE().getPkVal().toString().equals(expedienteDto.getFaseExpediente()));
				expedienteDto.setFaseExpediente(faseActual[0].getFASE().getREFFASE().getPkVal().toString());
				expedienteDto.setFaseExpedienteDescripcion(faseActual[0].getFASE().getDESCRIPCION());
			} else {
				LOG.info("No tiene fase");
				expedienteDto.setFaseExpediente(null);
				expedienteDto.setFaseExpedienteDescripcion(null);
			}
			
			// The creation date is looked up only when missing. If several expedientes come back,
			// the last one with an audit creation date wins.
			if (expedienteDto.getFechaAltaExpediente() == null) {
				TrExpediente[] listaExps = apiUI
						.obtenerExpedientes(new TpoPK(expedienteDto.getXExpe().longValue()), null, null);

				for (TrExpediente expediente : listaExps) {
					if (expediente.getAUDITORIA() != null && expediente.getAUDITORIA().getFECHACREADO() != null) {
						expedienteDto.setFechaAltaExpediente(expediente.getAUDITORIA().getFECHACREADO());
					}
				}
			}

			resultado.add(expedienteDto);
		}

		cerrarSesionTrewa();

		return resultado;
	}

	/**
	 * Builds the mediator label from the entity, loading the entity through expedienteService when
	 * the DTO lacks it. Persons of type "F" show name and both surnames, others only the name. For
	 * example "identification - name surname1 surname2 - key" when the entity has a key. An entity
	 * without a person leaves the label unset.
	 */
	public ExpedienteDTO actualizaListaExpedientesMediadoresConInformacionTrewa(ExpedienteDTO expedienteDto) {
		// When the DTO has no entity, the expediente is loaded through expedienteService by the
		// DTO's base id, and only its entity is copied over.
		if (expedienteDto.getEntidad() == null) {
			expedienteDto.setEntidad(expedienteService.findById(expedienteDto.getBaseId()).getEntidad());
		}

		// For a person of a type other than "F", the label is "identification - name - key" with a
		// key and "identification - name" without one.
		if (expedienteDto.getEntidad() != null && expedienteDto.getEntidad().getClave() != null) {
			if (expedienteDto.getEntidad().getPersona() != null
					&& "F".equals(expedienteDto.getEntidad().getPersona().getTipo())) {

				expedienteDto.setDatosMediador(expedienteDto.getEntidad().getPersona().getIdentificacion() + " - "
						+ expedienteDto.getEntidad().getPersona().getNombre() + " "
						+ expedienteDto.getEntidad().getPersona().getApellido1() + " "
						+ expedienteDto.getEntidad().getPersona().getApellido2() + " - "
						+ expedienteDto.getEntidad().getClave());
			} else if (expedienteDto.getEntidad().getPersona() != null) {
				expedienteDto.setDatosMediador(expedienteDto.getEntidad().getPersona().getIdentificacion() + " - "
						+ expedienteDto.getEntidad().getPersona().getNombre() + " - "
						+ expedienteDto.getEntidad().getClave());
			}

		} else if (expedienteDto.getEntidad() != null) {
			if (expedienteDto.getEntidad().getPersona() != null
					&& "F".equals(expedienteDto.getEntidad().getPersona().getTipo())) {
				expedienteDto.setDatosMediador(expedienteDto.getEntidad().getPersona().getIdentificacion() + " - "
						+ expedienteDto.getEntidad().getPersona().getNombre() + " "
						+ expedienteDto.getEntidad().getPersona().getApellido1() + " "
						+ expedienteDto.getEntidad().getPersona().getApellido2());
			} else if (expedienteDto.getEntidad().getPersona() != null) {
				expedienteDto.setDatosMediador(expedienteDto.getEntidad().getPersona().getIdentificacion() + " - "
						+ expedienteDto.getEntidad().getPersona().getNombre());
			}
		}

		return expedienteDto;
	}

	/**
	 * Maps a table column name to the Expedientes property to sort by and builds a zero-based page
	 * request. For example, "datosInteresado" with "ASCENDING", page 2 and size 10 sorts by
	 * entidad.persona.identificacion ascending and returns the third page of ten rows. Any order
	 * value other than "ASCENDING" sorts descending. sortField must not be null, because a switch
	 * on a null String throws NullPointerException.
	 */
	private PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		String sortParameter = null;

		switch (sortField) {
			case "fechaAltaExpediente":
				sortParameter = "fechaRegistroExp";
				break;
			case "numeroExpediente":
				sortParameter = "numeroExpediente";
				break;
			case "descripcionProcedimiento":
				sortParameter = "descripcionProcedimiento";
				break;
			case "datosInteresado":
				sortParameter = "entidad.persona.identificacion";
				break;
			case "faseExpedienteDescripcion":
				sortParameter = "faseDescripcion";
				break;
		}

		PageRequest filtroColumnas;

		if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas =  PageRequest.of(page, pageSize, Sort.by(sortParameter).ascending());
		} else {
			filtroColumnas =  PageRequest.of(page, pageSize, Sort.by(sortParameter).descending());
		}

		return filtroColumnas;
	}

	private Example<Expedientes> buscadorExpedientesPaginado(String numExpedBusq, String faseExpBusq, String procedExpBusq) {

		LOG.info(LOGINFOINICIO);

		// Builds a query-by-example probe in which only the non-blank filters are set.
		// ExampleMatcher.matching() ignores null properties by default, so a blank filter adds no
		// condition for its field.
		Expedientes exp = new Expedientes();

		if (StringUtils.isNotBlank(numExpedBusq)) {
			exp.setNumeroExpediente(numExpedBusq);
		}

		if (StringUtils.isNotBlank(faseExpBusq)) {
			exp.setFaseDescripcion(faseExpBusq);
		}

		if (StringUtils.isNotBlank(procedExpBusq)) {
			exp.setDescripcionProcedimiento(procedExpBusq);
		}

		// Each of the three text filters matches as a case-insensitive substring, so the filter
		// "rms" finds a number that contains "RMS".
		ExampleMatcher.GenericPropertyMatcher generico = new ExampleMatcher.GenericPropertyMatcher().contains()
				.ignoreCase();

		ExampleMatcher matcher =
				ExampleMatcher.matching()
						.withMatcher("numeroExpediente", generico)
						.withMatcher("faseDescripcion", generico)
						.withMatcher("descripcionProcedimiento", generico);

		return Example.of(exp, matcher);

	}

	/**
	 * Metodo para saber su hay procedimientos activos.
	 *
	 * @param abreviaturaProcedimiento: abreviatura del procedimiento
	 * @return true, proceidmeinto activo
	 **/
	private boolean esProcedimientoActivo(final String abreviaturaProcedimiento) {
		// Only the abbreviation "IMAEO" counts as active; any other value, null included, returns
		// false.
		LOG.info(LOGINFOINICIO);
		LOG.info("Comprobación de procedimientos activos");
		if ("IMAEO".equals(abreviaturaProcedimiento)) {
			LOG.info(LOGINFOFIN);

			return true;
		}

		return false;
	}

	/**
	 * Only the description is upper-cased, so the phase filter must already be in upper case:
	 * "ADMI" matches a description "Admisión", while "admi" does not. A filter that Utils.esVacia
	 * treats as empty matches every expediente.
	 */
	private static boolean isVaciaOContieneFase(String fase, ExpedienteDTO expediente) {
		return Utils.esVacia(fase)
				|| expediente.getFaseExpedienteDescripcion().toUpperCase().contains(fase);
	}

	/**
	 * Case-sensitive substring match on the expediente number; a filter that Utils.esVacia treats
	 * as empty matches every expediente.
	 */
	private static boolean isVaciaOContieneNumExp(String numeroExpediente, ExpedienteDTO expediente) {
		return Utils.esVacia(numeroExpediente)
				|| expediente.getNumeroExpediente().contains(numeroExpediente);
	}

	/**
	 * Same case-sensitive substring rule, applied to the procedure description.
	 */
	private static boolean isVaciaOContieneProced(String procedimiento, ExpedienteDTO expediente) {
		return Utils.esVacia(procedimiento)
				|| expediente.getDescripcionProcedimiento().contains(procedimiento);
	}
	
	/**
	 * Requires a non-null procedure description, a non-null phase description and the active
	 * procedure. Because of the && order, these null checks run before the contains calls in the
	 * filters dereference those fields.
	 */
	private boolean notNullYEsProcedimientoActivo(ExpedienteDTO expediente) {
		return expediente.getDescripcionProcedimiento() != null && expediente.getFaseExpedienteDescripcion() != null
				&& esProcedimientoActivo(expediente.getAbreviaturaProcedimiento());
	}
	
	/**
	 * Keeps, in their input order, the expedientes that pass the active-procedure check and all
	 * three filters, and sets the applicant label on each one kept. The order of the && terms
	 * matters, because the null checks must come before the substring tests.
	 */
	private List<ExpedienteDTO> setDatosInteresadosExpediente(String numExp, String fase, String procedimiento,
			List<ExpedienteDTO> lista) throws Exception {

		List<ExpedienteDTO> resultado = new ArrayList<>();

		for (ExpedienteDTO expediente : lista) {
			if (notNullYEsProcedimientoActivo(expediente)
					&& isVaciaOContieneFase(fase, expediente) && isVaciaOContieneNumExp(numExp, expediente)
					&& isVaciaOContieneProced(procedimiento, expediente)) {
				expediente.setDatosInteresado(
						obtenerNifNombreInteresadoExpediente(String.valueOf(expediente.getXExpe())));
				resultado.add(expediente);
			}
		}

		return resultado;
	}

	/**
	 * Metodo que recupera los expedientes de trewa.
	 *
	 * @return
	 */
	public final List<ExpedienteDTO> obtenerExpedientesIniciadosVeaja() {
		// Passing null adds no date condition, so every citizen-started expediente is returned.
		return obtenerExpedientesIniciadosVeajaUltimosDias(null);
	}

	/**
	 * Metodo que recupera los expedientes de trewa iniciados el número de días
	 * desde la fecha actual indicados en el parámetro, sino se indica el
	 * parámetro se obtienen todos.
	 *
	 * @param numeroDias
	 * @return
	 */
	@Override
	public final synchronized List<ExpedienteDTO> obtenerExpedientesIniciadosVeajaUltimosDias(Integer numeroDias) {
		// Queries the expedientes flagged as citizen-started, optionally only those created in the
		// last numeroDias days, and converts each one together with its current phase. Every match
		// is returned, but only expedientes of the active procedure that have a phase get the
		// applicant label. On failure the error is logged and the DTOs converted so far are
		// returned.
		List<ExpedienteDTO> listaDTO = new ArrayList<>();
		ExpedienteDTO expedienteDTO = new ExpedienteDTO();
		try {
			LOG.info(LOGINFOINICIO);

			apiUI = crearConexionTrewa();

			ClausulaWhere cw = new ClausulaWhere();

			cw.addExpresion(TrExpediente.CAMPO_INI_CIUDADANO, OperadorWhere.OP_IGUAL, "S");

			if (numeroDias != null) {
				// With numeroDias 7 the condition is FECHAALTA on or after the date seven days
				// before now, passed to the Trew@ where clause as dd/MM/yyyy text.
				String fechaActualMenosDias = DateUtil.dateToString(DateUtil
						.restaDias(DateUtil.horaDiaActual(), numeroDias), "dd/MM/yyyy");
				cw.addExpresion(TrExpediente.CAMPO_FECHAALTA, OperadorWhere.OP_MAYOR_IGUAL,
						fechaActualMenosDias);
			}

			LOG.info("Iniciamos la obtención expedientes iniciados desde VEAJA");
			TrExpediente[] listaExps = apiUI.obtenerExpedientes(null, cw, null);

			if (listaExps != null && listaExps.length > 0) {
				for (TrExpediente expediente : listaExps) {
					LOG.info("Número de expedientes obtenidos: " + listaExps.length);
					LOG.info("Obtención de la fase actual del expediente");
					// Each expediente costs one extra phase query, and only the first current
					// phase returned is used.
					TrFaseActualExpediente[] faseActual = apiUI
							.obtenerFaseActualExpediente(expediente.getREFEXP(), null, null);

					if (faseActual != null && faseActual.length != 0) {
						LOG.info("Tiene fase: " + faseActual[0].getFASE());

						expedienteDTO = expedientesConverter
								.convertDTObyTrExpedienteYTrFaseActualExpediente(expediente,
										faseActual[0]);

					} else {
						LOG.info("No tiene fase");
						expedienteDTO = expedientesConverter
								.convertDTObyTrExpedienteYTrFaseActualExpediente(expediente, null);
					}

					// The label is added only for the active procedure with a phase; the other
					// DTOs are added without it.
					if (StringUtils.isNotBlank(expedienteDTO.getAbreviaturaProcedimiento())
							&& expedienteDTO.getFaseExpedienteDescripcion() != null
							&& esProcedimientoActivo(expedienteDTO.getAbreviaturaProcedimiento())) {
						expedienteDTO.setDatosInteresado(
								obtenerNifNombreInteresadoExpediente(String.valueOf(expedienteDTO.getXExpe())));
					}

					listaDTO.add(expedienteDTO);
				}
			} else {
				LOG.info("No hay expedientes que procesar");
			}
			LOG.info(LOGINFOFIN);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			cerrarSesionTrewa();
		}

		return listaDTO;
	}

	@Override
	public final synchronized ExpedienteDTO obtenerExpediente(final String idExpediente) {

		// Returns null when the id matches nothing or a Trew@ call fails. If several expedientes
		// come back, the last one converted is returned.
		ExpedienteDTO resultado = null;

		try {
			LOG.info(LOGINFOINICIO);

			apiUI = crearConexionTrewa();
			TrExpediente[] listaExps = apiUI.obtenerExpedientes(new TpoPK(idExpediente), null, null);

			for (TrExpediente expediente : listaExps) {
				LOG.info("Iniciamos la obtención de la fase expediente actual");
				TrFaseActualExpediente[] faseActual = apiUI
						.obtenerFaseActualExpediente(expediente.getREFEXP(), null, null);
				if (faseActual != null && faseActual.length != 0) {
					LOG.info("La fase del expediente es " + faseActual[0].getFASE());
					resultado = expedientesConverter
							.convertDTObyTrExpedienteYTrFaseActualExpediente(expediente, faseActual[0]);
				} else {
					LOG.info("No tiene fase");
					resultado = expedientesConverter
							.convertDTObyTrExpedienteYTrFaseActualExpediente(expediente, null);
				}
			}

			LOG.info(LOGINFOFIN);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			cerrarSesionTrewa();
		}

		return resultado;
	}

	/**
	 * Método que recupera las fases de un expediente de trewa.
	 *
	 * @param idExpediente
	 * @return
	 */
	public final synchronized List<FaseExpedienteDTO> obtenerFasesExpediente(final String idExpediente) {
		List<FaseExpedienteDTO> fasesExpedienteDTO = new ArrayList<>();
		FaseExpedienteDTO faseExpedienteDTO = new FaseExpedienteDTO();
		try {
			LOG.info(LOGINFOINICIO);
			apiUI = crearConexionTrewa();

			LOG.info("Iniciamos la obtención de la fases del expediente actual");

			// Phases are ordered by entry date, newest first, and the converted list keeps that
			// order, so index 0 is the latest phase entered.
			ClausulaOrderBy cob = new ClausulaOrderBy();
			cob.addExpresion(TrFaseExpediente.CAMPO_FECHAENTRADA, OperadorOrderBy.DESCENDENTE);

			TrFaseExpediente[] trFasesExpediente = apiUI
					.obtenerFasesExpediente(new TpoPK(idExpediente), null, cob);

			if (trFasesExpediente != null && trFasesExpediente.length > 0) {
				LOG.info("Recorremos todos los expedientes");
				for (TrFaseExpediente trFaseExpediente : trFasesExpediente) {

					faseExpedienteDTO = expedientesConverter.convertDTObyTrFaseExpediente(trFaseExpediente);

					fasesExpedienteDTO.add(faseExpedienteDTO);
				}
			} else {
				LOG.info("No tiene fase");
			}

			LOG.info(LOGINFOFIN);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			cerrarSesionTrewa();
		}

		return fasesExpedienteDTO;
	}

	public final synchronized List<ExpedienteDTO> obtenerExpedientesNifInteresado(final String nif) throws Exception {
		LOG.info(LOGINFOINICIO);

		// Collects every expediente linked to any interesado whose identification equals nif,
		// through any reason of interest. An expediente linked through several interesados or
		// reasons appears once per link. Trew@ exceptions are not caught and reach the caller.
		apiUI = crearConexionTrewa();

		LOG.info("Iniciamos obtención de interesados a traves del NIF");
		List<TrInteresadoSimple> interesados = obtenerInteresados(nif);

		LOG.info("Numero de interesados devueltos: " + interesados.size());
		// se recorre para a partir de cada interesado obtener el expediente
		// correspondiente
		List<ExpedienteDTO> expedientes = new ArrayList<>();
		if (interesados != null) {
			for (TrInteresadoSimple interesado : interesados) {
				// hago búsqueda de expedientes por identificador del interesado

				TrInteresadoExpediente[] intExp = apiUI.obtenerInteresadosExpediente(null,
						interesado.getREFINTERESADO(), null, null, null);
				if (intExp != null && intExp.length > 0) {
					for (TrInteresadoExpediente expe : intExp) {
						TrExpediente trExp = expe.getEXPEDIENTE();
						// Expedientes whose observations contain the text "%[PRUEBA_DESARROLLO]%"
						// are skipped. String.contains does no pattern matching, so the percent
						// signs must also be present in the text.
						if (trExp != null && (trExp.getOBSERVACIONES() == null ||!trExp.getOBSERVACIONES().contains("%[PRUEBA_DESARROLLO]%")))
						{
							TrFaseActualExpediente[] faseActual = apiUI
									.obtenerFaseActualExpediente(trExp.getREFEXP(), null, null);
	
							// The first current phase is passed to the converter; with no phase,
							// null is passed and the DTO has no phase.
							if (faseActual.length != 0) {
								expedientes.add(expedientesConverter
										.convertDTObyTrExpedienteYTrFaseActualExpediente(expe.getEXPEDIENTE(),
												faseActual[0]));
							} else {
								expedientes.add(expedientesConverter
										.convertDTObyTrExpedienteYTrFaseActualExpediente(expe.getEXPEDIENTE(),
												null));
							}
						}
					}
				}
			}
		}

		LOG.info(LOGINFOFIN);
		cerrarSesionTrewa();
		return expedientes;
	}

	public final synchronized String obtenerNifInteresadoExpediente(final String idExpediente)
			throws Exception {
		LOG.info(LOGINFOINICIO);

		// Returns the applicant's identification, or "" when the expediente has no interesado
		// under the reason "SOLICITANT".
		TrInteresado interesado = obtenerDatosInteresadoExpediente(idExpediente);
		String resultado = "";

		if (interesado != null) {
			resultado = interesado.getNUMIDENT();
		}

		LOG.info(LOGINFOINICIO);

		return resultado;
	}

	public final synchronized String obtenerNifNombreInteresadoExpediente(final String idExpediente)
			throws Exception {

		LOG.info(LOGINFOINICIO);

		// Builds "identification - name surname1 surname2" when the company name is empty and
		// "identification - company name" otherwise. Returns "" when there is no applicant.
		TrInteresado interesado = obtenerDatosInteresadoExpediente(idExpediente);
		String resultado = "";
		if (interesado != null) {
			if (Utils.esVacia(interesado.getRAZONSOCIAL())) {
				resultado = interesado.getNUMIDENT() + " - " + interesado.getNOMBRE() + " " + interesado.getAPELLIDO1()
						+ " " + interesado.getAPELLIDO2();
			} else {
				resultado = interesado.getNUMIDENT() + " - " + interesado.getRAZONSOCIAL();
			}
		}

		LOG.info(LOGINFOINICIO);

		return resultado;

	}

	public final synchronized PersonaDTO obtenerPersonaInteresadoExpediente(final String idExpediente)
			throws Exception {

		LOG.info(LOGINFOINICIO);

		TrInteresado interesado = obtenerDatosInteresadoExpediente(idExpediente);
		// Always returns a PersonaDTO, which is empty when there is no applicant. A company name
		// goes to razon, otherwise the given name goes to nombre, and in both cases the surnames
		// and the identification are copied.
		PersonaDTO resultado = new PersonaDTO();

		if (interesado != null) {

			if (StringUtils.isNotBlank(interesado.getRAZONSOCIAL())) {
				resultado.setRazon(interesado.getRAZONSOCIAL());
			} else {
				resultado.setNombre(interesado.getNOMBRE());
			}
			resultado.setApellido1(interesado.getAPELLIDO1());
			resultado.setApellido2(interesado.getAPELLIDO2());
			resultado.setIdentificacion(interesado.getNUMIDENT());

		}

		LOG.info(LOGINFOINICIO);

		return resultado;

	}

	private final TrInteresado obtenerDatosInteresadoExpediente(final String idExpediente)
			throws Exception {
		LOG.info(LOGINFOINICIO);
		// Reads the interesados linked to the expediente under the reason abbreviation
		// "SOLICITANT" and returns the first one, or null when there is none. This method creates
		// the connection and closes the session itself.
		TrInteresado resultado = null;
		apiUI = crearConexionTrewa();

		LOG.info("Iniciamos la obtención del interesado del expediente");
		ClausulaWhere cw = new ClausulaWhere();
		cw.addExpresion(TrRazonInteres.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, "SOLICITANT");
		TrInteresadoExpediente[] intExp = apiUI.obtenerInteresadosExpediente(new TpoPK(idExpediente), null, null, cw,
				null);

		if (intExp != null && intExp.length > 0) {
			LOG.info("El numero del interesado es " + intExp[0].getINTERESADO().getNUMIDENT());

			resultado = intExp[0].getINTERESADO();
		}

		LOG.info(LOGINFOFIN);
		cerrarSesionTrewa();

		return resultado;
	}

	/**
	 * Metodo para modificar el estado de la tarea de un expediente.
	 *
	 * @param refExpediente
	 *						Referencia del expediente.
	 * @param refFaseTareaExp
	 *						Referencia de la fase de tarea del expediente.
	 * @throws TrException
	 *						Excepción a gestionar en el método que llame a este.
	 */
	public synchronized void modificarEstadoTareaFinalizado(final String refExpediente, final String refFaseTareaExp) throws Exception {

		try {
			LOG.info(LOGINFOINICIO);
			TrAPIUI trAPIUI = crearConexionTrewa();

			// Selects the tasks of the expediente that have state "I" in the given phase; the
			// first one is finished.
			ClausulaWhere cw = new ClausulaWhere();
			cw.addExpresion(TrTareaExpediente.CAMPO_ESTADO, OperadorWhere.OP_IGUAL, "I");
			cw.addExpresion(TrTareaExpediente.CAMPO_REFFASE, OperadorWhere.OP_IGUAL, refFaseTareaExp);

			TrTareaExpediente[] tareasExp = trAPIUI.obtenerTareasExpediente(new TpoPK(refExpediente), false, cw, null);

			if (tareasExp != null) {
				TrTareaExpediente tareaExp = tareasExp[0];
				// setESTADO changes the object in memory only; the task is finished in Trew@ by
				// the finalizarTareaExpediente call.
				tareaExp.setESTADO(ESTADO_FINALIZADO);

				trAPIUI.finalizarTareaExpediente(tareaExp.getREFTAREAEXP(), tareaExp.getTIPO(), null);
			}

			LOG.info(LOGINFOFIN);
		} catch (TrException e) {
			LOG.error(e.getMessage(), e);
			// The caught exception is logged and replaced by a new TrException without its
			// message; exceptions of other types pass through unchanged.
			throw new TrException();
		} finally {
			cerrarSesionTrewa();
		}

	}

	public final synchronized Integer crearExpediente(final String tipoExpediente, final String ambito,
			final String tipoInicio, String ejercicio) throws Exception {
		// Creates an expediente from the configuration stored for the operation type: the subclass
		// code gives the expediente type, the procedure code gives the procedure definition, and
		// the initial-transition label gives the transition to apply. The number comes from
		// numeradorService and the title from the general parameter keyed by the operation type.
		// The session is closed in every case.
		LOG.info("Entrando en método : crearExpediente");
		apiUI = crearConexionTrewa();

		ConfiguracionTipoOperacionDTO configuracionOperacion = configuracionesTipoOperacionService.obtenerConfiguracionByOperacion(tipoExpediente);

		/* Se obtiene el id del tipo de expediente */
		TrTipoExpediente[] tipoExp = obtenerTipoExpediente(configuracionOperacion.getCodigoOperacionSubclase());

		/* Se obtiene la definición de procedimiento */
		TrDefProcedimiento[] defExp = obtenerDefProcedimiento(configuracionOperacion.getCodigoProcedimientoTrewa());

		/* Se obtiene la transición inicial del proceso */
		TrTransicionDefProcedimiento[] transExp = obtenerTransicion(defExp[0], configuracionOperacion.getTransicioninicio());

		/* Se obtiene la fecha de entrada */
		java.util.Date date = new java.util.Date();
		Timestamp time = new Timestamp(date.getTime());
		TpoDate fecha = new TpoDate(time);

		if (Utils.esVacia(ejercicio)) {
			// An empty ejercicio becomes the last two digits of the current year, since
			// substring(2) drops the first two digits of the four-digit year.
			ejercicio = Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
		}
		// A new number is drawn from numeradorService on every call, before the expediente exists
		// in Trew@.
		String numExp = numeradorService.generarNumeroExpediente(tipoExpediente);
		ParametrosGeneralesDTO tituloExp = parametrosGeneralesService.findByClave(tipoExpediente);

		// The procedure's organism is passed in both organism positions. Index 0 of each lookup is
		// used, so every lookup must return at least one row.
		TpoPK idExp = apiUI.crearExpediente(tipoExp[0].getREFTIPOEXP(), defExp[0].getREFDEFPROC(), fecha, numExp,
				tituloExp.getValor(),	null, defExp[0].getORGANISMO().getREFORGANISMO(), defExp[0].getORGANISMO().getREFORGANISMO(), 
				null,false);

		// Se aplica la transición
		try {
			// If the initial transition fails, the new expediente is deleted to undo the creation.
			// A RuntimeException carrying SESION_TREWA_CADUCADA is then thrown, whatever the cause
			// was.
			apiUI.tramitarExpediente(idExp, new TpoPK(), transExp[0].getTRANSICION().getREFTRANSICION(),
					defExp[0].getREFDEFPROC(), null, null, null, null, false);
		} catch (Exception e) {
			LOG.info("Exception: crearExpediente - Sesión con trew@ caducada");
	    	if (idExp != null) {
	    		LOG.info("Exception-RollBack: Eliminamos expediente en trew@, idExp: " + idExp);
	    		apiUI.eliminarExpediente(idExp);
	    	}
			throw new RuntimeException(SESION_TREWA_CADUCADA);
		} finally {
			cerrarSesionTrewa();
		}

		LOG.info("Saliendo en método : crearExpediente");

		// Returns the Trew@ primary key of the new expediente as an int.
		return idExp.getPkVal().intValue();
	}

	/**
	 * Metodo para obtener los documentos de un expediente a traves de su id.
	 *
	 * @param idExpediente
	 *						Id del expediente
	 * @return Lista de los documentos
	 */
	@Override
	public final synchronized List<DocumentacionDTO> obtenerDocumentosByIdExpediente(final String idExpediente) throws Exception {
		LOG.info(LOGINFOINICIO);
		// Returns a list, never null, of the expediente's documents that have a file name. Each
		// document's content is downloaded with one extra call and its state is mapped to a label.
		// Trew@ exceptions are not caught here.
		List<DocumentacionDTO> documentosDTO = null;

		apiUI = crearConexionTrewa();

		LOG.info("Iniciamos la obtención del los documentos expedientes");

		TrDocumentoExpediente[] trDocumentos = apiUI.obtenerDocumentosExpediente(new TpoPK(idExpediente),
				Boolean.TRUE.booleanValue(), null, null);

		documentosDTO = new ArrayList<>();
		// mapeo de los datos obtenidos de trewa al objeto DTO esperado.
		DocumentacionDTO documentoDTO = new DocumentacionDTO();
		if (trDocumentos != null && trDocumentos.length > 0) {
			for (TrDocumentoExpediente trDocumentoExp : trDocumentos) {
				if (!Utils.esVacia(trDocumentoExp.getNOMBREFICHERO())) {

					// The document bytes are set on the Trew@ object before conversion, so they
					// are available to the converter.
					trDocumentoExp.setDOCUMENTO(
							Utils.convertInputStreamToArrayByte(
									apiUI.recuperarDocumentoExpediente(trDocumentoExp.getREFDOCEXP(),
											null, null)));

					// The converter maps the common fields; the expediente number, state label,
					// user and date are set afterwards.
					documentoDTO = documentacionConverter.convertDTObyTrDocumento(trDocumentoExp);
					
					documentoDTO.setIdExpediente(trDocumentoExp.getNUMEXP());

					// State codes F, T, E and R map to labels, and any other code leaves the label
					// unset. A null state throws NullPointerException in this String switch.
					switch (trDocumentoExp.getESTADO()) {
					case ("F"):
						documentoDTO.setEstadoExpediente("FIRMADO");
						break;
					case ("T"):
						documentoDTO.setEstadoExpediente("TERMINADO");
						break;
					case ("E"):
						documentoDTO.setEstadoExpediente(" PENDIENTE DE FIRMA");
						break;
					case ("R"):
						documentoDTO.setEstadoExpediente("EN REALIZACIÓN");
						break;
					default:
					}
					documentoDTO.setUsuario(trDocumentoExp.getUSUARIO());

					documentoDTO.setFechaExpediente(trDocumentoExp.getFECHA());
					documentosDTO.add(documentoDTO);

				}

			}

		}
		LOG.info(LOGINFOFIN);
		cerrarSesionTrewa();
		return documentosDTO;
	}

	@Override
	public synchronized Integer crearExpedienteAsociadoAInteresado(final MediadorDTO mediador, final String tipoExpediente, final String ambito,
			final String tipoInicio, final String ejercicio, List<PersonaDTO> listaInteresados) throws Exception {
		// Creates the expediente through crearExpediente, links the mediator's person as
		// "SOLICITANT", then links each listed persona under its own razon abbreviation. Any
		// exception deletes the new expediente, if it was created, and is rethrown unchanged.
		// crearExpediente is synchronized on the same instance; Java monitors are reentrant, so
		// the nested call does not block.
		LOG.info("Entrando en método : crearExpedienteAsociadoAInteresado");
		apiUI = crearConexionTrewa();
		TrInteresado interesadoExpe = null;
		TrDatosContacto datosCont = null;
		Integer idExp = null;
		try {
			idExp = crearExpediente(tipoExpediente, ambito, tipoInicio, ejercicio);
			
			// Inserción Mediador - Solicitante
			if (mediador != null && mediador.getBaseId()!=null) {
				// A mediator is linked only when it has a base id. Its person is found by
				// identification or, if not found, built from the DTO.
				interesadoExpe = obtenerOcrearInteresadoDesdePersona(mediador.getEntidad().getPersona());
				
				datosCont = direccionConverter.convertContacto(mediador.getEntidad().getPersona().getDireccion());
			
				// Index 0 of the reason lookup is used, so the "SOLICITANT" reason must exist for
				// the procedure used in obtenerRazonInteresSeleccionada.
				TpoPK idRazonExp = obtenerRazonInteresSeleccionada("SOLICITANT")[0].getRAZONINT().getREFRAZONINT();
			
				apiUI.insertarInteresadoExpediente(new TpoPK(idExp), idRazonExp, interesadoExpe, datosCont, null, true);
			}
			
			// Inserción Interesados
			for (PersonaDTO interesado : listaInteresados) {
				// A null listaInteresados throws in this loop and triggers the same deletion as
				// any other failure.
				interesadoExpe = obtenerOcrearInteresadoDesdePersona(interesado);
				
				datosCont = direccionConverter.convertContacto(interesado.getDireccion());
			
				TpoPK idRazonInteresadoExp = obtenerRazonInteresSeleccionada(interesado.getRazon())[0].getRAZONINT().getREFRAZONINT();
			
				apiUI.insertarInteresadoExpediente(new TpoPK(idExp), idRazonInteresadoExp, interesadoExpe, datosCont, null, true);
				
			}
			
		} catch (Exception e) {
			LOG.info("Exception: crearExpedienteAsociadoAInteresado");
	    	// idExp stays null when crearExpediente throws; that method deletes its own expediente
	    	// when the transition fails.
	    	if (idExp != null) {
	    		LOG.info("Exception-RollBack: Eliminamos expediente en trew@, idExp: " + idExp);
	    		apiUI.eliminarExpediente(new TpoPK(idExp));
	    	}
			throw e;
		} finally {
			cerrarSesionTrewa();
		}

		LOG.info("Saliendo del método: crearExpedienteAsociadoAInteresado");

		return idExp;
	}
	
	@Override
	public synchronized Integer crearExpedienteAsociadoAInteresadoAESolicitud(final SolicitudDTO solicitud, final String tipoExpediente, final String ambito,
			final String tipoInicio, final String ejercicio, List<PersonaDTO> listaInteresados) throws Exception {
		// Same flow as crearExpedienteAsociadoAInteresado, but the applicant comes from the
		// solicitud: its persona and its own address instead of a mediator's entity.
		LOG.info("Entrando en método : crearExpedienteAsociadoAInteresadoAESolicitud");
		apiUI = crearConexionTrewa();
		TrInteresado interesadoExpe = null;
		TrDatosContacto datosCont = null;
		Integer idExp = null;
		try {
			idExp = crearExpediente(tipoExpediente, ambito, tipoInicio, ejercicio);
			
			// Inserción Solicitante

			if (solicitud != null && solicitud.getBaseId() != null) {
				interesadoExpe = obtenerOcrearInteresadoDesdePersona(solicitud.getPersona());
				
				datosCont = direccionConverter.convertContacto(solicitud.getDireccion());
			
				TpoPK idRazonExp = obtenerRazonInteresSeleccionada("SOLICITANT")[0].getRAZONINT().getREFRAZONINT();
			
				apiUI.insertarInteresadoExpediente(new TpoPK(idExp), idRazonExp, interesadoExpe, datosCont, null, true);
			}
			
			// Inserción Interesados
			for (PersonaDTO interesado : listaInteresados) {
				interesadoExpe = obtenerOcrearInteresadoDesdePersona(interesado);
				
				datosCont = direccionConverter.convertContacto(interesado.getDireccion());
			
				TpoPK idRazonInteresadoExp = obtenerRazonInteresSeleccionada(interesado.getRazon())[0].getRAZONINT().getREFRAZONINT();
			
				apiUI.insertarInteresadoExpediente(new TpoPK(idExp), idRazonInteresadoExp, interesadoExpe, datosCont, null, true);
				
			}
			
		} catch (Exception e) {
			LOG.info("Exception: crearExpedienteAsociadoAInteresadoAESolicitud");
	    	if (idExp != null) {
	    		LOG.info("Exception-RollBack: Eliminamos expediente en trew@, idExp: " + idExp);
	    		apiUI.eliminarExpediente(new TpoPK(idExp));
	    	}
			throw e;
		} finally {
			cerrarSesionTrewa();
		}

		LOG.info("Saliendo del método: crearExpedienteAsociadoAInteresadoAESolicitud");

		return idExp;
	}
	
	@Override
	public synchronized Integer crearExpedienteAsociadoAInteresadoAESolicitudCancelacion(final SolicitudDTO solicitud, final String tipoExpediente, final String ambito,
			final String tipoInicio, final String ejercicio, List<PersonaDTO> listaInteresados) throws Exception {
		// Same flow as the solicitud variant, but the applicant's contact data also takes the
		// solicitud's phone and e-mail, plus the mobile number when it is not null.
		LOG.info("Entrando en método : crearExpedienteAsociadoAInteresadoAESolicitudCancelacion");
		apiUI = crearConexionTrewa();
		TrInteresado interesadoExpe = null;
		TrDatosContacto datosCont = null;
		Integer idExp = null;
		try {
			idExp = crearExpediente(tipoExpediente, ambito, tipoInicio, ejercicio);
			
			// Inserción Solicitante

			if (solicitud != null && solicitud.getBaseId() != null) {
				interesadoExpe = obtenerOcrearInteresadoDesdePersona(solicitud.getPersona());
				
				datosCont = direccionConverter.convertContacto(solicitud.getDireccion());
				// Phone and e-mail are copied without a null check; only the mobile number is
				// guarded.
				datosCont.setTELEFONO(solicitud.getTelefono());
				datosCont.setEMAIL(solicitud.getEmail());
				
				if (solicitud!=null && solicitud.getMovil()!=null) {
					datosCont.setTLFMOVIL(solicitud.getMovil());
				}
				
				TpoPK idRazonExp = obtenerRazonInteresSeleccionada("SOLICITANT")[0].getRAZONINT().getREFRAZONINT();
				apiUI.insertarInteresadoExpediente(new TpoPK(idExp), idRazonExp, interesadoExpe, datosCont, null, true);
			}
			
			// Inserción Interesados
			for (PersonaDTO interesado : listaInteresados) {
				interesadoExpe = obtenerOcrearInteresadoDesdePersona(interesado);
				
				datosCont = direccionConverter.convertContacto(interesado.getDireccion());
			
				TpoPK idRazonInteresadoExp = obtenerRazonInteresSeleccionada(interesado.getRazon())[0].getRAZONINT().getREFRAZONINT();
			
				apiUI.insertarInteresadoExpediente(new TpoPK(idExp), idRazonInteresadoExp, interesadoExpe, datosCont, null, true);
				
			}
			
		} catch (Exception e) {
			LOG.info("Exception: crearExpedienteAsociadoAInteresadoAESolicitudCancelacion");
	    	if (idExp != null) {
	    		LOG.info("Exception-RollBack: Eliminamos expediente en trew@, idExp: " + idExp);
	    		apiUI.eliminarExpediente(new TpoPK(idExp));
	    	}	    	
			throw e;
		} finally {
			cerrarSesionTrewa();
		}

		LOG.info("Saliendo del método: crearExpedienteAsociadoAInteresadoAESolicitudCancelacion");

		return idExp;
	}
	
	public synchronized String obtenerNombreMetafase(String id) throws Exception{
		
		// Returns the metaphase name of the expediente's first current phase, or null when a
		// TrException occurs.
		String nombreMetafase = null;
		
		try {
			
			apiUI = crearConexionTrewa();			
			TrFaseActualExpediente[] faseActual = apiUI.obtenerFaseActualExpediente(new TpoPK(id), null, null);
			nombreMetafase = faseActual[0].getFASE().getMETAFASE().getNOMBRE().toString();
			
    	} catch (TrException e) {
    		LOG.error("Error al recuperar el componente Trew@: " + e.getMessage());
    	} finally {
    		cerrarSesionTrewa();
    	}
		
		return nombreMetafase;
		
	}
	
	public TrInteresado obtenerOcrearInteresadoDesdePersona(final PersonaDTO personaDto) throws TrException 
	{
		// Looks up interesados by identification. When one exists, a TrInteresado holding only its
		// reference is returned, so Trew@ reuses the existing record; otherwise a full
		// TrInteresado is built from the DTO. The method itself is not synchronized, but the
		// lookup it calls is.
		TrInteresadoSimple[] interesados = obtenerInteresadoSimpleByNif(personaDto.getIdentificacion());
		
		TrInteresado interesadoExpe = new TrInteresado();

		if (interesados != null && interesados.length!=0) {

			interesadoExpe.setREFINTERESADO(interesados[0].getREFINTERESADO());
		}
		else
		{
			interesadoExpe = personasConverter.convertInteresado(personaDto);	
		}
		
		return interesadoExpe;	
	}
	
	public synchronized TrInteresadoSimple[] obtenerInteresadoSimpleByNif(final String nif) throws TrException
	{
		// Opens a session, queries the interesados with exactly this identification and closes the
		// session. The array may hold several matches, and callers use index 0.
		apiUI = crearConexionTrewa();
		
		ClausulaWhere cw = new ClausulaWhere();
		cw.addExpresion(TrInteresado.CAMPO_NUMIDENT, OperadorWhere.OP_IGUAL, nif);
	
		TrInteresadoSimple[] interesados = apiUI.obtenerInteresados(null, cw, null);
		
		cerrarSesionTrewa();

		return interesados;
	}
	
	public synchronized Integer crearExpediente(final ExpedienteDTO expedienteDTO, final String tipoExpediente, final String procedimiento, 
			final String prefijoExpediente, final String transicion) {
		// Creates the expediente on the shared connection and links the applicant under
		// "SOLICITANT". When the DTO has a representative with an identification, that person is
		// linked under "REPRESENTA". Existing interesados are reused by reference and the others
		// are converted from the DTO. Exceptions are logged, not thrown: the result is null when
		// creation did not finish and the new id otherwise.
		Integer result = null;
		
		try {
			LOG.info("Creando el expediente en Trew@ ...");
			apiUI = crearConexionTrewa();
			
			// With no DTO or no connection, nothing is created and null is returned.
			if (expedienteDTO != null && apiUI != null) {
				// Se obtiene el solicitante del expediente a partir de su identificación
				ClausulaWhere cw = new ClausulaWhere();
				cw.addExpresion(TrInteresado.CAMPO_NUMIDENT, OperadorWhere.OP_IGUAL, expedienteDTO.getSolicitante().getIdentificacion());
				TrInteresadoSimple[] trInteresado = apiUI.obtenerInteresados(null, cw, null);
				
				TrInteresado interesado = null;
				if (trInteresado != null && trInteresado.length > 0) {
					interesado = new TrInteresado();
					interesado.setREFINTERESADO(trInteresado[0].getREFINTERESADO());
				} else {
					interesado = expedientesConverter.convertInteresadoSolicitante(expedienteDTO);
				}
				
				TrRazonInteres[] razonInteres = null;
				result = crearExpediente(apiUI, tipoExpediente, procedimiento, prefijoExpediente, transicion);
				if (result != null) {
					// Both reasons are read before either interesado is linked, so index 0 of each
					// lookup must exist even when there is no representative.
					razonInteres = new TrRazonInteres[] { obtenerRazonInteresSeleccionada("SOLICITANT")[0].getRAZONINT(),
							obtenerRazonInteresSeleccionada("REPRESENTA")[0].getRAZONINT() };
					apiUI.insertarInteresadoExpediente(new TpoPK(result), razonInteres[0].getREFRAZONINT(), interesado,
							direccionConverter.convertContacto(expedienteDTO.getSolicitante().getDireccion()), null, true);
					
					// Se comprueba si existe algún representante
					if (expedienteDTO.getRepresentante() != null && StringUtils.isNotBlank(expedienteDTO.getRepresentante().getIdentificacion())) {
						cw = new ClausulaWhere();
						cw.addExpresion(TrInteresado.CAMPO_NUMIDENT, OperadorWhere.OP_IGUAL, expedienteDTO.getRepresentante().getIdentificacion());						
						trInteresado = apiUI.obtenerInteresados(null, cw, null);
						
						if (trInteresado != null && trInteresado.length > 0) {
							interesado = new TrInteresado();
							interesado.setREFINTERESADO(trInteresado[0].getREFINTERESADO());
						} else {
							interesado = expedientesConverter.convertInteresadoRepresentante(expedienteDTO);
						}
						apiUI.insertarInteresadoExpediente(new TpoPK(result), razonInteres[1].getREFRAZONINT(), interesado,
								direccionConverter.convertContacto(expedienteDTO.getRepresentante().getDireccion()), null, true);
					}
				}
			}
		} catch (Exception e) {
		 	LOG.error("Ha ocurrido un error al crear el expediente en Trew@: " + e.getMessage());
		} finally {
			cerrarSesionTrewa();
		}
		return result;
	}
	
	/**
	 * Works on the given API object and never opens or closes a session; the parameter hides the
	 * field of the same name. The title is the generated number itself. The type, procedure and
	 * transition lookups log their errors and return null instead of throwing.
	 */
	public final Integer crearExpediente(TrAPIUI apiUI, final String tipoExpediente, final String definicionProcedimiento, 
			final String prefijoExpediente, final String transicion) throws Exception {
		LOG.info("Entrando en método : crearExpediente");

		/* Se obtiene el id del tipo de expediente */
		TrTipoExpediente[] tipoExp = obtenerTipoExpediente(apiUI, tipoExpediente); 

		/* Se obtiene la definición de procedimiento */
		TrDefProcedimiento[] defExp = obtenerDefProcedimiento(apiUI, definicionProcedimiento);

		/* Se obtiene la transición inicial del proceso */
		TrTransicionDefProcedimiento[] transExp = obtenerTransicion(apiUI, defExp[0], transicion);

		/* Se obtiene la fecha de entrada */
		java.util.Date date = new java.util.Date();
		Timestamp time = new Timestamp(date.getTime());
		TpoDate fecha = new TpoDate(time);

		// The number is generated from prefijoExpediente, not from the expediente type.
		String numExp = numeradorService.generarNumeroExpediente(prefijoExpediente);

		TpoPK idExp = apiUI.crearExpediente(tipoExp[0].getREFTIPOEXP(), defExp[0].getREFDEFPROC(), fecha,
				numExp, numExp,	null, defExp[0].getORGANISMO().getREFORGANISMO(), defExp[0].getORGANISMO().getREFORGANISMO(), 
				null,false);

		// Se aplica la transición
		try {
			// A failed transition deletes the new expediente and raises SESION_TREWA_CADUCADA, as
			// in the four-argument crearExpediente.
			apiUI.tramitarExpediente(idExp, new TpoPK(), transExp[0].getTRANSICION().getREFTRANSICION(),
					defExp[0].getREFDEFPROC(), null, null, null, null, false);
		} catch (Exception e) {
			LOG.info("Exception: crearExpediente - Sesión con trew@ caducada");
	    	if (idExp != null) {
	    		LOG.info("Exception-RollBack: Eliminamos expediente en trew@, idExp: " + idExp);
	    		apiUI.eliminarExpediente(idExp);
	    	}
			throw new RuntimeException(SESION_TREWA_CADUCADA);
		}

		LOG.info("Saliendo en método : crearExpediente");

		return idExp.getPkVal().intValue();
	}
	
	/**
	 * Metodo para recuperar otros datos de un expediente.
	 *
	 * @param idExpediente
	 * @return
	 */
	@Override
	public synchronized String obtenerOtrosDatosExpediente(final Long idExpediente) {
		LOG.info(LOGINFOINICIO);

		// Reads the "other data" XML of type "E" from the shared apiUI without creating a
		// connection first. A null result, an empty result or a failed read all give "".
		String otrosDatos = "";

		try {
			log.debug("obtenerOtrosDatosExpediente - Se obtienen el XML de otros datos para el Expediente: " + idExpediente);
			otrosDatos = apiUI.obtenerOtrosDatos(new TpoPK(idExpediente.longValue()), "E");
			if (StringUtils.isEmpty(otrosDatos)) {
				otrosDatos = "";
			}

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}

		LOG.info(LOGINFOFIN);
		return otrosDatos;
	}

	/**
	 * Método para obtener las provincias.
	 *
	 * @return
	 * @throws Exception
	 */
	@Override
	public synchronized List<ProvinciasDTO> obtenerProvincias() throws Exception {
		LOG.info(LOGINFOINICIO);
		// The list is loaded only while the cache is null or empty. A failed load stores an empty
		// list, so the next call tries again.
		if (provincias == null || provincias.size() == 0) {
			ClausulaWhere cw = null;
			ClausulaOrderBy cob = new ClausulaOrderBy();
			List<ProvinciasDTO> listaDTO = new ArrayList<>();
			try {
				// creación de conexión
				apiUI = crearConexionTrewa();
				LOG.info("Iniciamos la obtención de provincias");
				// petición
				cob.addExpresion(TrProvincia.CAMPO_NOMBRE, OperadorOrderBy.ASCENDENTE);
				TrProvincia[] listaProvs = apiUI.obtenerProvincias(null, cw, cob);
				// The order-by clause sorts the provinces by name, and the cache keeps that order.
				for (TrProvincia provincia : listaProvs) {
					listaDTO.add(new ProvinciasDTO(provincia));
				}
				LOG.info("El numero de provincias devueltas es " + listaDTO.size());
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			} finally {
				// cierre de conexión
				cerrarSesionTrewa();
			}

			provincias = listaDTO;
		}
		LOG.info(LOGINFOFIN);
		// respuesta
		return provincias;
	}

	/**
	 * Método para obtener la provincia.
	 *
	 * @param cod
	 * @return
	 * @throws Exception
	 */
	public final synchronized ProvinciasDTO obtenerProvincia(final String cod) throws Exception {

		// inicialización del resultado
		ProvinciasDTO resultado = null;

		// Loads the cache when needed, then scans all of it. With duplicate ids the last match
		// wins, and an unknown code returns null.
		if (provincias == null || provincias.size() == 0) {
			obtenerProvincias();
		}

		if (provincias != null && !provincias.isEmpty()) {
			for (ProvinciasDTO provincia : provincias) {
				if (provincia.getId().equals(cod)) {
					resultado = provincia;
				}
			}
		}
		// salida del método
		return resultado;

	}

	/**
	 * Método para obtener los tipos de vias.
	 *
	 * @return
	 */
	public final synchronized List<TipoViaDTO> obtenerTipoVias() {
		LOG.info(LOGINFOINICIO);
		if (tiposVia == null || tiposVia.size() == 0) {

			// The field is replaced by an empty list before loading, so a failed load leaves it
			// empty and the next call retries.
			tiposVia = new ArrayList<>();
			try {
				apiUI = crearConexionTrewa();

				LOG.info("Iniciamos la obtencion de tipo de via");

				TrTipoVia[] listaTipoVia = apiUI.obtenerTiposVia(null, null, null);

				for (TrTipoVia tipoVia : listaTipoVia) {
					TipoViaDTO tv = new TipoViaDTO(tipoVia);
					tiposVia.add(tv);
				}
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			} finally {
				cerrarSesionTrewa();
			}

		}
		LOG.info(LOGINFOFIN);

		return tiposVia;
	}

	/**
	 * Método para obtener el tipo de via.
	 *
	 * @param cod
	 * @return
	 */
	@Override
	public final synchronized TipoViaDTO obtenerTipoVia(final String cod) {
		// inicialización del resultado
		TipoViaDTO resultado = null;

		LOG.info(LOGINFOINICIO);
		// Same lookup as obtenerProvincia, but on each street type's base id string: the last
		// match wins and an unknown code gives null.
		if (tiposVia == null || tiposVia.isEmpty()) {
			obtenerTipoVias();
		}

		if (tiposVia != null && !tiposVia.isEmpty()) {
			for (TipoViaDTO tipoVia : tiposVia) {
				if (tipoVia.getBaseIdString().equals(cod)) {
					resultado = tipoVia;
				}
			}
		}
		LOG.info(LOGINFOFIN);

		return resultado;
	}

	/**
	 * Método para obtener el municipio.
	 *
	 * @param idMun
	 * @param idProv
	 * @return
	 */
	public final synchronized MunicipiosDTO obtenerMunicipio(final String idMun, final String idProv) {
		LOG.info(LOGINFOINICIO);
		// inicialización del resultado
		MunicipiosDTO resultado = new MunicipiosDTO();

		// Loads the province's municipalities into the cache first, so the map entry read below
		// exists.
		obtenerMunicipios(idProv);

		// Returns an empty MunicipiosDTO, not null, when idMun is null or not found; the first
		// match ends the scan.
		if (idMun != null) {
			for (MunicipiosDTO municipio : municipios.get(idProv)) {
				if (municipio.getId().equals(idMun)) {
					resultado = municipio;
					break;
				}
			}
		}
		LOG.info(LOGINFOFIN);
		// salida del método
		return resultado;
	}

	/**
	 * Método para obtener los municipios a traves de la id prov.
	 *
	 * @param idProv
	 * @return
	 */
	@Override
	public final synchronized List<MunicipiosDTO> obtenerMunicipios(final String idProv) {
		LOG.info(LOGINFOINICIO);
		List<MunicipiosDTO> listaDTO = new ArrayList<>();
        
		ClausulaWhere cw = null;
		ClausulaOrderBy cob = new ClausulaOrderBy();
		// lista de municipios
		if (municipios == null) {
			// Created on first use and keyed by province id; a HashMap also accepts null as a key.
			municipios = new HashMap<>();
		}

		// A province is loaded only while its entry is missing or empty. A failed or empty load
		// stores an empty list, which is retried on the next call.
		if (municipios.get(idProv) == null || municipios.get(idProv).size() == 0) {

			listaDTO = new ArrayList<>();
			try {
				apiUI = crearConexionTrewa();
				// Without a connection, the empty list is cached for this province.
				if (apiUI != null) {
					// petición
					LOG.info("Iniciamos la obtención de municipios a traves de la id provincia");
					cob.addExpresion(TrMunicipio.CAMPO_NOMBRE, OperadorOrderBy.ASCENDENTE);
					TrMunicipio[] listaMuns = apiUI.obtenerMunicipios(null, idProv, cw, cob);
					for (TrMunicipio municipio : listaMuns) {
						listaDTO.add(new MunicipiosDTO(municipio));
					}
					
					LOG.info("El numero de municipio devueltos es " + listaDTO.size());
				}
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			} finally {
				// cierre de conexión
				cerrarSesionTrewa();
			}
			municipios.put(idProv, listaDTO);
		}

		// respuesta
		LOG.info(LOGINFOFIN);
		return municipios.get(idProv);
	}

	/**
	 * Metodo para obtener los interesados de trewa a traves del NIF.
	 *
	 * @param identificador
	 * @return Lista de interesados.
	 */
	private List<TrInteresadoSimple> obtenerInteresados(final String identificador) throws TrException {
		LOG.info(LOGINFOINICIO);

		// Uses the shared apiUI as it stands, so the caller must have created the connection. The
		// array is copied into a list, which is empty when Trew@ returns null.
		List<TrInteresadoSimple> resultado = new ArrayList<>();

		// construyo clausula where con CIF para que devuelva los interesados
		ClausulaWhere cw = new ClausulaWhere();
		cw.addExpresion(TrInteresadoSimple.CAMPO_NUMIDENT, OperadorWhere.OP_IGUAL, identificador);

		LOG.info("Iniciamos la obtención de interesados");
		TrInteresadoSimple[] interesados = apiUI.obtenerInteresados(null, cw, null);

		if (interesados != null) {
			for (TrInteresadoSimple interesado : interesados) {
				resultado.add(interesado);
			}
		}
		LOG.info(LOGINFOFIN);

		return resultado;
	}

	/**
	 * Metodo para Obtener los tipos de un expediente.
	 *
	 * @param tipoExpediente
	 * @return Lista de tipos de expediente.
	 */
	private TrTipoExpediente[] obtenerTipoExpediente(final String tipoExpediente) throws TrException {
		
		// Opens a session, reads the expediente types with this abbreviation and closes the
		// session. A TrException is printed and null is returned.
		TrTipoExpediente[] tiposObtenidos = null;

		try {
			LOG.info(LOGINFOINICIO);
			apiUI = crearConexionTrewa();
			ClausulaWhere cw = new ClausulaWhere();

			LOG.info("Obteniendo tipo expediente de trewa");
			cw.addExpresion(TrTipoExpediente.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, tipoExpediente);
			tiposObtenidos = apiUI.obtenerTiposExpediente(null, cw, null);

			cerrarSesionTrewa();
			LOG.info(LOGINFOFIN);
		} catch (TrException e) {
			e.printStackTrace();
		}
		return tiposObtenidos;
	}

	/**
	 * Metodo para obtener la definición del procedimiento.
	 *
	 * @param definicionProcedimiento
	 * @return Lista de definicion de procedimientos.
	 */
	@Override
	public synchronized TrDefProcedimiento[] obtenerDefProcedimiento(final String definicionProcedimiento) throws TrException {
		// Opens a session, reads the defined procedures with this abbreviation and closes the
		// session; exceptions reach the caller.
		LOG.info(LOGINFOINICIO);
		apiUI = crearConexionTrewa();
		ClausulaWhere cw = new ClausulaWhere();

		cw.addExpresion(TrDefProcedimiento.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, definicionProcedimiento);
		TrDefProcedimiento[] defPro = apiUI.obtenerDefProcedimientosDefinidos(null, cw, null);

		cerrarSesionTrewa();

		LOG.info(LOGINFOFIN);
		return defPro;
	}

	/**
	 * Metodo para Obtener la transición de un procedimeinto.
	 *
	 * @param defExp
	 * @param transicion
	 * @return Lista de transición de un procedimiento.
	 */
	private TrTransicionDefProcedimiento[] obtenerTransicion(final TrDefProcedimiento defExp, final String transicion) throws TrException {
		// Finds, in a session of its own, the transitions of the procedure definition whose label
		// equals transicion.
		LOG.info(LOGINFOINICIO);
		apiUI = crearConexionTrewa();
		ClausulaWhere cw = new ClausulaWhere();

		cw.addExpresion(TrTransicionDefProcedimiento.CAMPO_ETIQUETA, OperadorWhere.OP_IGUAL, transicion);
		TrTransicionDefProcedimiento[] transDefPro = apiUI.obtenerTransicionesDefProcedimiento(defExp.getREFDEFPROC(),
				cw, null);
		cerrarSesionTrewa();

		LOG.info(LOGINFOFIN);
		return transDefPro;
	}

	/**
	 * Metodo para Obtener la transición de un procedimeinto a traves de la ref.
	 * de la transicición.
	 *
	 * @param defExp
	 * @param transicion
	 * @return Lista de transición de un procedimiento.
	 */
	public synchronized TrTransicionDefProcedimiento[] obtenerTransicionPorRefTransicion(final TrDefProcedimiento defExp,
			final String transicion) throws TrException {
		// Same as obtenerTransicion, but matches on the transition reference instead of its label.
		LOG.info(LOGINFOINICIO);
		apiUI = crearConexionTrewa();
		ClausulaWhere cw = new ClausulaWhere();

		cw.addExpresion(TrTransicionDefProcedimiento.CAMPO_REFTRANSICION, OperadorWhere.OP_IGUAL, transicion);
		TrTransicionDefProcedimiento[] transPorRef = apiUI.obtenerTransicionesDefProcedimiento(defExp.getREFDEFPROC(),
				cw, null);
		cerrarSesionTrewa();

		LOG.info(LOGINFOFIN);
		return transPorRef;
	}

	/**
	 * Metodo para Obtener la fase del expediente.
	 *
	 * @param iden
	 * @return Lista de la fase.
	 */
	private TrFase obtenerFase(final String iden) throws TrException {
		// Returns the first phase with this name; Trew@ must return at least one.
		LOG.info(LOGINFOINICIO);
		apiUI = crearConexionTrewa();
		ClausulaWhere cw = new ClausulaWhere();
		cw.addExpresion(TrFase.CAMPO_NOMBRE, OperadorWhere.OP_IGUAL, iden);

		LOG.info("Iniciamos la obtención de la fase del expediente");

		TrFase[] fases = apiUI.obtenerFases(null, cw, null);

		LOG.info("La fase del expediente es: " + fases[0].getNOMBRE());
		TrFase fase = fases[0];

		cerrarSesionTrewa();

		LOG.info(LOGINFOFIN);
		return fase;

	}

	/**
	 * Metodo para obtener todas las fases de los procedimientos definidos
	 *
	 * @return Mapa que contiene definiciones de procedimiento con un array de
	 *         fases.
	 */
	private Map<TrDefProcedimiento, TrFase[]> obtenerFasesProcedimientos() throws TrException {
		LOG.info(LOGINFOINICIO);

		// Maps each procedure definition of the second system returned by Trew@ to its phases,
		// with one phase query per procedure.
		Map<TrDefProcedimiento, TrFase[]> map = new HashMap<TrDefProcedimiento, TrFase[]>();

		apiUI = crearConexionTrewa();
		TrSistema[] sistemas = apiUI.obtenerSistemas(null, null, null);
		TrDefProcedimiento[] procedimientos = apiUI
				.obtenerDefProcedimientosDefinidos(sistemas[1].getREFSTMA(), null, null);

		for (TrDefProcedimiento trDefProc : procedimientos) {
			TrFase[] fases = apiUI.obtenerFasesProcedimiento(trDefProc.getREFDEFPROC(), null, null);
			map.put(trDefProc, fases);
		}

		cerrarSesionTrewa();
		LOG.info(LOGINFOFIN);
		return map;

	}

	/**
	 * Metodo para obtener las razones de interés disponibles para el
	 * procedimiento.
	 *
	 * @return Lista de razonInteres.
	 */
	public synchronized TrRazonInteresProcedimiento[] obtenerRazonesInteres() throws TrException {
		LOG.info(LOGINFOINICIO);
		apiUI = crearConexionTrewa();
		// The reasons are read for the procedure definition "IMAEO", with a where clause that has
		// no expressions.
		ClausulaWhere cw = new ClausulaWhere();

		TrDefProcedimiento defProc = obtenerDefProcedimiento("IMAEO")[0];

		TrRazonInteresProcedimiento[] razonInteres = apiUI.obtenerRazonInteresProcedimiento(defProc.getREFDEFPROC(), cw,
				null);

		cerrarSesionTrewa();

		LOG.info(LOGINFOFIN);
		return razonInteres;
	}

	/**
	 * Metodo para obtener la razón de interés seleccionada.
	 *
	 * @param razonInteresSeleccionada
	 * @return Lista de razon interes del interesado.
	 */
	public synchronized TrRazonInteresProcedimiento[] obtenerRazonInteresSeleccionada(String razonInteresSeleccionada) throws TrException {
		LOG.info(LOGINFOINICIO);
		apiUI = crearConexionTrewa();
		ClausulaWhere cw = new ClausulaWhere();

		// Filters the reasons of procedure "IMAEO" by abbreviation, for example "SOLICITANT" or
		// "REPRESENTA"; callers take index 0.
		cw.addExpresion(TrRazonInteres.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, razonInteresSeleccionada);
		TrDefProcedimiento defProc = obtenerDefProcedimiento("IMAEO")[0];

		TrRazonInteresProcedimiento[] razInteresSel = apiUI.obtenerRazonInteresProcedimiento(defProc.getREFDEFPROC(),
				cw, null);
		cerrarSesionTrewa();

		LOG.info(LOGINFOFIN);
		return razInteresSel;
	}

	/**
	 * Metodo para obtener los datos de los paises.
	 *
	 * @return Lista de paises.
	 */
	public synchronized List<PaisDTO> obtenerPaises() {
		LOG.info(LOGINFOINICIO);
		// creación de conexión
		apiUI = crearConexionTrewa();
		// Unlike provinces, countries are read on every call and the field is overwritten, with an
		// empty list after a failure.
		List<PaisDTO> listaDTO = new ArrayList<>();
		ClausulaWhere cw = null;
		ClausulaOrderBy cob = new ClausulaOrderBy();

		try {
			LOG.info("Iniciamos la obtención de paises");
			// petición
			cob.addExpresion(TrPais.CAMPO_NOMBRE, OperadorOrderBy.ASCENDENTE);
			TrPais[] listaPaises = apiUI.obtenerPaises(null, null, cob);
			for (TrPais pais : listaPaises) {
				listaDTO.add(new PaisDTO(pais));
			}
			LOG.info("Numero de paises devuelto es " + listaDTO.size());
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			// cierre de conexión
			cerrarSesionTrewa();
		}
		paises = listaDTO;
		LOG.info(LOGINFOFIN);
		// respuesta
		return paises;
	}

	/**
	 * Metodo para obtener los datos de un pais seleccionado.
	 *
	 * @param codPais
	 * @return datos del pais seleccionado.
	 */
	public synchronized PaisDTO obtenerPais(String codPais) {
		LOG.info("Se entra en el metodo obtenerPais");
		// Returns the country with this code, or an empty PaisDTO when none is found or the call
		// fails.
		PaisDTO pais = new PaisDTO();

		// creación de conexión
		apiUI = crearConexionTrewa();
		ClausulaWhere cw = null;
		ClausulaOrderBy cob = null;

		try {
			LOG.info("Iniciamos la obtención de paises");
			// petición
			TrPais[] paises = apiUI.obtenerPaises(codPais, cw, cob);

			if (paises.length > 0 && paises[0] != null) {
				pais = new PaisDTO(paises[0]);
				LOG.info("Obtenido PAIS " + pais.getNombre());
			} else {
				LOG.error("La lista de paises obtenida está vacia");
			}

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			// cierre de conexión
			cerrarSesionTrewa();
		}
		LOG.info("Saliendo método obtenerPais");
		// respuesta
		return pais;
	}

	/**
	 * Metodo para obtener el firmante de un tipo de documento.
	 *
	 * @param idTipoDocumento
	 * @return Datos de los firmantes del tipo de documento.
	 */
	@Override
	public synchronized Map<String, String> obtenerDatosFirmantes(Integer idTipoDocumento) {
		LOG.info("Se inicia la obtención de datos frimante documento");
		// The map holds a single entry, PUESTO_TRABAJO_FIRMA: the job post of the first signer of
		// the document type, or a fixed text when there is none. A TrException before the put
		// leaves the map empty.
		Map datosFirmante = new HashMap();
		apiUI = crearConexionTrewa();

		String puestoDeTrabajo = "No existe firmante asignado";

		try {
			TrFirmanteTipoDocumento[] firmTpoDoc = apiUI.obtenerFirmantesTipoDocumento(new TpoPK(idTipoDocumento), null);

			if (firmTpoDoc != null && firmTpoDoc.length > 0) {
				TrFirmanteTipoDocumento firmanteTipoDocumento = firmTpoDoc[0];

				puestoDeTrabajo = firmanteTipoDocumento.getFIRMANTE().getPUESTO();

				ClausulaWhere whereFirDef = new ClausulaWhere();
				whereFirDef.addExpresion(TrFirmante.CAMPO_REFFIRMANTE, OperadorWhere.OP_IGUAL,
						 firmanteTipoDocumento.getFIRMANTE().getREFFIRMANTE().toString());

				apiUI.obtenerFirmantesDefinidos(whereFirDef, null);
			}

			datosFirmante.put("PUESTO_TRABAJO_FIRMA", puestoDeTrabajo);

		} catch (TrException e) {
			LOG.info(e.getMessage());
		} finally {
			cerrarSesionTrewa();
		}

		return datosFirmante;
	}

	/**
	 * Metodo para obtener el usuario del sistema asignado.
	 *
	 * @return Mapa con los datos del usuario.
	 */
	public synchronized Map<String, String> obtenerUsuarioAsignadoExpediente() {

		apiUI = crearConexionTrewa();
		// The user is whoever is bound to the connection, which inside a JSF request is the
		// session's user. The map keys are APELLIDO1, APELLIDO2, NOMBRE, CODUSARIO and INICIALES,
		// and the map stays empty on a TrException.
		String codUsuario = apiUI.obtenerUsuarioSistema();
		Map<String, String> datosUsuario = new HashMap<>();
		try {
			TrUsuario[] usuarios = apiUI.obtenerUsuarios(codUsuario, null, null);
			if (usuarios != null) {
				datosUsuario.put("APELLIDO1", usuarios[0].getAPELLIDO1());
				datosUsuario.put("APELLIDO2", usuarios[0].getAPELLIDO2());
				datosUsuario.put("NOMBRE", usuarios[0].getNOMBRE());
				datosUsuario.put("CODUSARIO", usuarios[0].getCODUSUARIO());
				datosUsuario.put("INICIALES", Utils.dameIniciales(usuarios[0].getNOMBRE()));
			}
		} catch (TrException e) {
			LOG.error("ERROR AL OBTENER EL USUARIO ASIGANADO AL EXPEDIENTE PARA EL CODIGO:" + codUsuario);
		} finally {
			cerrarSesionTrewa();
		}

		return datosUsuario;
	}
	
	/**
	 * Metodo para obtener la definición del procedimiento.
	 *
	 * @param apiUI
	 * 				Instancia del API de Trewa.
	 * @param definicionProcedimiento
	 * @return Lista de definicion de procedimientos.
	 */
	private TrDefProcedimiento[] obtenerDefProcedimiento(TrAPIUI apiUI, final String definicionProcedimiento) throws TrException {
		// Errors are logged and null is returned. The given API object is used as it is, with no
		// session opened or closed.
		TrDefProcedimiento[] result = null;
		
		try {
			LOG.info("Obteniendo la definición del procedimiento...");
			ClausulaWhere cw = new ClausulaWhere();
			cw.addExpresion(TrDefProcedimiento.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, definicionProcedimiento);
			result = apiUI.obtenerDefProcedimientosDefinidos(null, cw, null);
			if (result != null && result.length > 0) {
				LOG.info("Se ha obtenido la definición del procedimiento correctamente: " + result.length);
			}
		} catch (Exception e) {
	        LOG.error("Ha ocurrido un error obteniendo la definición del procedimiento: " + e.getMessage());
		}

		return result;
	}
	
	/**
	 * Metodo para obtener los tipos de un expediente.
	 *
	 * @param apiUI
	 * 				Instancia del API de Trewa.
	 * @param tipoExpediente
	 * @return Lista de tipos de expediente.
	 */
	private TrTipoExpediente[] obtenerTipoExpediente(TrAPIUI apiUI, final String tipoExpediente) throws TrException {
		// Same pattern as the overload above, for expediente types matched by abbreviation.
		TrTipoExpediente[] result = null;

		try {
			LOG.info("Obteniendo los tipos de expedientes...");
			ClausulaWhere cw = new ClausulaWhere();
			cw.addExpresion(TrTipoExpediente.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, tipoExpediente);
			result = apiUI.obtenerTiposExpediente(null, cw, null);
			if (result != null && result.length > 0) {
				LOG.info("Se han obtenido los tipos de expedientes correctamente: " + result.length);
			}
		} catch (Exception e) {
	        LOG.error("Ha ocurrido un error al obtener los tipos de expedientes: " + e.getMessage());
		}

		return result;
	}
	
	/**
	 * Metodo para obtener la transición de un procedimeinto.
	 *
	 * @param apiUI
	 * 				Instancia del API de Trewa.
	 * @param defExp
	 * @param transicion
	 * @return Lista de transición de un procedimiento.
	 */
	private TrTransicionDefProcedimiento[] obtenerTransicion(TrAPIUI apiUI, final TrDefProcedimiento defExp, final String transicion) throws TrException {
		// Same pattern, for the transitions of a procedure definition matched by label.
		TrTransicionDefProcedimiento[] result = null;
		
		try {
			LOG.info("Obteniendo la transición de la definición del procedimiento...");
			ClausulaWhere cw = new ClausulaWhere();
			cw.addExpresion(TrTransicionDefProcedimiento.CAMPO_ETIQUETA, OperadorWhere.OP_IGUAL, transicion);
			result = apiUI.obtenerTransicionesDefProcedimiento(defExp.getREFDEFPROC(), cw, null);
			if (result != null && result.length > 0) {
				LOG.info("Se ha obtenido la transición del procedimiento correctamente: " + result.length);
			}
		} catch (Exception e) {
	        LOG.error("Ha ocurrido un error al obtener la transición de la definición del procedimiento: " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * Metodo para obtener el nombre de una fase.
	 *
	 * @param id
	 * @return nombre de la fase.
	 */
	public synchronized String obtenerNombreFase(Long id){
		// Returns the description, not the name, of the phase with this id, or "" when none is
		// found or a TrException occurs.
		String nombreFase = "";
		try{
			apiUI = crearConexionTrewa();
			TrFase[] fases = apiUI.obtenerFases(new TpoPK(id),null,null);
			if(fases!= null && fases.length!=0) {
				nombreFase=fases[0].getDESCRIPCION();
			}
			
		} catch (TrException  e){
			LOG.error(e.getMessage(), e);
		}finally {
			cerrarSesionTrewa();
		}			
		return nombreFase;
	}
	
	/**
	 * Metodo para cargar la lista de interesados.	 
	 */
	public final synchronized List<PersonaDTO> obtenerPersonaInteresadosExpediente(final String idExpediente)
			throws Exception {
		LOG.info(LOGINFOINICIO);
		// Builds one PersonaDTO per linked interesado, with the reason abbreviation in razon,
		// using the shared apiUI without creating a connection. Any failure, including a null
		// array, becomes an Exception with a fixed message.
		List<PersonaDTO> interesados = new ArrayList<>();
			try {
				TrInteresadoExpediente[] intExp = apiUI
						.obtenerInteresadosExpediente(new TpoPK(idExpediente), null, null, null, null);

				for (TrInteresadoExpediente interesadoExpediente : intExp) {
					PersonaDTO resultado = new PersonaDTO();
					
					if (interesadoExpediente != null) {
						resultado.setRazon(interesadoExpediente.getRAZONINT().getABREVIATURA());
						resultado.setNombre(interesadoExpediente.getINTERESADO().getNOMBRE());
						resultado.setApellido1(interesadoExpediente.getINTERESADO().getAPELLIDO1());
						resultado.setApellido2(interesadoExpediente.getINTERESADO().getAPELLIDO2());
						resultado.setSexo(interesadoExpediente.getINTERESADO().getSEXO());
						resultado.setIdentificacion(interesadoExpediente.getINTERESADO().getNUMIDENT());
						interesados.add(resultado);
					
					} 
				}
				
			} catch (Exception e) {			
				LOG.error("NO EXISTEN INTERESADOS PARA EL EXPEDIENTE "+idExpediente);
				throw new Exception("NO EXISTE INTERESADO PARA EL EXPEDIENTE");
			}
			
		

		LOG.info(LOGINFOINICIO);

		return interesados;

	}
	
	public synchronized void incorporarDocumentoExpediente(ExpedienteDTO expediente, InputStream fichero, String docPermitido) {
    	try {
    		// Adds a document to the expediente and attaches the file. It finds the current phase,
    		// the procedure definition by abbreviation, the allowed document by long label and the
    		// elaboration state with code "EE99", then incorporates the document and attaches the
    		// stream to it. Only TrException is caught and logged, and the session is closed in
    		// every case.
    		apiUI = crearConexionTrewa();
    		
    		TrFaseActualExpediente faseActual = apiUI.obtenerFaseActualExpediente(new TpoPK(expediente.getXExpe().toString()), null, null)[0];
    		TrDefProcedimiento defProc = obtenerDefProcedimiento(expediente.getAbreviaturaProcedimiento())[0];
    		
    		ClausulaWhere where = new ClausulaWhere();
    		where.addExpresion(TrDocumentoPermitido.CAMPO_ETIQLARGA, OperadorWhere.OP_IGUAL, docPermitido);
    		TrDocumentoPermitido[] docsPerm = apiUI.obtenerDocumentosPermitidos(faseActual.getFASE().getREFFASE(), defProc.getREFDEFPROC(), new TpoPK(expediente.getXExpe()), new TpoDate(), where, null);
    		TrDocumentoPermitido docPerm = docsPerm[0];
    		
    		where = new ClausulaWhere();
    		where.addExpresion(TrEstadoElaboracionDocEni.CAMPO_CODIGO, OperadorWhere.OP_IGUAL, "EE99");
    		TrEstadoElaboracionDocEni estElab = apiUI.obtenerEstadoElaboracionDocEni(null, where, null)[0];
    		
    		apiUI.incorporarDocumento(new TpoPK(expediente.getXExpe()), docPerm.getREFDOCPER(), defProc.getREFDEFPROC(),
    				null, null, null, null, null, null, null, estElab.getREFESTELAB(), null);
			
    		ClausulaOrderBy cob = new ClausulaOrderBy(); 
    		cob.addExpresion(TrDocumentoExpediente.CAMPO_REFDOCEXP, OperadorOrderBy.DESCENDENTE);
    		// Documents are ordered by reference, highest first, and the first one is taken as the
    		// document just incorporated.
    		TrDocumentoExpediente[] docs = apiUI.obtenerDocumentosExpediente(new TpoPK(expediente.getXExpe()), true, null, cob, null); 			
    		
    		try {
    			// The file is stored under the fixed name "test.pdf" with type application/pdf and
    			// the length reported by available(). If attaching fails with IOException, the new
    			// document is removed again.
    			apiUI.adjuntarFicheroDocumento(docs[0].getREFDOCEXP(), fichero, "test.pdf", "application/pdf", fichero.available());
            } catch (IOException e) {
            	LOG.error("Error al adjuntar el fichero al documento: " + e.getMessage());
        		apiUI.eliminarDocumento(docs[0].getREFDOCEXP());
            }

    	} catch (TrException e) {
	     	LOG.error("Error al recuperar el expediente de Trew@: " + e.getMessage());
		} finally {
			cerrarSesionTrewa();
		}
    }

	@Override
	public synchronized TrDatoComponente[] obtenerDatosComponente(String nombreComponente) {
		// Finds the component by name, then reads its data by the first component's reference;
		// returns null on a TrException.
		TrComponente[] componente = null;
		TrDatoComponente[] datoComponente = null;
		
		try {
			apiUI = crearConexionTrewa();
			ClausulaWhere cw=new ClausulaWhere();
			cw.addExpresion(TrComponente.CAMPO_NOMBRE, OperadorWhere.OP_IGUAL, nombreComponente);
			componente = apiUI.obtenerComponentes(null, cw, null);
			
			cw = new ClausulaWhere();
			cw.addExpresion(TrDatoComponente.CAMPO_REFCOMP, OperadorWhere.OP_IGUAL,  componente[0].getREFCOMPONENTE().getPkVal().toString());
			
			datoComponente = apiUI.obtenerDatosComponente(null, cw, null);
			
        } catch (TrException  e){
			LOG.error("Error al recuperar el componente de Trew@: " + e.getMessage());
        } finally {
			cerrarSesionTrewa();
		}
				
		return datoComponente;
	}
	
	@Override
	public synchronized TrComponente[] obtenerComponente(String nombreComponente) {
		
		// Returns every component with this name, or null on a TrException.
		TrComponente[] componente = null;
		try {
			apiUI = crearConexionTrewa();
			ClausulaWhere cw=new ClausulaWhere();
			cw.addExpresion(TrComponente.CAMPO_NOMBRE, OperadorWhere.OP_IGUAL, nombreComponente);
			componente = apiUI.obtenerComponentes(null, cw, null);
        } catch (TrException  e){
        	LOG.error("Error al recuperar el componente de Trew@: " + e.getMessage());
        } finally {
			cerrarSesionTrewa();
		}
		return componente;
	}

	@Override
	public synchronized TrExpediente obtenerExpedienteTrewa(String idExp) {
		// Queries by reference and returns the first expediente; the session is closed in every
		// case.
		TrExpediente[] expediente = null;
		try {
			apiUI = crearConexionTrewa();
			ClausulaWhere cw=new ClausulaWhere();
			cw.addExpresion(TrExpediente.CAMPO_REFEXP, OperadorWhere.OP_IGUAL,idExp);
			expediente = apiUI.obtenerExpedientes(null, cw, null);
        } catch (TrException  e){
        	LOG.error("Error al recuperar el expediente de Trew@: " + e.getMessage());
        } finally {
			cerrarSesionTrewa();
		}	
		return expediente[0];
	}

	/** Copia al expediente su fase actual en Trew@ y su descripción, o las deja nulas si no tiene. */
	private void actualizarFaseExpediente(Expedientes expediente) throws TrException {
		// Uses the shared apiUI as it stands, so callers create the connection first.
		TrFaseActualExpediente[] faseActual = apiUI.obtenerFaseActualExpediente(new TpoPK(expediente.getXExpe().longValue()), null, null);
		if (faseActual != null && faseActual.length != 0) {
			LOG.info("Tiene fase: " + faseActual[0].getFASE());
			expediente.setFaseExpediente(faseActual[0].getFASE().getREFFASE().getPkVal().toString());
			expediente.setFaseDescripcion(faseActual[0].getFASE().getDESCRIPCION());
		} else {
			LOG.info("No tiene fase");
			expediente.setFaseExpediente(null);
			expediente.setFaseDescripcion(null);
		}
	}

	private void sincronizarInteresadoFaseYFecha(List<Expedientes> lista) throws Exception {
		// For each row that has a Trew@ id, updates the phase from the current phase and
		// fechaRegistroExp from FECHAALTA. The whole list is then saved in one saveAll call,
		// whether or not a row changed.
		apiUI = crearConexionTrewa();
		for (Expedientes expediente : lista) {
			if (expediente.getXExpe() != null) {
				actualizarFaseExpediente(expediente);
				// When Trew@ returns several expedientes, the last FECHAALTA wins.
				for (TrExpediente trExpediente : apiUI.obtenerExpedientes(new TpoPK(expediente.getXExpe().longValue()), null, null)) {
					expediente.setFechaRegistroExp(trExpediente.getFECHAALTA());
				}
			}
		}
		expedienteRepository.saveAll(lista);
	}

	/**
	 * Metodo de utilidad que sincroniza los expedientes con Trewa.
	 *
	 * @throws Exception
	 */
	
	public synchronized void sincronizarConTrewa() throws Exception {
		// Synchronises every local Expedientes row with Trew@. A failure is logged and replaced by
		// a new Exception without the caught one as cause, and the session is closed in every
		// case.
		List<Expedientes> lista = new ArrayList<>();

		try {
			LOG.info("INICIO sincronizarConTrewa");
			lista = expedienteRepository.findAll();
			LOG.info("Utilidad sincronizarConTrewa número de expedientes obtenidos: " + lista.size());
			if (!lista.isEmpty()) {
				sincronizarInteresadoFaseYFecha(lista);
			}			
			LOG.info("FINsincronizarConTrewa realizado");
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new Exception();
		} finally {
			// se cierra conexión
			cerrarSesionTrewa();
		}
	}

	public synchronized List<TrInteresadoExpediente> cargarListadoInteresados(ExpedienteDTO expediente) {
		LOG.info(LOGINFOINICIO);
		// Returns the expediente's interesado links from the shared apiUI. Arrays.asList gives a
		// fixed-size list, so entries cannot be added or removed. An empty list is returned when
		// Trew@ gives null or on error.
		List<TrInteresadoExpediente> listaInteresadosExpediente = new ArrayList<>();
		try { 
			TrInteresadoExpediente[] interesados = apiUI.obtenerInteresadosExpediente(new TpoPK(expediente.getXExpe().longValue()), null,  null, null, null);
			if (interesados!=null) {
				listaInteresadosExpediente = Arrays.asList(interesados);				
			}
		} catch (TrException e) {
			LOG.error(e.getMessage(), e);
		}
		LOG.info(LOGINFOFIN);
		return listaInteresadosExpediente;
	}

	public synchronized String asociarGuardarInteresadoExpedienteTrewa(ExpedienteDTO expediente, PersonaDTO persona,
			String razonInteresSeleccionada) {
		// Links the persona to the expediente under the given reason, reusing an existing
		// interesado with the same identification. Returns "" on success or the TrException's
		// message on failure; other exceptions reach the caller.
		LOG.info(LOGINFOINICIO);
		TrInteresado interesadoExpe = null;
		String mensajeError;
		try {
			interesadoExpe = obtenerOcrearInteresadoDesdePersona(persona);
			TrDatosContacto datosCont = direccionConverter.convertContacto(persona.getDireccion());
			
			TpoPK idRazonExp = obtenerRazonInteresSeleccionada(razonInteresSeleccionada)[0].getRAZONINT().getREFRAZONINT();
			apiUI.insertarInteresadoExpediente(new TpoPK(expediente.getXExpe()), idRazonExp, interesadoExpe, datosCont, null, true);
			mensajeError ="";
		} catch (TrException  e) {
			 LOG.error(e.getMessage(), e);	
			 e.printStackTrace();
			 mensajeError = e.getMessage();
		}
		 LOG.info(LOGINFOFIN);
		 return mensajeError; 
	}
	
	public synchronized void eliminarInteresado(TrExpediente trExpediente, TrInteresadoExpediente interesado) {
		 LOG.info(LOGINFOINICIO);	
		 try {
			 // Removes one link, identified by expediente, interesado and reason, through the
			 // shared apiUI; a TrException is only logged.
			 apiUI.eliminarInteresadoExpediente( trExpediente.getREFEXP(), interesado.getINTERESADO().getREFINTERESADO(), 
					 		interesado.getRAZONINT().getREFRAZONINT(), true);
	     } 
		 catch (TrException  e) {
				 LOG.error(e.getMessage(), e);	
		 }			
		 LOG.info(LOGINFOFIN);
	}
	public synchronized List<DocumentoPermitidoDTO> cargarListadoDocumentosPermitidos(ExpedienteDTO expeDTO, List<DocumentoPermitidoDTO> listaDocumentosPermitidosAux) {
		// Lists the allowed documents with INCGEN "I" of the phase described as "ADMISIÓN Y
		// CONFORMIDAD DE LA SOLICITUD" in the expediente's procedure. Document types already in
		// listaDocumentosPermitidosAux are left out, and each new type appears once: with types 4
		// and 7 given and Trew@ returning 4, 9 and 9, only one entry for 9 is returned. Without a
		// given list, every allowed document is returned, repeats included.
		TpoPK idExpediente = new TpoPK( expeDTO.getXExpe().longValue());
		List<DocumentoPermitidoDTO> listaDocumentosPermitidos = new ArrayList<>();
		try {
			TrExpediente expediente= apiUI.obtenerDatosExpediente(idExpediente);
			TpoPK idDefProc = expediente.getDEFPROC().getREFDEFPROC();
			ClausulaWhere cwf = new ClausulaWhere();
			cwf.addExpresion(TrFase.CAMPO_DESCRIPCION, OperadorWhere.OP_IGUAL, "ADMISIÓN Y CONFORMIDAD DE LA SOLICITUD");
			TrFase[] fase = apiUI.obtenerFasesProcedimiento(idDefProc, cwf, null);
			TpoPK idFase = fase[0].getREFFASE();
			ClausulaWhere cwd = new ClausulaWhere();
			cwd.addExpresion(TrDocumentoPermitido.CAMPO_INCGEN, OperadorWhere.OP_IGUAL, "I");
			TrDocumentoPermitido[] documentosPermitidos = apiUI.obtenerDocumentosPermitidos(idFase, idDefProc, idExpediente, null,
					null, false, cwd, null);
			
			if (listaDocumentosPermitidosAux != null && !listaDocumentosPermitidosAux.isEmpty()) {
				
				List<Long> listaTipoDocumento = new ArrayList<>();
				for (DocumentoPermitidoDTO documentoPermitidoDTO : listaDocumentosPermitidosAux) {
					listaTipoDocumento.add(documentoPermitidoDTO.getIdTipoDocumento());
				}
				
				for (TrDocumentoPermitido trDocumentoPermitido : documentosPermitidos) {
					Long idTipoDocumentoTrewa = trDocumentoPermitido.getTIPODOC().getREFTIPODOC().getPkVal().longValue();
					if (!listaTipoDocumento.contains(idTipoDocumentoTrewa)) {
						DocumentoPermitidoDTO documentoPermitido = new DocumentoPermitidoDTO();
						
						documentoPermitido.setTipoDocumento(trDocumentoPermitido.getDESCRIPCION());
						documentoPermitido.setExpedienteDto(expeDTO);
						documentoPermitido.setIdTipoDocumento(trDocumentoPermitido.getTIPODOC().getREFTIPODOC().getPkVal().longValue());
						listaTipoDocumento.add(idTipoDocumentoTrewa);
						listaDocumentosPermitidos.add(documentoPermitido);
					}
				}
				
				
			} else {

				for (TrDocumentoPermitido trDocumentoPermitido : documentosPermitidos) {
					DocumentoPermitidoDTO documentoPermitidoDTO = new DocumentoPermitidoDTO();
					documentoPermitidoDTO.setTipoDocumento(trDocumentoPermitido.getDESCRIPCION());
					documentoPermitidoDTO.setExpedienteDto(expeDTO);
					documentoPermitidoDTO.setIdTipoDocumento(trDocumentoPermitido.getTIPODOC().getREFTIPODOC().getPkVal().longValue());
					listaDocumentosPermitidos.add(documentoPermitidoDTO);
				}
			}
			
		} catch (TrException e) {
			e.printStackTrace();
		}
		
		return listaDocumentosPermitidos;
	}
	
	/**
	 * Metodo para cron que actualiza las fases de los expedientes con máximo 1 día 
	 * de antiguedad con las del API de Trewa.
	 *
	 */
	public void cronActualizarFaseExpedienteUltimoDia() {
		// Not synchronized itself; the method it delegates to is.
		actualizarExpedientesModificadoUltimoDia();
	}
	
	public synchronized void cronActualizarFaseExpedienteTodos() {
		try {
			// Loads every local row, connects through obtenerApiCron, refreshes the phase of each
			// row and saves them all. Any error is printed, and nothing is saved if it happens
			// before saveAll.
			List<Expedientes> expedientes = expedienteRepository.findAll();
			apiUI = obtenerApiCron();
			for (Expedientes expediente : expedientes) {
				// Rows without a Trew@ id, or all rows when there is no connection, keep their
				// phase but are still saved.
				if (apiUI != null && expediente.getXExpe() != null) {
					actualizarFaseExpediente(expediente);
				}
			}
			
			cerrarSesionTrewa();
			expedienteRepository.saveAll(expedientes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Metodo que crea la conexión con trewa para el cron.
	 * 
	 */
	private TrAPIUI obtenerApiCron() {
		// Same lazy creation as crearConexionTrewa, but no user is read from the JSF session, so
		// the connection keeps whatever user it already has.
		LOG.info("Creamos conexión con trewa para cron");
		Properties propiedades = null;
		try {
			propiedades = getProperties();

			if (apiUI == null) {
				apiUI = TrAPIUIFactory.crearAPIUI(propiedades, sistemaTrewa);
			}
		} catch (IOException | NullPointerException e) {
			LOG.error(e.getMessage(), e);
		}

		
		LOG.info("Devolvemos conexión con trewa para cron");
		return apiUI;
	}
	
    /**
	 * Metodo para actualizar la lista de los expedientes que se modificaron el
	 * último día
	 **/
	public final synchronized void actualizarExpedientesModificadoUltimoDia() {
		// Updates the local rows of expedientes whose number starts with "RMS" and that were
		// modified on or after the date one day before now. Expedientes with no local row are
		// skipped, and all rows found are saved together after the loop.
		List<Expedientes> listaExpedientes = new ArrayList<>();
		try {
			LOG.info(LOGINFOINICIO);
			apiUI = obtenerApiCron();

			ClausulaWhere cw = new ClausulaWhere();

			String fechaActualMenosUnDia = DateUtil.dateToString(
					DateUtil.restaDias(DateUtil.horaDiaActual(), 1),
					"dd/MM/yyyy");
			// The date is compared as dd/MM/yyyy text, as in
			// obtenerExpedientesIniciadosVeajaUltimosDias.
			cw.addExpresion(TrExpediente.CAMPO_FECHAMODIFICA, OperadorWhere.OP_MAYOR_IGUAL, fechaActualMenosUnDia);
			cw.addExpresion(TrExpediente.CAMPO_NUMEXP, OperadorWhere.OP_LIKE, "RMS%");

			// petición
			LOG.info("Iniciamos la obtención expedientes actualizados durante el día de hoy");
			TrExpediente[] listaExps = apiUI.obtenerExpedientes(null, cw, null);

			if (listaExps != null && listaExps.length > 0) {
				LOG.info("Número de expedientes obtenidos: " + listaExps.length);
				for (TrExpediente expediente : listaExps) {
					Expedientes expedienteSisJA = expedienteRepository.findExpedienteByXexpe(expediente.getREFEXP().getPkVal().longValue());
					
					if (expedienteSisJA != null) {
						TrFaseActualExpediente[] faseActual = apiUI
								.obtenerFaseActualExpediente(new TpoPK(expedienteSisJA.getXExpe().longValue()), null, null);
						if (faseActual != null && faseActual.length != 0) {
							LOG.info("Actualizamos el Expediente:  " + expedienteSisJA.getNumeroExpediente()
															   + " || Fase BBDD SisJA: " + expedienteSisJA.getFaseDescripcion()
																+ " || Fase Trew@: " + faseActual[0].getFASE());
							expedienteSisJA.setFaseExpediente(faseActual[0].getFASE().getREFFASE().getPkVal().toString());
							expedienteSisJA.setFaseDescripcion(faseActual[0].getFASE().getDESCRIPCION());
						} else {
							LOG.info("No tiene fase");
							expedienteSisJA.setFaseExpediente(null);
							expedienteSisJA.setFaseDescripcion(null);
						}
						listaExpedientes.add(expedienteSisJA);						
					} 
				}
				expedienteRepository.saveAll(listaExpedientes);
			} else {
				LOG.info("No hay expedientes que procesar");
			}
			LOG.info(LOGINFOFIN);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			cerrarSesionTrewa();
		}
	}
	
	public synchronized TrDatosRegistroDocumento obtenerPrimerRegistroEntrada(String idExpediente) {

		// Finds the earliest incoming document named SOL_AGSE_EX with INCGEN "I", then that
		// document's earliest incoming registry entry. Returns null when either is missing or a
		// TrException occurs, and uses the shared apiUI without opening or closing a session.
		LOG.info("INICIO obtenerPrimerRegistroEntrada");
		TrDatosRegistroDocumento registro = null;
		try {

			TrDocumentoExpediente documento = null;
			ClausulaWhere cwd = new ClausulaWhere();
			cwd.addExpresion(TrDocumentoExpediente.CAMPO_INCGEN, OperadorWhere.OP_IGUAL, "I");
			cwd.addExpresion(TrDocumentoExpediente.CAMPO_ENTRADASALIDA, OperadorWhere.OP_IGUAL, "E");
			cwd.addExpresion(TrDocumentoExpediente.CAMPO_NOMBRE, OperadorWhere.OP_IGUAL,
					SOLICITUD_AGENTE_EXCLUSIVO);

			ClausulaOrderBy cod = new ClausulaOrderBy();
			cod.addExpresion(TrDocumentoExpediente.CAMPO_FECHA, OperadorOrderBy.ASCENDENTE);

			TrDocumentoExpediente[] listDocumentos = apiUI.obtenerDocumentosExpediente(new TpoPK(idExpediente), false,
					cwd, cod);
			if (listDocumentos != null && listDocumentos.length > 0) {
				documento = listDocumentos[0];
			}
			
			if (documento != null) {

				ClausulaWhere cwr = new ClausulaWhere();

				cwr.addExpresion(TrDatosRegistroDocumento.CAMPO_TIPOREG, OperadorWhere.OP_IGUAL, "E");
				ClausulaOrderBy cor = new ClausulaOrderBy();
				cor.addExpresion(TrDatosRegistroDocumento.CAMPO_FECHAREGISTRO, OperadorOrderBy.ASCENDENTE);
				TrDatosRegistroDocumento[] registros = apiUI.obtenerDatosRegistrosDocumento(documento.getREFDOCEXP(), cwr, cor);

				// Index 0 is the earliest entry because the results are sorted by registration
				// date in ascending order.
				if (registros != null) {
					registro = registros[0];
				}
			}
		} catch (TrException e) {
			LOG.error("Error al recuperar el registro de entrada del expediente en Trewa en obtenerPrimerRegistroEntrada, e = " + e);
		}	

		LOG.info("FIN obtenerPrimerRegistroEntrada");

		return registro;
	}
	
	public synchronized TrPerfilUsuario[] obtenerPerfilesUsuario(String usuario) throws TrException {
		LOG.info("INICIO obtenerPerfilesUsuario");
		// Returns the user's profiles, or null when usuario is null.
		apiUI = crearConexionTrewa();
		TrPerfilUsuario[] perfilUsuario = null;
		
		if (usuario != null) {
			LOG.info("El usuario obtenido es: " + usuario);
			perfilUsuario = apiUI.obtenerPerfilesUsuario(usuario, null, null);
		}
		cerrarSesionTrewa();
		return perfilUsuario;
	}
}
