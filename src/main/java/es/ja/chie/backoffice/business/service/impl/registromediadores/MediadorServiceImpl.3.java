package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.common.DateUtil;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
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
	private ParametrosGeneralesService parametrosGeneralesService;
	
	@Autowired
	private SolicitudService solicitudService;

	private EntidadDTO entidadProcEsp;

	/**
	 * Registers a MODELO_0 delivery as a pending mediator application, branching on whether a
	 * person with the form's identifier already exists. It always returns null; the stored
	 * solicitud is handed back through expedienteDTO.setSolicitudEntidad, and the entity data
	 * stays in entidadProcEsp.
	 */
	public MediadorDTO tipoExpedienteInscripcionModeloCeroAE(EntregaDTO entrega, String tipoMediador,String tipoPersona, ExpedienteDTO expedienteDTO) {
		LOG.info(" Metodo tipoExpedienteInscripcionModeloCeroAE : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");
		MediadorDTO mediadorDTO = new MediadorDTO();
		// Reset on every call so that a notification address or state from an earlier delivery
		// does not carry over.
		entidadProcEsp = new EntidadDTO();
		Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
		/* Comenzamos a recoger datos de la entrega para hacer comprobaciones */
		String cif = camposFormulario.get("SOLI1_NUMIDENT");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cif);
		// A person only counts as existing if it has a database id; a DTO without an id falls
		// through to creating a new person.
		if (personaExiste != null && personaExiste.getId() != null) {
			//Añadimos el domicilio social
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

			String pattern = "dd/MM/yyyy";
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			Date date = new Date();

			String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
			String checkNotifcPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
			//Revisar regla checkNotifcPJ y checkNotificPF
			if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotifcPJ)) {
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
				// Keep the reassignment, because the value returned by datosDomicioNotificacion
				// replaces the entity that was just filled in.
				entidadProcEsp = datosDomicioNotificacion(entrega, entidadProcEsp, false);

			} else {
				// Set explicitly to null so the entity never carries a notification address when
				// neither flag is set.
				entidadProcEsp.setDomicilioNotificacion(null);
			}

			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			entidadProcEsp.setFechaEstado(DateUtil.horaDiaActual());
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			// The same parameter key is used both as the entity's state type and as the solicitud
			// type on line 123.
			entidadProcEsp.setTipoEstado(parametros.getClave());
			entidadProcEsp.setTipoEntidad(tipoMediador);
			entidadProcEsp.setEstado("AC");
			// The entity gets no social address or person of its own. The social address goes on
			// the solicitud instead.
			entidadProcEsp.setTipoAmbito("");
			entidadProcEsp.setDireccionDomicilioSocial(null);
			entidadProcEsp.setPersona(null);
			
			SolicitudDTO solicitud = new SolicitudDTO();
			solicitud.setClave(camposFormulario.get("SOLI_CLAVE"));
			LOG.info("Se settea la persona a null para asociarla después de crear la solicitud.");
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
			LOG.info("Se guarda la solicitud en BBDD.");
			// The solicitud is stored without a person and then reloaded by its base id. The
			// person is attached only afterwards, with a modify call on the stored record.
			solicitudService.save((BaseDTO) solicitud);
			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());
			LOG.info("Se settea la persona existente una vez creada la solicitud.");
			solicitud.setPersona(personaExiste);
			LOG.info("Se modifica la solicitud para asociar la persona existente.");
			solicitudService.modify((BaseDTO) solicitud);

			// Reloaded again so the expediente receives the version that includes the associated
			// person.
			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());
			expedienteDTO.setSolicitudEntidad(solicitud);
			// Representatives are processed last, against the same entidadProcEsp that was
			// prepared above.
			datosRepresentanteFormularioModeloCero(entrega, entidadProcEsp, false);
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

			// No stored person matches the identifier, so a new one is built from the form's
			// SOLI1_* fields.
			PersonaDTO persona = new PersonaDTO();
			persona.setNombre(camposFormulario.get("SOLICITANTE_NOMBRE"));
			persona.setApellido1(camposFormulario.get("SOLI1_APELLIDO1"));
			persona.setApellido2(camposFormulario.get("SOLI1_APELLIDO2"));
			persona.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			// SOLICITANTE_NOMBRE fills both nombre and denominacion.
			persona.setDenominacion(camposFormulario.get("SOLICITANTE_NOMBRE"));
			persona.setIdentificacion(camposFormulario.get("SOLI1_NUMIDENT"));
			persona.setEstado("AC");
			persona.setSexo(camposFormulario.get("SOLI1_SEXO"));
			persona.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			persona.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			persona.setTipo(tipoPersona);
			// "CIF" is matched without regard to case and stored as "NIF". Any other value,
			// including null, is copied unchanged.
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
			// (see line 255).
			persona.setDireccion(null);
			String pattern = "dd/MM/yyyy";
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			Date date = new Date();

			String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
			String checkNotifcPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
			//Revisar regla  checkNotifcPJ && checkNotificPF
			if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotifcPJ)) {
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
				// Keep the reassignment, because the value returned by datosDomicioNotificacion
				// replaces the entity.
				entidadProcEsp = datosDomicioNotificacion(entrega, entidadProcEsp, false);

			} else {
				// Set explicitly to null so the entity never carries a notification address when
				// neither flag is set.
				entidadProcEsp.setDomicilioNotificacion(null);
			}

			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			entidadProcEsp.setFechaEstado(DateUtil.horaDiaActual());
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			// The same parameter key is used both as the entity's state type and as the solicitud
			// type on line 235.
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
			// Order matters here. The solicitud is saved first without a person, then the new
			// person is saved, reloaded, and linked to the solicitud through modify.
			solicitudService.save((BaseDTO) solicitud);
			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());
			persona.setDireccion(null);
			personaService.save((BaseDTO) persona);
			persona = (PersonaDTO) personaService.findById(persona.getBaseId());
			solicitud.setPersona(persona);
			solicitudService.modify((BaseDTO) solicitud);

			solicitud = (SolicitudDTO) solicitudService.findById(solicitud.getBaseId());

			// The person takes the address of the reloaded solicitud, that is, the stored social
			// address, and is then updated.
			solicitud.getPersona().setDireccion(solicitud.getDireccion());
			personaService.modify((BaseDTO) solicitud.getPersona());
			// Representatives are processed after the stored solicitud has been placed on the
			// expediente.
			expedienteDTO.setSolicitudEntidad(solicitud);
			datosRepresentanteFormularioModeloCero(entrega, entidadProcEsp, false);

		}

		return null;
	}

}
