package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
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

/**
 * Spring service that registers the agent (mediador) of a "modelo dos" inscription expediente. It
 * reuses stored persons, entities and mediators whose identifiers match the form.
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {

	/** Logger de la clase. */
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

	private EntidadDTO entidadProcEsp;

	
	/**
	 * Builds or reuses the solicitante, then resolves the agent by AGENTE2_IDENTIFICADOR into one
	 * of four paths. An existing entity in MEDIADORES_BAJA is reactivated. An existing entity in
	 * any other state is rejected. An existing person without an entity gets a new entity. With no
	 * person at all, everything is created. Every path except the rejected one links the
	 * expediente to the agent's entity and creates the representatives.
	 */
	public MediadorDTO tipoExpedienteInscripcionModeloDosAE(Map<String, String> camposFormulario,
			String tipoMediador, String tipoPersona, ExpedienteDTO expedienteDTO) throws ParseException {
		LOG.info(
				" Metodo tipoExpedienteInscripcionModeloDosAE : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");

		MediadorDTO mediador = new MediadorDTO();
		EntidadDTO entidad = new EntidadDTO();
		PersonaDTO personaSol = null;

		String cif = camposFormulario.get("SOLICITANTE2_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// A blank identifier skips the lookup, so a new solicitante is always built in that case.
		if (StringUtils.isNotBlank(cif)) {
			personaSol = personaService.getPersonaByIdentificacion(cif);
		}

		// Registramos al solicitante
		if (personaSol == null) {
			// setamos los datos de la persona
			personaSol = new PersonaDTO();
			// Only for an unknown solicitante: a legal person (tipo J) with "-" for surnames and
			// sex and no address. A known solicitante leaves the expediente's solicitud untouched.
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

			// The parameter must exist, because its clave becomes the solicitud type without a
			// null check.
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

			solicitud.setSolicita("");
			solicitud.setClave(camposFormulario.get("SOLICITANTE2_CLAVE"));
			solicitud.setPersona(personaSol);
			solicitud.setDireccion(null);
			solicitud.setTipoSolicitud(parametros.getClave());
			solicitud.setTipoInicio("P");
			solicitud.setObservaciones("");
			solicitud.setEstado("AC");

			// The solicitud is only attached to expedienteDTO and this method never saves it
			// directly. It reaches storage only through the expedienteService.save calls further
			// down, which the rejected-agent path skips.
			expedienteDTO.setSolicitudSoli(solicitud);

			expedienteDTO.setSolicitudEntidad(expedienteDTO.getSolicitudEntidad());


		}

		// buscamos si existe la persona antes de crear una nueva a partir del
		// identificador
		String cifPersonaAE = camposFormulario.get("AGENTE2_IDENTIFICADOR");
		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// Unlike the solicitante lookup, this one runs even when the agent identifier is blank or
		// absent.
		PersonaDTO personaAEExiste = personaService.getPersonaByIdentificacion(cifPersonaAE);	
		
		// A person counts as existing only when it carries a baseId. A returned DTO without one
		// falls to the branch that creates everything.
		if (personaAEExiste!=null && personaAEExiste.getBaseId() != null) {
			EntidadDTO entidadExiste = entidadService.findEntidadByPersona(personaAEExiste.getId());
			if (entidadExiste != null && entidadExiste.getId() != null
					&& StringUtils.equalsIgnoreCase(entidadExiste.getTipoEstado(), "MEDIADORES_BAJA")) {
				// Reached only for an entity whose tipoEstado is MEDIADORES_BAJA, compared
				// ignoring case. An entity in any other state is rejected below, and a person with
				// no entity goes to the existing-person branch.
				MediadorDTO mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());

				if (mediadorExiste != null && mediadorExiste.getBaseId() != null) {
					LOG.info("Si el mediador existe, creamos dirección nueva.");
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

					// This branch always creates a new address row; the entity's previous address
					// is not modified.
					direccionService.save(domicilioSocial);

					// Reloaded so the later links point to the stored address rather than to the
					// object built from the form.
					domicilioSocial = (DireccionDTO) direccionService.findById(domicilioSocial.getBaseId());

					// Reuse needs the stored tipoEntidad to match tipoMediador, ignoring case.
					// Otherwise a second entity of the new type is created for the same person,
					// and the old one stays in MEDIADORES_BAJA.
					if (StringUtils.equalsIgnoreCase(entidadExiste.getTipoEntidad(), tipoMediador)) {
						LOG.info(
								"Si la entidad existe y está en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");

						entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadExiste);

						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = (EntidadDTO) entidadService.findById(entidadExiste.getBaseId());

						mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());
						LOG.info("Si la entidad/mediador es del mismo tipo utilizamos mediador existente.");

						// The existing mediador keeps its own capital, flags and dates. Only its
						// entity, the entity's address and the person's email, telefono and fax
						// change, and only the entity is saved in this branch.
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
						personaService.modify(personaAEExiste);
						
						personaAEExiste = (PersonaDTO) personaService.findById(personaAEExiste.getBaseId());

						LOG.info("Se setean datos de la entidad");
						ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
						parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

						String pattern = "dd/MM/yyyy";
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

						@SuppressWarnings("unused")
						Date fecha = new Date();

						// The new entity takes its state from the parameter row, which must exist,
						// and its type from tipoMediador.
						entidad.setTipoEstado(parametros.getClave());
						entidad.setTipoEntidad(tipoMediador);
						entidad.setEstado("AC");
						
						entidad.setClave(camposFormulario.get("AGENTE2_CLAVE"));
						entidad.setPersona(null);
						entidad.setDireccionDomicilioSocial(null);
						entidad.setDomicilioNotificacion(null);
						// Parsed as dd/MM/yyyy with a default SimpleDateFormat, which is lenient,
						// so an out-of-range day such as 32 rolls into the next month instead of
						// failing. A missing or unparseable value throws, after the saves above
						// have already been issued.
						entidad.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE2_FECHA")));

						// The entity is saved first with no persona and no addresses. Both are
						// linked afterwards in a modify on the reloaded copy, so the entity row
						// exists before they are attached.
						entidadService.save(entidad);
						
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = (EntidadDTO) entidadService.findById(entidad.getBaseId());

						entidad.setPersona(personaAEExiste);
						entidad.setDireccionDomicilioSocial(domicilioSocial);
						entidadService.modify(entidad);
						
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = (EntidadDTO) entidadService.findById(entidad.getBaseId());
						
						LOG.info("Se setean datos del mediador");
						// Defaults for a newly created mediador, repeated in every branch that
						// creates one: zero capital, participaciones and valor nominal, all
						// boolean flags false, both dates set to now, and control "Texto control".
						// Changing a default means changing every copy.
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
						
						LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
						mediador = findById(mediador.getBaseId());
						
					}
				} else {
					// The entity is in MEDIADORES_BAJA but has no mediador row, so a fresh
					// mediador is built for the reactivated entity.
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
					entidadExiste = (EntidadDTO) entidadService.findById(entidadExiste.getBaseId());

					// An existing address is overwritten in place. Otherwise the new address is
					// attached to the entity and persisted through entidadService.save, never
					// through direccionService.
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
						entidadExiste = (EntidadDTO) entidadService.findById(entidadExiste.getBaseId());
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
						entidadExiste = (EntidadDTO) entidadService.findById(entidadExiste.getBaseId());

					}
					LOG.info("Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					mediador.setEntidad(entidadExiste);
					LOG.info("Se guarda el mediador en BBDD.");
					save(mediador);
					
					LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
					mediador = findById(mediador.getBaseId());
				}

				// Assumes the reloaded entity has a persona. The entity's social address becomes
				// the person's address, so both refer to the same row.
				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
					LOG.info("Se actualiza la persona en BBDD.");
					personaService.save(mediador.getEntidad().getPersona());
				}

				// The expediente is saved with the entity before the representatives are created
				// from the form for that entity.
				expedienteDTO.setEntidad(mediador.getEntidad());
				expedienteService.save(expedienteDTO);
				LOG.info("Se crean los representantes del formulario.");
				datosRepresentanteFormularioModeloDos(camposFormulario, mediador.getEntidad());				
			} else {
				// Si el CIF del agente coincide con una entidad no dada de baja se informa
				// mediante error.
				if (entidadExiste != null && entidadExiste.getId() != null) {
					// If the agent's identifier belongs to an entity in any state other than
					// MEDIADORES_BAJA, nothing is saved for the agent. The expediente is not saved
					// and no representatives are created. The returned mediador has no id and a
					// null entity, which is how a caller can tell this case apart.
					LOG.error(" El expediente de tipo de solicitud de inscripcion, tiene un error debido a que se encuentra dado de alta el solicitante en nuestra BBDD con el CIF :" + cifPersonaAE + " ,y por ello  no le asociamos la entidad solitante al expediente");
					mediador.setEntidad(null);
				} else {			
					// A stored address of the existing person is reused and overwritten field by
					// field, so the person keeps the same address row. Otherwise a new address is
					// built.
					DireccionDTO domicilioSocial = new DireccionDTO();

					//Buscamos la dirección de la persona si ya está creada y setamos las direcciones de la persona existente con las nuevas.
					if(personaAEExiste.getDireccion() != null && personaAEExiste.getDireccion().getBaseId()!=null){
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
					personaAEExiste.setTipoIdent("NIF");
					String pattern = "dd/MM/yyyy";
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

					@SuppressWarnings("unused")
					Date fecha = new Date();
				
					entidadProcEsp.setClave(camposFormulario.get("AGENTE2_CLAVE"));

					// The entity is saved with the address but without a persona. The persona is
					// attached only after it has been modified and reloaded below.
					entidadProcEsp.setPersona(null);
					entidadProcEsp.setDireccionDomicilioSocial(domicilioSocial);
					entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE2_FECHA")));
								
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadProcEsp);
						
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadService.findById(entidadProcEsp.getBaseId());

					
					LOG.info("Se settea la direccion en la persona existente y se hace un modify de la persona.");
					
					
					//Si la persona tiene previamente una dirección creada se modifica esa dirección con los nuevos datos.
					if (domicilioSocial != null && domicilioSocial.getBaseId() != null) {
						// In the reuse case this modifies the row the person already points to. In
						// the new case the address is saved first and then set on the person.
						direccionService.modify(domicilioSocial);
						domicilioSocial = (DireccionDTO)direccionService.findById(domicilioSocial.getBaseId());
					} else {//en caso contrario, se guarda el domicilio social y se sete en la persona para hacer ahí el modify
						direccionService.save(domicilioSocial);
						domicilioSocial = (DireccionDTO)direccionService.findById(domicilioSocial.getBaseId());
						personaAEExiste.setDireccion(domicilioSocial);
					}
					
					personaService.modify(personaAEExiste);
					personaAEExiste = (PersonaDTO)personaService.findById(personaAEExiste.getBaseId());
					entidadProcEsp.setPersona(personaAEExiste);
					entidadService.modify(entidadProcEsp);
				 	
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadProcEsp = (EntidadDTO) entidadService.findById(entidadProcEsp.getBaseId());
					// Copies the person's stored address back onto the entity so that entity and
					// person point to one address row.
					entidadProcEsp.setDireccionDomicilioSocial(entidadProcEsp.getPersona().getDireccion());
					entidadService.modify(entidadProcEsp);
					
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadProcEsp = (EntidadDTO) entidadService.findById(entidadProcEsp.getBaseId());
					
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
					expedienteService.save(expedienteDTO);

					datosRepresentanteFormularioModeloDos(camposFormulario, mediador.getEntidad());	

				}
			}
		} else {
			// si no existe creamos la persona, entidad y mediador nuevos.
			// setamos los datos de la persona
			PersonaDTO persona = new PersonaDTO();
			// No stored person, so persona, address and entity are built together and handed to
			// entidadService.save in one call. Neither the persona nor the address is saved on its
			// own first.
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
			
			entidadProcEsp.setFechaEstado(simpleDateFormat.parse(camposFormulario.get("AGENTE2_FECHA")));
		
			// The ambito is set only when the agent person is new.
			entidadProcEsp.setTipoAmbito("AMBITO_AUTONOMICO");	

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
				mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
				personaService.save(mediador.getEntidad().getPersona());
			}
			
			expedienteDTO.setEntidad(mediador.getEntidad());
			expedienteService.save(expedienteDTO);

			datosRepresentanteFormularioModeloDos(camposFormulario, mediador.getEntidad());			

		}

		// In the rejection path this is the unsaved mediador built at the start, with a null
		// entity.
		return mediador;
	}

	
}
