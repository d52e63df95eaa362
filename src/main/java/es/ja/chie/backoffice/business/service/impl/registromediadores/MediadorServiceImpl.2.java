package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.common.DateUtil;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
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
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service for mediators. Through BaseServiceImpl, save, findById and findMediadorByEntidad
 * in this class act on Mediador records.
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {

	/** Definición del elemento log. */
	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);

	@Autowired
	private PersonaService personaService;

	@Autowired
	private DireccionService direccionService;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Autowired
	private EntidadService entidadService;

	/**
	 * Registra los datos de la entidad solicitante, la persona solicitante, el
	 * domicilio de notificación y los representantes para dar de alta un
	 * expediente de inscripción.
	 */
	public MediadorDTO tipoExpedienteInscripcion(EntregaDTO entrega, String tipoMediador, String tipoPersona) {
		// There are four outcomes, chosen by identification. If the person exists and has an
		// entity in MEDIADORES_BAJA, that entity is reactivated. If the person exists with no
		// entity, a new entity is created for that person. If the person exists with an entity in
		// any other state, an error is logged and nothing is saved. If the person is not found,
		// the person, entity and mediator are all created.
		LOG.info(
				" Metodo tipoExpedienteInscripcion : se encarga de registrar los datos de la entidad solicitante, la persona solicitante , la notificacion y sus representantes para dar de alta el nuevo expediente en nuestro sistema  ");

		// This stays a fresh, unsaved mediator unless a branch below replaces it. In the error
		// branch it is returned with a null entity.
		MediadorDTO mediador = new MediadorDTO();
		EntidadDTO entidad = new EntidadDTO();
		// Every value below comes from the MODELO_0 form of the delivery. A field missing from the
		// map reaches its setter as null, so it clears that attribute rather than keeping the old
		// value.
		Map<String, String> camposFormulario = this.obtenerCamposFormularioModelo(entrega, "MODELO_0");
		// Crear Persona, Entidad y Solicitud con los datos del formulario recibido //
		String cif = camposFormulario.get("SOLI1_NUMIDENT");

		LOG.info("Buscamos en BD la entidad solicitante con el  cif :" + cif);
		// The lookup uses SOLI1_NUMIDENT. A person found with no id counts the same as no person
		// and takes the creation branch at the end.
		PersonaDTO personaExiste = personaService.getPersonaByIdentificacion(cif);
		if (personaExiste != null && personaExiste.getId() != null) {
			EntidadDTO entidadExiste = entidadService.findEntidadByPersona(personaExiste.getId());
			// Only an entity in MEDIADORES_BAJA may be taken over, compared ignoring case. A null
			// state fails the test. Such an entity then falls through to the error branch unless
			// it also has no id.
			if (entidadExiste != null && entidadExiste.getId() != null
					&& StringUtils.equalsIgnoreCase(entidadExiste.getTipoEstado(), "MEDIADORES_BAJA")) {
				MediadorDTO mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());
				// An entity in MEDIADORES_BAJA can have a mediator or not. With one, the mediator
				// is reused or a new one is created. Without one, the else branch at the end
				// attaches a new mediator to this entity.
				if (mediadorExiste != null && mediadorExiste.getBaseId() != null) {
					LOG.info("Si el mediador existe, creamos dirección nueva.");

					// In this branch a new social address record is always created, rather than
					// the existing one being overwritten. The old address is left in place and
					// only unlinked where a new one is set.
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
					// This save then findById pattern repeats after every write. The code relies
					// on save filling in the baseId of the DTO passed to it. Later steps then work
					// with the reloaded copy, not the local object.
					direccionService.save(domicilioSocial);
					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());

					String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
					String checkNotifcPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
					DireccionDTO domicilioNotificacion = null;
					// BooleanUtils.toBoolean treats "true", "on", "y", "t" and "yes" as true,
					// ignoring case, and treats null as false. A notification address is built if
					// either of the two form flags is set.
					if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotifcPJ)) {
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
					}

					// The comparison ignores case. A matching entity type keeps the existing
					// mediator. Any other type leaves the old entity in MEDIADORES_BAJA and
					// creates a new entity and mediator for the same person.
					if (StringUtils.equalsIgnoreCase(entidadExiste.getTipoEntidad(), tipoMediador)) {
						LOG.info(
								"Si la entidad existe y está en estado MEDIADORES_BAJA se modifica a MEDIADORES_PENDIENTE_DE_INSCRIPCION y se le asocia al nuevo expediente.");
						entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
						LOG.info("Se guarda la entidad en BBDD");
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						// The entity is reloaded before the mediator is fetched again. The
						// mediator below therefore refers to the updated entity, not the one read
						// at the start.
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						// Se recupera el mediador asociado a la entidad
						mediadorExiste = findMediadorByEntidad(entidadExiste.getBaseId());
						LOG.info("Si la entidad/mediador es del mismo tipo utilizamos mediador existente.");
						mediador = mediadorExiste;
						// Contact data is overwritten with form values, nulls included. The
						// notification fields change only when a notification address was built
						// above.
						mediador.getEntidad().setDireccionDomicilioSocial(domicilioSocial);
						mediador.getEntidad().getPersona().setEmail(camposFormulario.get("SOLI1_EMAIL"));
						mediador.getEntidad().getPersona().setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
						mediador.getEntidad().getPersona().setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
						mediador.getEntidad().getPersona().setFax(camposFormulario.get("SOLI1_FAX"));
						mediador.getEntidad().getPersona().setLugarNacim(camposFormulario.get("SOLI1_LUGARNACIM"));
						mediador.getEntidad().getPersona().setNacionalidad(camposFormulario.get("SOLI1_CODNACION"));
						if (domicilioNotificacion != null) {
							mediador.getEntidad().setDomicilioNotificacion(domicilioNotificacion);
							mediador.getEntidad().getPersona().setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
							mediador.getEntidad().getPersona().setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
							mediador.getEntidad().getPersona().setFaxNotif(camposFormulario.get("NOTIF_FAX"));
						}

						// Only the entity is saved here. The person changes set above are saved
						// again below, when the person's address is synced and personaService.save
						// is called.
						entidadService.save(mediador.getEntidad());
					} else {
						LOG.info("Si la entidad/mediador es de distinto tipo creamos nueva entidad/mediador.");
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
						// The empty ParametrosGeneralesDTO is overwritten at once. findByClave
						// must return a record for this key, because getClave is read from it
						// without a null check.
						parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
						entidad.setTipoEstado(parametros.getClave());
						entidad.setTipoEntidad(tipoMediador);
						entidad.setClave(camposFormulario.get("SOLI_CLAVE"));
						entidad.setEstado("AC");
						entidad.setTipoAmbito("AMBITO_AUTONOMICO");
						// The entity is first saved with no person and no addresses. These are
						// linked only after the save and reload, through modify, once the entity
						// has an id.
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

						// Without a notification address, the reloaded entity keeps whatever
						// notification address the save left on it.
						if (domicilioNotificacion != null) {
							entidad.setDomicilioNotificacion(domicilioNotificacion);
						}

						entidadService.modify(entidad);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidad = entidadService.findById(entidad.getBaseId());

						LOG.info("Se setean datos del mediador");
						// These are the fixed starting values for every new mediator. Flags are
						// false, capital, participations and nominal value are zero, and both
						// dates are now. The same block is repeated in the other creation
						// branches.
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
					// This branch covers an entity in MEDIADORES_BAJA with no mediator. The entity
					// is moved to pending and a new mediator is attached to it.
					entidadExiste.setTipoEstado("MEDIADORES_PENDIENTE_DE_INSCRIPCION");
					LOG.info("Se guarda la entidad en BBDD");
					entidadService.save(entidadExiste);
					LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
					entidadExiste = entidadService.findById(entidadExiste.getBaseId());

					// Unlike the branch above, an existing social address is updated in place
					// here, so its record id is kept. A new address is created only when the
					// entity has none.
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

						// The entity save is relied on to store the changes to its linked address.
						// No separate direccionService call is made on this path.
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
					String checkNotifcPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
					if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotifcPJ)) {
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
						// The saved notification address is linked to the entity and saved. The
						// notification contact fields go onto the entity's person and are saved
						// through personaService.
						entidadExiste.setDomicilioNotificacion(domicilioNotificacion);
						entidadService.save(entidadExiste);
						LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
						entidadExiste = entidadService.findById(entidadExiste.getBaseId());

						entidadExiste.getPersona().setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
						entidadExiste.getPersona().setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
						entidadExiste.getPersona().setFaxNotif(camposFormulario.get("NOTIF_FAX"));

						personaService.save(entidadExiste.getPersona());

					}
					LOG.info(
							"Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
					mediador.setEntidad(entidadExiste);
					LOG.info("Se guarda el mediador en BBDD.");
					save(mediador);
					LOG.info("Se realiza una búsqueda del mediador por su ID para actualizarlo");
					mediador = findById(mediador.getBaseId());
				}
				// After the mediator is saved, the person's own address is pointed at the entity's
				// social address, so both refer to the same record. This requires the entity to
				// have a person.
				if (mediador.getEntidad() != null) {
					LOG.info(
							"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
					mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());

					LOG.info("Se actualiza la persona en BBDD.");
					personaService.save(mediador.getEntidad().getPersona());
				}
				LOG.info("Se crean los representantes del formulario.");

				// Representatives are always created from the same delivery, whichever of the two
				// reactivation paths ran.
				datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);
			} else if (personaExiste != null && personaExiste.getId() != null
					&& (entidadExiste == null || entidadExiste.getId() == null)) {
				// Here the person exists but has no entity. The person record is reused and a new
				// entity and mediator are built around it.
				DireccionDTO domicilioSocial = new DireccionDTO();
				// A person address with a baseId is overwritten in place. Otherwise a new address
				// is filled, and it is saved further down.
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

				// A CIF identification is stored with tipoIdent "NIF". SOLI1_NOMBRE goes into the
				// denomination and both surnames are set to "-". Any other type is copied as it
				// stands.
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
				// The notification contact fields are written whether or not a notification
				// address is requested below.
				personaExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
				personaExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
				personaExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));

				String pattern = "dd/MM/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				final Date date = new Date();

				DireccionDTO domicilioNotificacion = null;

				String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
				String checkNotifcPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
				if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotifcPJ)) {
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
					// The notification address is attached before datosDomicioNotificacion runs.
					// The entity that call returns replaces the local one, so the fields set after
					// it land on the returned object.
					entidad.setDomicilioNotificacion(domicilioNotificacion);
					entidad = datosDomicioNotificacion(entrega, entidad, false);
				} else {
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
				// The person and social address are cleared before the first entity save. They are
				// linked afterwards through modify, once the entity, the address and the person
				// have been stored.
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
				entidadService.save(entidad);
				LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
				entidad = entidadService.findById(entidad.getBaseId());

				LOG.info(
						"Se settea la direccion en la persona existente y se hace un modify de la persona.");
				// A new address has no baseId yet, so it is inserted and linked to the person. An
				// existing one is updated with modify.
				if (domicilioSocial == null || domicilioSocial.getBaseId() == null) {
					direccionService.save(domicilioSocial);
					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());
					personaExiste.setDireccion(domicilioSocial);
				} else {
					direccionService.modify(domicilioSocial);
					domicilioSocial = direccionService.findById(domicilioSocial.getBaseId());
				}

				LOG.info("Se settea la persona existente en la entidad y se hace un modify de la entidad.");
				// The person is modified after the address is saved, so the address the person
				// refers to already has an id.
				personaService.modify(personaExiste);
				personaExiste = personaService.findById(personaExiste.getBaseId());

				entidad.setPersona(personaExiste);
				entidadService.modify(entidad);
				LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
				entidad = entidadService.findById(entidad.getBaseId());

				// The entity's social address is taken from the reloaded person. It therefore ends
				// up as the same address record the person points to.
				entidad.setDireccionDomicilioSocial(entidad.getPersona().getDireccion());
				entidadService.modify(entidad);
				LOG.info("Se realiza una búsqueda de la entidad por su ID para actualizarla");
				entidad = entidadService.findById(entidad.getBaseId());

				LOG.info(
						"Seteamos la entidad en el mediador para posteriormente guardar el mediador en BBDD.");
				mediador.setEntidad(entidad);
				LOG.info("Se guarda el mediador en BBDD.");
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
				// Representatives are created for the new entity in the same way as in the
				// reactivation branch.
				datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);

			} else {
				// This is the error branch. An entity exists for this identification but is not in
				// MEDIADORES_BAJA, so it is not reassigned. Nothing is saved, and the caller gets
				// an unsaved mediator with a null entity.
				LOG.error(" El expediente de " + entrega.getTipoExpediente() + " con ID expediente trew@ :"
						+ entrega.getIdExpediente() + " , y tipo de solicitud de inscripcion"
						+ ", tiene un error debido a que se encuentra dado de alta el solicitante en nuestra BD con el CIF :"
						+ cif + " ,y por ello  no le asociamos la entidad solitante al expediente");
				mediador.setEntidad(null);
			}
		} else {
			/* Los datos de la dirección de la persona no existen en la BD */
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
			persona.setNombre(camposFormulario.get("SOLI1_NOMBRE"));
			persona.setApellido1(camposFormulario.get("SOLI1_APELLIDO1"));
			persona.setApellido2(camposFormulario.get("SOLI1_APELLIDO2"));
			persona.setEmail(camposFormulario.get("SOLI1_EMAIL"));
			// For a CIF identification, the denomination set from SOLICITANTE_NOMBRE is replaced
			// further down by SOLI1_NOMBRE.
			persona.setDenominacion(camposFormulario.get("SOLICITANTE_NOMBRE"));
			persona.setIdentificacion(camposFormulario.get("SOLI1_NUMIDENT"));
			persona.setEstado("AC");
			persona.setSexo(camposFormulario.get("SOLI1_SEXO"));
			persona.setTelefono(camposFormulario.get("SOLI1_TELEFONO"));
			persona.setMovil(camposFormulario.get("SOLI1_TLFMOVIL"));
			persona.setTipo(tipoPersona);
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

			// The person starts with no address. Once the mediator is saved, it is pointed at the
			// entity's social address.
			persona.setDireccion(null);

			String pattern = "dd/MM/yyyy";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			final Date date = new Date();

			DireccionDTO domicilioNotificacion = null;

			String checkNotificPF = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
			String checkNotifcPJ = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
			if (BooleanUtils.toBoolean(checkNotificPF) || BooleanUtils.toBoolean(checkNotifcPJ)) {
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
				entidad.setDomicilioNotificacion(domicilioNotificacion);
				entidad = datosDomicioNotificacion(entrega, entidad, false);
			} else {
				entidad.setDomicilioNotificacion(null);
			}

			ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
			parametros = parametrosGeneralesService.findByClave("MEDIADORES_PENDIENTE_DE_INSCRIPCION");

			LOG.info("Se setean datos de la solicitud");
			SolicitudDTO solicitud = new SolicitudDTO();
			solicitud.setSolicita("");
			// The solicitud takes the parameter key both as its key and as its request type. Like
			// the entity state, this requires findByClave to return a record.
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

			// Unlike the other creation paths, here the person and social address are set on the
			// entity before its first save.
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
			// The entity is saved before the mediator, so that the mediator references a stored
			// entity.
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
			if (mediador.getEntidad() != null) {
				LOG.info(
						"Seteamos la direccionDomicilioSocial de la entidad en la dirección de la persona de la entidad.");
				mediador.getEntidad().getPersona().setDireccion(mediador.getEntidad().getDireccionDomicilioSocial());
				LOG.info("Se actualiza la persona en BBDD.");
				personaService.save(mediador.getEntidad().getPersona());
			}

			datosRepresentanteFormularioModeloCero(entrega, mediador.getEntidad(), false);

		}
		// The mediator is returned reloaded from storage on every path except the error branch.
		return mediador;
	}

}
