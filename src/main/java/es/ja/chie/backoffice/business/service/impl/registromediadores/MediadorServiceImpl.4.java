package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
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
	private DireccionService direccionService;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Autowired
	private EntidadService entidadService;

	@Autowired
	private ExpedienteService expedienteService;

	/**
	 * Instance field, so whatever one call leaves in it is still there for the next call. With the
	 * default singleton scope of a Spring service, concurrent calls share it too.
	 */
	private EntidadDTO entidadProcEsp;

	/**
	 * Metodo tipoExpedienteInscripcionModeloUnoAE : se encarga de registrar los datos de la entidad solicitante, la
	 * persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro
	 * sistema
	 * @throws ParseException
	 */
	public MediadorDTO tipoExpedienteInscripcionModeloUnoAE(Map<String, String> camposFormulario, String tipoMediador,
			String tipoPersona, ExpedienteDTO expedienteDTO) throws ParseException {

		LOG.info(" Metodo tipoExpedienteInscripcionAE : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");
		MediadorDTO mediador = new MediadorDTO();
		EntidadDTO entidad = new EntidadDTO();

		String cif = camposFormulario.get("SOLICITANTE_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		PersonaDTO personaSol = this.personaService.getPersonaByIdentificacion(cif);
		// A missing applicant is only attached to the expediente through a new solicitud. It is
		// not saved here, so it is stored only if a later branch saves the expediente.
		if (personaSol == null) {
			LOG.info("persona con identicaci\u00f3n " + cif + " no existe en BD como solicitante " + "procemos a crearla");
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
			// If the parameter is absent, findByClave's result is null and the getClave call below
			// throws.
			parametros = this.parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
			solicitud.setSolicita("");
			solicitud.setClave(camposFormulario.get("SOLICITANTE_CLAVE"));
			solicitud.setPersona(personaSol);
			solicitud.setDireccion(null);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setObservaciones("");
			solicitud.setEstado("AC");
			expedienteDTO.setSolicitudSoli(solicitud);
			expedienteDTO.setSolicitudEntidad(expedienteDTO.getSolicitudEntidad());
		}

		// Buscamos sino existe la entidad solicitante la creamos.
		String cifPersonaAE = camposFormulario.get("AGENTE_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		PersonaDTO personaAEExiste = this.personaService.getPersonaByIdentificacion(cifPersonaAE);

		// Every later branch in this block may assume personaAEExiste is not null.
		if (personaAEExiste != null && personaAEExiste.getBaseId() != null) {
			EntidadDTO entidadExiste = this.entidadService.findEntidadByPersona(personaAEExiste.getId());
			// StringUtils.equalsIgnoreCase is null-safe, so an entity with no tipoEstado never
			// counts as MEDIADORES_BAJA and falls to the error branch.
			if (entidadExiste != null && entidadExiste.getId() != null
					&& StringUtils.equalsIgnoreCase(entidadExiste.getTipoEstado(), "MEDIADORES_BAJA")) {
				MediadorDTO mediadorExiste = this.findMediadorByEntidad(entidadExiste.getBaseId());

				if (mediadorExiste != null && mediadorExiste.getBaseId() != null) {
					// existe la entidad y existe el mediador
					// modificamos el mediador
					// 1. Crear nueva direccion para entidad
					LOG.info("Si el mediador existe, creamos direcci\u00f3n nueva.");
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

					// The findById below uses the id that save leaves on this DTO. The reload
					// gives later steps the stored copy rather than the unsaved one.
					this.direccionService.save(domicilioSocial);
					domicilioSocial = this.direccionService.findById(domicilioSocial.getBaseId());

					// Same entity type as requested: the existing entity and mediador are reused.
					// Different type: a second entity and a new mediador are created on the same
					// persona, and the old entity keeps its MEDIADORES_BAJA state.
					if (StringUtils.equalsIgnoreCase(entidadExiste.getTipoEntidad(), tipoMediador)) {
						LOG.info("Si la entidad existe y est\u00e1 en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");
						entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

						// 1.Guardar la entidad dandole un id
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						// Read again after the entity reload so the mediador's entity reflects the
						// new MEDIADORES_PENDIENTE_DE_INSCRIPCION state before its contact data is
						// changed.
						mediadorExiste = this.findMediadorByEntidad(entidadExiste.getBaseId());

						// si la entidad/mediador es del mismo tipo que tenemos en el formulario utilizamos los datos
						// que tenemos ya y los que nos vienen y se settean.
						// 1. Seteamos la direccion que hemos creado anteriormente en la entidad
						LOG.info("Si la entidad/mediador es del mismo tipo utilizamos mediador existente.");
						mediador = mediadorExiste;
						// The address saved above replaces the domicile reference; the previous
						// address record is not touched here.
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

						// The state comes from the general parameter's key rather than the literal
						// used in the reactivation branches.
						entidad.setTipoEstado(parametros.getClave());
						entidad.setTipoEntidad(tipoMediador);
						entidad.setEstado("AC");
						entidad.setClave(camposFormulario.get("AGENTE_CLAVE"));
						// The first save only obtains an id. Persona and domicile are attached
						// afterwards with modify, once both are stored copies.
						entidad.setPersona(null);
						entidad.setDireccionDomicilioSocial(null);
						entidad.setDomicilioNotificacion(null);
						// Parsed with the lenient default of SimpleDateFormat. "15/03/2021" gives
						// midnight, local time, on that day, and "31/02/2021" rolls over to 3
						// March. Text that does not start with a valid date throws ParseException
						// out of the method.
						entidad.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE_FECHA")));

						// 1. Guardar la entidad dandole un id
						entidadService.save(entidad);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());

						// 2. Seteamos la direccion y la persona ,que esta guardada pero se obtiene su id mediante un
						// findByid
						// con lo cual no se considera como una persona nueva
						entidad.setPersona(personaAEExiste);
						entidad.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.modify(entidad);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());
						// 3. Seteamos el mediador

						// settear datos mediador nuevo
						LOG.info("Se setean datos del mediador");
						// The same default mediador values are set in four places (here and in the
						// other creation branches); keep them in step when changing one.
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
						save(mediador);
						LOG.info("Se realiza una b\u00fasqueda del mediador por su ID para actualizarlo");
						mediador = findById(mediador.getBaseId());
					}
				} else {
					// existe la entidad pero no existe el mediador
					// 1. Crear mediador
					LOG.info("Se setean datos del mediador si el mediador no existe.");
					// The entity already exists but has no mediador. It is reactivated and given
					// the form address, then a new mediador with the default values is linked to
					// it.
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

					// An existing domicile is updated in place, keeping its id. Only when there is
					// none is a new one built.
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

						// Unlike the reuse branch above, this address is not saved through
						// direccionService first; it goes unsaved into the entity save.
						entidadExiste.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());
					}

					LOG.info("Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					mediador.setEntidad(entidadExiste);

					LOG.info("Se guarda el mediador en BBDD.");
					save(mediador);
					LOG.info("Se realiza una b\u00fasqueda del mediador por su ID para actualizarlo");
					mediador = this.findById(mediador.getBaseId());
				}

				// Only the entity is checked; a stored entity without a persona would throw on the
				// next line.
				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la direcci\u00f3n de la persona de la entidad.");
					// Keeps the persona's own address equal to the entity's domicile after every
					// creation path.
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
					LOG.info("Se actualiza la persona en BBDD.");
					this.personaService.save(mediador.getEntidad().getPersona());
				}

				// The expediente is saved only after the mediador exists, so it points to the
				// entity that has just been stored.
				expedienteDTO.setEntidad(mediador.getEntidad());
				expedienteService.save(expedienteDTO);
				LOG.info("Se crean los representantes del formulario.");
				this.datosRepresentanteFormularioModeloUno(camposFormulario, mediador.getEntidad());

			} else if (entidadExiste != null && entidadExiste.getId() != null) {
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

				// If the persona already has a stored address, that same record is overwritten
				// with the form data, so no second address is created. Otherwise a new one is
				// built.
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
				personaAEExiste.setTipoIdent("NIF");

				// datos de entidades
				String pattern = "dd/MM/yyyy";
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
				Date date = new Date();

				// Only the two branches without a usable entity use entidadProcEsp; they overwrite
				// its clave, persona, domicile and fechaEstado before each save.
				entidadProcEsp.setClave(camposFormulario.get("AGENTE_CLAVE"));
				// The persona is left out of the first save and attached after it has been
				// modified and reloaded below.
				entidadProcEsp.setPersona(null);
				entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
				entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE_FECHA")));

				LOG.info("Se guarda la entidad en BBDD");
				entidadService.save(entidadProcEsp);
				LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
				entidadProcEsp = this.entidadService.findById(entidadProcEsp.getBaseId());

				LOG.info("Se settea la direccion en la persona existente y se hace un modify de la persona.");
				// Chooses modify or save to match the branch above: a reused address has an id, a
				// new one does not. Only the new one must be set on the persona, because the
				// reused one is already its address.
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
				entidadService.modify(entidadProcEsp);
				LOG.info("Se realiza una b\u00fasqueda de la entidad por su ID para actualizarla");
				entidadProcEsp = entidadService.findById(entidadProcEsp.getBaseId());
				// Copies the persona's reloaded address onto the entity so the stored domicile is
				// the same record as the persona's.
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

				expedienteDTO.setEntidad(mediador.getEntidad());
				expedienteService.save(expedienteDTO);
				// This branch creates representatives with the Dos form model; the others use the
				// Uno model.
				this.datosRepresentanteFormularioModeloDos(camposFormulario, mediador.getEntidad());

			}
		} else {
			// 0. Crear persona
			PersonaDTO persona = new PersonaDTO();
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
			// tipoPersona is only used for a persona created here; found personas keep their
			// stored type.
			persona.setTipo(tipoPersona);
			persona.setFax(camposFormulario.get("AGENTE_FAX"));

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

			entidadProcEsp.setClave(camposFormulario.get("AGENTE_CLAVE"));
			// The new persona and address are not saved on their own; they reach storage only
			// through this entity save.
			entidadProcEsp.setPersona(persona);
			entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
			entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE_FECHA")));

			// The entity is not reloaded after saving, so the mediador gets this same DTO
			// instance.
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
			mediador = this.findById(mediador.getBaseId());

			// The persona gets the entity's domicile only after the mediador reload, as in the
			// other creation branches.
			if (mediador.getEntidad() != null) {
				mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
				personaService.save(mediador.getEntidad().getPersona());
			}
			// guardamos el expediente
			expedienteDTO.setEntidad(mediador.getEntidad());
			expedienteService.save(expedienteDTO);

			this.datosRepresentanteFormularioModeloUno(camposFormulario, mediador.getEntidad());

		}
		// Callers must allow for a null entity here when the agent's entity was found in a state
		// other than MEDIADORES_BAJA.
		return mediador;
	}

}
