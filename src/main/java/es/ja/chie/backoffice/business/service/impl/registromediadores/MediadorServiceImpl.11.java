package es.ja.chie.backoffice.business.service.impl.registromediadores;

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
import es.ja.chie.backoffice.business.converter.registromediadores.MediadorConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import es.ja.chie.backoffice.model.repository.MediadorRepository;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service that processes deliveries for the mediator register and persists the resulting
 * expedient. It holds per-instance state in the fields below as well as the injected services.
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {

	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);
	
	@Autowired
	private MediadorConverter mediadoresConverter;

	@Autowired
	private MediadorRepository mediadoresRepository;
	
	@Autowired
	private PersonaService personaService;
	
	@Autowired
	private DireccionService direccionService;
	
	@Autowired
	private RepresentacionService representacionService;
	
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;
	
	@Autowired
	private EntidadService entidadService;
	
	@Autowired 
	private SolicitudService solicitudService;
	
	@Autowired 
	private ListaCancelacionService listaCancelacionService;
	
	@Autowired
	private ListaModificacionService listaModificacionService;
	
	@Autowired
	private ExpedienteService expedienteService;

	private boolean contineErrores = false;
	
	private boolean validacionMediador = false;
		
	private boolean validacionEntidad = false;
	
	private boolean validacionPersona = false;
	
	private boolean validacionDireccion = false;
	
	/**
	 * Identifiers of representatives already recorded. Within this class it is assigned only
	 * through its setter and is used to skip duplicates when saving form representatives.
	 */
	private List<String> listaIdentificacionRepresentantes = null;

	private EntidadDTO entidadProcEsp;

	/**
	 * Guarda como representante legal de la entidad la primera persona del formulario (REPLEGAL4, REPLEGAL5 o REPLEGAL6)
	 * que no figure ya en la lista de representantes.
	 * 
	 * @param camposFormulario
	 * @param entidad
	 */
	public void datosRepresentanteFormularioModeloDos(Map<String, String> camposFormulario, EntidadDTO entidad) {
		PersonaDTO persona1 = new PersonaDTO();
		PersonaDTO persona2 = new PersonaDTO();
		PersonaDTO persona3 = new PersonaDTO();
		RepresentacionDTO representacion1 = new RepresentacionDTO();
		RepresentacionDTO representacion2 = new RepresentacionDTO();
		RepresentacionDTO representacion3 = new RepresentacionDTO();
		LOG.info(" Se procede a guadar los datos de las personas solicitantes/Represensantes puestas en el formulario ");
		try {
			// Nothing is saved unless the list of known representative identifiers has been set
			// and is non-empty. With a null or empty list the form's REPLEGAL4, REPLEGAL5 and
			// REPLEGAL6 data are ignored.
			if (listaIdentificacionRepresentantes != null && !listaIdentificacionRepresentantes.isEmpty()) {
				// At most one representative is saved per call: the first of REPLEGAL4, REPLEGAL5
				// and REPLEGAL6 whose identifier is non-blank and not already in the list. For
				// example, if REPLEGAL4 is already listed and REPLEGAL5 and REPLEGAL6 are both
				// new, only REPLEGAL5 is stored.
				if (StringUtils.isNotBlank(camposFormulario.get("REPLEGAL4_IDENTIFICADOR"))
						&& !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL4_IDENTIFICADOR"))) {
					persona1.setIdentificacion(camposFormulario.get("REPLEGAL4_IDENTIFICADOR"));
					persona1.setApellido1(camposFormulario.get("REPLEGAL4_APELLIDO1"));
					persona1.setApellido2(camposFormulario.get("REPLEGAL4_APELLIDO2"));
					persona1.setNombre(camposFormulario.get("REPLEGAL4_NOMBRE"));
					persona1.setSexo(camposFormulario.get("REPLEGAL4_SEXO"));
					// Every form representative is stored as type "F" with identifier type "NIF"
					// and no address, whatever the form contains.
					persona1.setTipo("F");
					persona1.setTipoIdent("NIF");
					persona1.setDireccion(null);
					// The person is saved before the representation that points to it is built and
					// saved.
					personaService.save(persona1);
					representacion1.setTipoRepresentacion("REPRE_LEGAL");
					representacion1.setPersona(persona1);
					representacion1.setEntidad(entidad);
					// New legal representations are created in state "AC".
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
			// Any failure is only logged, so the caller gets no sign that the person or the
			// representation was not stored.
			LOG.error(" Ha ocurrido un error al guardar la persona representante en la tabla BO_TREPRESENTACION:"
					+ e.getMessage());
		}
	}

	/**
	 * Metodo que busca el mediador asociado a una entidad
	 * 
	 * @param idEntidad
	 * @return MediadorDTO
	 */
	public MediadorDTO findMediadorByEntidad(Long idEntidad) {
		// The repository result is passed to the converter as returned, without a null check here.
		Mediador mediador = mediadoresRepository.findMediadorByEntidad(idEntidad);
			
		MediadorDTO result = mediadoresConverter.convert(mediador);
		
		return result;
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
		LOG.info("Comienzo del m\u00e9todo procesarEntrega");		
		MediadorDTO mediador = new MediadorDTO();
		ParametrosGeneralesDTO pg = new ParametrosGeneralesDTO();
		// Each lookup dereferences the result of findByClave directly, so a missing parameter
		// fails here, before any expedient type is handled.
		String mediadorCS   = parametrosGeneralesService.findByClave("MEDIADORES_CORREDOR_SEGUROS").getClave();
		String mediadorAV   = parametrosGeneralesService.findByClave("MEDIADORES_AGENTE_VINCULADO").getClave();
		String mediadorAE   = parametrosGeneralesService.findByClave("MEDIADORES_AGENTE_EXCLUSIVO").getClave();
		
		// A null expedient type makes the String switch throw NullPointerException. An unknown
		// type falls to default and leaves mediador as the empty DTO created above.
		switch (entrega.getTipoExpediente()) {
			// INSCRIPCION
			case "INSC_F_CS" :
				LOG.info("Tipo de expediente a procesar: INSC_F_CS");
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
				// The MODELO_0 fields decide between inscription and modification for exclusive
				// agents.
				Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
				String tipoInsc = camposFormulario.get("TIPO_INSCRIPCION");
				// BooleanUtils.toBoolean accepts "true", "on" or "yes" in any case. A null or any
				// other value sends the expedient down the modification branch.
				if(BooleanUtils.toBoolean(tipoInsc)) {
					LOG.info("Tipo de expediente a procesar de AE: Inscripci\u00f3n");
					String tipoSolI   = parametrosGeneralesService.findByClave("REGISTROMEDIADORES_INSCRIPCION").getClave();
					// The inscription request type is set on the expedient before it is passed to
					// the model-zero step. In the modification branch it is set only after the
					// modification step has run.
					expedienteDTO.setTipoSolAE(tipoSolI);
					tipoExpedienteInscripcionModeloCeroAE(entrega, mediadorAE, "J",expedienteDTO);

					Map<String, String> camposFormularioModelo1 = obtenerCamposFormularioModelo(entrega,"MODELO_1");
					Map<String, String> camposFormularioModelo2 = obtenerCamposFormularioModelo(entrega,"MODELO_2");
					// MODELO_1 takes precedence over MODELO_2. MODELO_1 is processed as "J" and
					// MODELO_2 as "F". If neither form is present, mediador stays the empty DTO
					// and no entity is copied to the expedient.
					if(camposFormularioModelo1!=null && !camposFormularioModelo1.isEmpty()){
						mediador = tipoExpedienteInscripcionModeloUnoAE(camposFormularioModelo1, mediadorAE, "J",expedienteDTO);
					}else if(camposFormularioModelo2!=null && !camposFormularioModelo2.isEmpty()){
						mediador = tipoExpedienteInscripcionModeloDosAE(camposFormularioModelo2, mediadorAE, "F", expedienteDTO);
					}
				} else {
					LOG.info("Tipo de expediente a procesar de AE: Modificaci\u00f3n");
					// The modification step receives the whole delivery rather than a single
					// form's fields.
					mediador = tipoExpedienteModificacionModelo1Modelo2AE(entrega, mediadorAE, expedienteDTO);
					String tipoSolM   = parametrosGeneralesService.findByClave("REGISTROMEDIADORES_MODIFICACION").getClave();
					expedienteDTO.setTipoSolAE(tipoSolM);
				}
				break;
			
		// CANCELACION
			case "CAN_FJ_AE" :
				// Any exception in the cancellation or in the list step is printed and swallowed.
				// If the cancellation throws, the list step is skipped, but the expedient is still
				// saved below.
				try {
					LOG.info("Tipo de expediente a procesar: CAN_FJ_AE");
					mediador = tipoExpedienteCancelacionAE(entrega, mediadorAE, expedienteDTO);
					listadoAgentesExlusivosCancelacion(entrega,expedienteDTO);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "CAN_CS_AV" :
				LOG.info("Tipo de expediente a procesar: CAN_CS_AV");
				// This cancellation type is always processed with the linked agent parameter.
				mediador = tipoExpedienteCancelacion(entrega, mediadorAV);
				break;
				
			// MODIFICACION	
			case "MOD_F_AV" :
				LOG.info("Tipo de expediente a procesar: MOD_F_AV");
				mediador = tipoExpedienteModificacion(entrega, mediadorAV);
				// The modification list is built only when the mediator and its entity both have
				// ids. A ParseException from it is printed and processing continues.
				if (mediador != null && mediador.getId() != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
					try {
						listadoModficacionAgentesCorredores(entrega,mediador, expedienteDTO);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			case "MOD_F_CS" :
				LOG.info("Tipo de expediente a procesar: MOD_F_CS");
				mediador = tipoExpedienteModificacion(entrega, mediadorCS);
				try {
					if (mediador != null && mediador.getId() != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
						listadoModficacionAgentesCorredores(entrega,mediador, expedienteDTO);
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
						listadoModficacionAgentesCorredores(entrega,mediador, expedienteDTO);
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
						listadoModficacionAgentesCorredores(entrega,mediador, expedienteDTO);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			default :
				break;
		}
		// The expedient takes the mediator's entity only when that entity has an id. Otherwise it
		// keeps whatever entity it already had.
		if (mediador != null && mediador.getEntidad() != null && mediador.getEntidad().getId() != null) {
			expedienteDTO.setEntidad(mediador.getEntidad());
		}
		// The expedient is saved only when it has a base id. It is then reloaded, so the returned
		// DTO reflects the stored state. Without a base id the caller gets the modified but
		// unsaved DTO.
		if (expedienteDTO != null && expedienteDTO.getBaseId() != null) {
			expedienteService.save(expedienteDTO);
			expedienteDTO = expedienteService.findById(expedienteDTO.getBaseId());
		}
		LOG.info("Finalizaci\u00f3n del m\u00e9todo procesarEntrega");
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
		LOG.info("Comienzo del m\u00e9todo privado de obtenerCamposFormularioModelo");
		// The result stays null when the delivery is null, has no forms, or has no matching form,
		// so callers must handle null.
		Map<String,String> camposFormularioModeloX = null;
		boolean enc = false;
		if (entrega != null) {
			if (entrega.getFormularios() != null && entrega.getFormularios().size() >= 0) {
					LOG.info("La entrega tiene, al menos, un formulario. Se procede a recorrerlos.");
					// The loop stops at the first match. Matching is by substring of the form
					// identifier, so the first identifier that merely contains the model text is
					// the one returned.
					for (int i = 0; i < entrega.getFormularios().size() && !enc; i++) {
						if (entrega.getFormularios().get(i).getIdFormulario() != null 
								&& !"".equals(entrega.getFormularios().get(i).getIdFormulario() != null) 
								&& entrega.getFormularios().get(i).getIdFormulario().contains(modelo)) {
							LOG.info("Se ha encontrado el formulario del MODELO: " + modelo + " en la entrega, en la posici\u00f3n: " + i);
							camposFormularioModeloX = entrega.getFormularios().get(i).getCamposFormulario();
							enc = true;
						}
					}
				if (!enc) {
					LOG.info("Despu\u00e9s de recorrer los formularios de la entrega No se ha encontrado el formulario del MODELO: " + modelo);
				}
			} else {
				LOG.info("La entrega NO contiene ning\u00fan formulario de modelo...");				
			}
		} else {
			LOG.info("La entrega pasada como par\u00e1metro es nula.");
		}
		LOG.info("obtenerCamposFormularioModelo: Antes de devolver los campos del formulario del MODELO: " + modelo + "");
		return camposFormularioModeloX;
	}
	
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

	public void setListaIdentificacionRepresentantes(final List<String> listaIdentificacionRepresentantes) {
		this.listaIdentificacionRepresentantes = listaIdentificacionRepresentantes;
	}

	public void setEntidadProcEsp(final EntidadDTO entidadProcEsp) {
		this.entidadProcEsp = entidadProcEsp;
	}

}
