package es.ja.chie.backoffice.business.service.impl.registromediadores;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrosolicitud.SolicitudService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementación de la interfaz de servicios de la entidad MEDIADOR.
 *
 *
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {

	/**
	 * LOG estandar.
	 */
	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);

	

	@Autowired
	private PersonaService personaService;

	@Autowired
	private EntidadService entidadService;

	@Autowired
	private SolicitudService solicitudService;

	@Autowired
	private ExpedienteService expedienteService;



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

		// Looks up the applicant person by SOLI1_NUMIDENT and the entity by AGENTE_IDENTIFICADOR.
		// Persistence happens only when that entity exists and is in MEDIADORES_ALTA or
		// MEDIADORES_PENDIENTE_DE_CANCELACION; every other path returns an empty MediadorDTO,
		// never null, and saves nothing.
		LOG.info(
				"Entra en el metodo tipoExpedienteCancelacionAE: se realiza la busqueda de una entidad existente por el cif del solicitante y si existe lo enlazamos al expediente");
		EntidadDTO entidadExistente = null;
		MediadorDTO mediador = null;
		// Parametros generales
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// Records whether the solicitud carries a newly built persona. After the solicitud is
		// saved, this decides between modifying that persona and attaching the existing one.
		Boolean isNoSoliExist = Boolean.FALSE;

		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega,
				"_SOLICITUD");

		String cifSoli = camposFormulario.get("SOLI1_NUMIDENT");
		LOG.info("El cif de la persona solicitante :" + cifSoli + ":");

		PersonaDTO solicitanteExiste = personaService.getPersonaByIdentificacion(cifSoli);

		SolicitudDTO solicitud = new SolicitudDTO();

		// A found person with a null id is handled as not found. For an existing person only the
		// contact and fixed fields are overwritten, and it is not attached to the solicitud until
		// after the first save.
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

			// Both nombre and denominacion take SOLI1_NOMBRE.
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
		// parametros is a fresh instance with nothing set on it in this method.
		solicitud.setTipoSolicitud(parametros.getClave());
		solicitud.setTipoInicio("P");
		solicitud.setObservaciones("");
		solicitud.setEstado("AC");
		// The expediente gets the unsaved solicitud here, so on the paths that persist nothing it
		// still holds this in-memory object.
		expedienteDTO.setSolicitudEntidad(solicitud);

		String cifEntidad = camposFormulario.get("AGENTE_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad asociada a la persona con el  cif :" + cifEntidad + ":");
		PersonaDTO personaEntidadExistente = personaService.getPersonaByIdentificacion(cifEntidad);
		
		// The entity is keyed on the agent identifier, not on the applicant's cif as in
		// tipoExpedienteCancelacion.
		if (personaEntidadExistente != null) {
			entidadExistente = entidadService.findEntidadByPersona(personaEntidadExistente.getId());
		}

		if (entidadExistente != null && entidadExistente.getId() != null) {
			LOG.info("entidadExistente :" + entidadExistente.getId().toString());

			// The comparison ignores case. An entity already pending cancellation goes through the
			// whole update again.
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

				// A null flag counts as false. When it is true, the notification address is
				// applied unless PERSONA_NOTIF is non-blank and not "S"; a blank PERSONA_NOTIF
				// still applies it.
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
				// A blank OTROS_EXPONE keeps whatever exponeCancelacion the entity already had.
				if (StringUtils.isNotBlank(camposFormulario.get("OTROS_EXPONE"))) {
					entidadExistente.setExponeCancelacion(camposFormulario.get("OTROS_EXPONE"));
				}
				// Set after the notification step so that all entity changes go out in the single
				// save below.
				entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_CANCELACION");
				entidadExistente.setTipoEntidad(tipoEntidad);
				entidadService.save(entidadExistente);

				// Recargamos la entidadExistente para tener el objeto persona
				// modificado y actualizado
				entidadExistente = (EntidadDTO) entidadService.findById(entidadExistente.getBaseId());


				// Creamos la direccion de la solicitud por defecto
				
				LOG.info("Se genera una dirección por defecto para la dirección de cancelación como hace en TR_DATOS_CONTACTO, para insertar al solicitante.");								
				// A fixed default address for the cancellation solicitud; every request on this
				// path gets the same one.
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
				solicitudService.save(solicitud);
				// Reloaded so that the persona and direccion used below are the stored ones.
				solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());

				// creo o actualizo la persona de la solicitud
				if (isNoSoliExist) {
					// The new persona receives the same address as the saved solicitud.
					solicitud.getPersona().setDireccion(solicitud.getDireccion());
					personaService.modify(solicitud.getPersona());
				} else {
					// The existing person is linked only now, after the first save, and modify
					// persists that link. In the other branch the expediente keeps the instance
					// set before saving.
					solicitud.setPersona(solicitanteExiste);
					solicitudService.modify(solicitud);					
					expedienteDTO.setSolicitudEntidad(solicitud);
				}
			
				// BuscoMediador
				LOG.info(
						" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");

				// Uses the id of the reloaded entity.
				mediador = findMediadorByEntidad(entidadExistente.getId());

				// Si existe mediador lo enlazamos al expediente
				if (mediador != null) {
					LOG.info("Mediador existente :" + mediador.getId().toString());
					// lo añadimos al exped
					expedienteDTO.setEntidad(mediador.getEntidad());
					// The expediente is saved only when a mediador is found; the entity and
					// solicitud changes above are saved either way.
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

				// Nothing has been saved on this path.
				mediador = new MediadorDTO();

			}

		} else {

			LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :"
					+ entrega.getIdExpediente());
			LOG.info(
					"La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");

			mediador = new MediadorDTO();
		}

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

		// Both the person and the entity are found from SOLI1_NUMIDENT. Notification data goes to
		// the entity, not to a solicitud, and no expediente is touched here. Every non-matching
		// path returns an empty MediadorDTO and saves nothing.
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

		// A found person with a null id is handled as not found.
		if (personaExiste != null && personaExiste.getId() != null) {
			LOG.info(
					"Existe la persona solicitante con el  cif :" + cif + ": con el ID : " + personaExiste.getId().toString());

			// Buscamos la entidad asociada a la persona
			LOG.info("Buscamos en BD la entidad asociada a la persona con el  cif :" + cif + ":");
			entidadExistente = entidadService.findEntidadByPersona(personaExiste.getId());

			if (entidadExistente != null && entidadExistente.getId() != null) {
				LOG.info("entidadExistente :" + entidadExistente.getId().toString());

				// The comparison ignores case, so an entity already pending cancellation is
				// processed again.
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

					// A null flag counts as false. When it is true, the address is applied unless
					// PERSONA_NOTIF is non-blank and not "S".
					if (BooleanUtils.toBoolean(checkNotific)) {
						String personaNotif = camposFormulario.get("PERSONA_NOTIF");
						if (StringUtils.isNotBlank(personaNotif)) {
							if (personaNotif.equalsIgnoreCase("S")) {
								entidadExistente = datosDomicioNotificacion(entrega, entidadExistente, true);
							}
						} else {
							entidadExistente = datosDomicioNotificacion(entrega, entidadExistente, true);
						}
					}
					// A blank OTROS_EXPONE leaves the stored value unchanged.
					if (StringUtils.isNotBlank(camposFormulario.get("OTROS_EXPONE"))) {
						entidadExistente.setExponeCancelacion(camposFormulario.get("OTROS_EXPONE"));
					}
					// Both fields are set before the save so they persist together with the
					// notification changes.
					entidadExistente.setTipoEntidad(tipoEntidad);
					entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_CANCELACION");
					entidadService.save(entidadExistente);

					// Recargamos la entidadExistente para tener el objeto persona
					// modificado y actualizado
					entidadExistente = (EntidadDTO) entidadService.findById(entidadExistente.getBaseId());


					// BuscoMediador
					LOG.info(
							" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");

					// The mediador is returned to the caller and is not linked to any expediente
					// in this method.
					mediador = findMediadorByEntidad(entidadExistente.getId());

					LOG.info("Mediador existente :" + mediador.getId().toString());

					// Añadir datos Representante Legal del Formulario al objeto
					// representante si
					// corresponde -- Entidad
					datosRepresentanteFormularioModeloCero(entrega, entidadExistente, true);

				} else {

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

		return mediador;
	}


}
