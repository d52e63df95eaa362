package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrosolicitud.SolicitudService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {

	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);


	@Autowired
	private PersonaService personaService;


	@Autowired
	private EntidadService entidadService;

	@Autowired
	private SolicitudService solicitudService;

	private EntidadDTO entidadProcEsp;


	/**
	 * Registers the applicant from form MODELO_0 and links a new solicitud to the expediente. It
	 * then looks up the agent's entity using form MODELO_1, or MODELO_2 when MODELO_1 has no
	 * fields. It returns that entity's mediador only when the entity is in state MEDIADORES_ALTA
	 * or MEDIADORES_PENDIENTE_DE_MODIFICACION; in every other case it returns a new, empty
	 * MediadorDTO, never null.
	 */
	public MediadorDTO tipoExpedienteModificacionModelo1Modelo2AE(EntregaDTO entrega, String tipoMediador, ExpedienteDTO expedienteDTO) {
		LOG.info("Entra en el metodo tipoExpedienteModificacionModelo1Modelo2AE: se realiza la busqueda de una entidad existente por el cif del solicitante y si existe lo enlazamos al expediente");
		Boolean modeloDos = false;
		MediadorDTO mediador = null;
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		Map<String, String> camposFormularioModelCero = obtenerCamposFormularioModelo(entrega, "MODELO_0");
		String cifModelCero = camposFormularioModelCero.get("SOLI1_NUMIDENT");
		// cargamos los datos del formulario del modelo 1 o modelo 2
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_1");
		// Stays empty when neither MODELO_1 nor MODELO_2 has fields, and that empty value is what
		// the agent lookup further down receives.
		String cif = "";
		if (camposFormulario != null && !camposFormulario.isEmpty()) {
			cif = camposFormulario.get("AGENTE_IDENTIFICADOR");
		} else {
			// Remembers that the agent data came from MODELO_2, so the form-filling step later
			// picks the Modelo dos path.
			modeloDos = true;
			camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_2");
			if (camposFormulario != null && !camposFormulario.isEmpty()) {
				cif = camposFormulario.get("AGENTE2_IDENTIFICADOR");
			}
		}

		// Comprobamos si la persona solicitante existe ya en nuestra BD; si es así la usamos y en caso contrario la damos de alta en la BD
		LOG.info("Buscamos en BD la persona solicitante con el  cif :" + cifModelCero + ":");
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cifModelCero);
		// A persona counts as existing only if it has an id; an id-less result takes the creation
		// branch.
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
			solicitud.setClave(camposFormularioModelCero.get("SOLI_CLAVE"));
			solicitud.setDireccion(domicilioSocial);
			// This type is replaced a few lines below by MEDIADORES_PENDIENTE_DE_INSCRIPCION, so
			// the later value is the one saved.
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
			//guardamos la solicitud
			solicitudService.save(solicitud);
			// Recuperamos la solicitud de la BD para que tenga ya el id asignado
			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());
			LOG.info("Se settea la persona existente.");
			// In this branch the persona already exists, so it is attached after the first save
			// and persisted with a separate modify.
			solicitud.setPersona(personaExiste);
			// Actualizamos de nuevo la solicitud con la persona asociada
			solicitudService.modify(solicitud);

			// la recuperamos de la BD para que contenga toda la información con los ids insertados
			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());
			//  Seteamos la nueva solicitud al expediente
			expedienteDTO.setSolicitudEntidad(solicitud);
			// Añadimos los datos del formulario del Modelo cero referente al solicitante
			datosRepresentanteFormularioModeloCero(entrega, entidadProcEsp, false);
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
			// CIF, in any letter case, is stored as NIF; any other value, null included, is copied
			// as it is.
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
			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());
			//Actualizamos la persona con la dirección de la solicitud
			solicitud.getPersona().setDireccion(solicitud.getDireccion());
			// Saves the address on the persona separately, because the cascaded insert happened
			// while the persona had no address.
			personaService.modify(solicitud.getPersona());
			//    Seteamos la nueva solicitud al expediente
			expedienteDTO.setSolicitudEntidad(solicitud);
			// Añadimos los datos del formulario del Modelo cero referente al solicitante
			datosRepresentanteFormularioModeloCero(entrega, entidadProcEsp, false);
		}
		// Buscamos la entidad existente asociada a la persona del agente
		PersonaDTO personaEntidadExiste = personaService.getPersonaByIdentificacion(cif);
		EntidadDTO entidadExistente = null;
		// The entity is searched only through a persona that has an id, so an unknown agent
		// identifier leaves entidadExistente null.
		if (personaEntidadExiste != null && personaEntidadExiste.getId() != null) {
			// Cargamos la entidad existente asociada a la persona
			entidadExistente = entidadService.findEntidadByPersona(personaEntidadExiste.getId());
		}
		if (entidadExistente != null && entidadExistente.getId() != null) {
			LOG.info("entidadExistente :" + entidadExistente.getId().toString());
			// Only these two states, compared ignoring case, let the expediente be linked to the
			// entity. The entity is expected to carry a non-null state here, since the comparison
			// is called on it.
			if (!entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_ALTA") && !entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_PENDIENTE_DE_MODIFICACION")) {
				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@:" + entrega.getIdExpediente());
				LOG.info(new StringBuilder().append(" La persona solicitante existe en nuestra BD y la entidad tiene un tipo de estado ").append(entidadExistente.getTipoEstado()).append("), el cual es distinto de ( ").append("MEDIADORES_PENDIENTE_DE_CANCELACION").append("), en este caso dejamos el expediente sin asociarle la entidad").toString());
				// La entidad no está en un estado válido, por lo que no asociamos su mediador al expediente
				mediador = new MediadorDTO();
			} else {
				LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@:" + entrega.getIdExpediente());
				// Actualizamos los datos de notificación si se han indicado en el formulario
				String checkNotific = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
				String checkNotifcPJ = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
				// BooleanUtils.toBoolean is true only for "true", "on" or "yes", ignoring case;
				// null and any other text count as false.
				if (BooleanUtils.toBoolean(checkNotific) || BooleanUtils.toBoolean(checkNotifcPJ)) {
					LOG.info("Guardamos los datos del tipos de domicilios de notificación en el caso de que se rellenaran en el formulario");
					// An existing notification address is updated in place, keeping its identity;
					// only a missing one is created new.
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
					// The notification contact data is saved on the persona straight away, before
					// the entity itself is saved.
					personaEntidadExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
					personaEntidadExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
					personaEntidadExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
					personaService.modify(personaEntidadExiste);
				}
				// Establecemos la persona existente a la entidad existente que se va a utilizar para el expediente
				entidadExistente.setPersona(personaEntidadExiste);
				entidadExistente.setTipoEntidad(tipoMediador);
				// The entity moves to pending modification even when it was MEDIADORES_ALTA, so a
				// later submission for the same agent still passes the state check above.
				entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_MODIFICACION"); //entidad en estado pendiente de modificación
				// Actualizamos la entidad con la última versión de la persona seteada así como las nuevas direcciones
				entidadService.save(entidadExistente);
				// la recuperamos de la BD para tener los datos insertados
				entidadExistente = (EntidadDTO) entidadService.findById(entidadExistente.getBaseId());
				// Añadimos los datos del formulario del Modelo cero referente al solicitante
				datosRepresentanteFormularioModeloCero(entrega, entidadExistente, false);
				// Añadimos los datos del formulario del Modelo uno o del modelo dos
				if (camposFormulario != null && !camposFormulario.isEmpty() && !modeloDos) {
					datosRepresentanteFormularioModeloUno(camposFormulario, entidadExistente);
				} else {
					//cargamos el formulario modelo dos
					camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_2");
					// Only null is excluded, so an empty MODELO_2 map still reaches the Modelo dos
					// step.
					if (camposFormulario != null) {
						datosRepresentanteFormularioModeloDos(camposFormulario, entidadExistente);
					}
				}

				// Buscamos el mediador asociado a la entidadExiste para luego asociarlo al expediente
				LOG.info(" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");
				mediador = findMediadorByEntidad(entidadExistente.getId());
				// The entity must already have a mediador with an id; if the lookup gives null or
				// an id-less mediador, this log call throws NullPointerException.
				LOG.info("Mediador existente :" + mediador.getId().toString());
			}
		} else {
			LOG.info("El expediente de" + entrega.getTipoExpediente() + " con ID expediente trew@ :" + entrega.getIdExpediente());
			LOG.info(" La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");
			// No entity was found for the agent, so the same empty MediadorDTO as in the
			// invalid-state case is returned; neither outcome gives a mediador with an id.
			mediador = new MediadorDTO();
		}
		return mediador;
	}


	/**
	 * Reads the agent identifier from the _SOLICITUD form and records the cancellation request for
	 * that agent. The form lookup must return a map, since it is read without a null check. A
	 * ParseException from the cancellation check is passed on to the caller.
	 */
	public void listadoAgentesExlusivosCancelacion(EntregaDTO entrega, ExpedienteDTO expedienteDTO) throws ParseException {
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "_SOLICITUD");
		LOG.info(" Guardamos el agente exclusivo en la lista de cancelaciones para los que se han pedido la cancelacion");
		String cif = camposFormulario.get("AGENTE_IDENTIFICADOR");
		// Null, empty or whitespace-only identifiers are skipped, so nothing is recorded for them.
		if (StringUtils.isNotBlank(cif)) {
			comprobarAgenteExCancelacion(cif, camposFormulario, expedienteDTO);
		}
	}
}
