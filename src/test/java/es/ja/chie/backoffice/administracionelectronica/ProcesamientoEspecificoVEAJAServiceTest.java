/*
 * Spring Boot integration tests that push deliveries through the specific-processing service end
 * to end. Each scenario starts a case in Trew@ with a bundled XML as its other-data block, hands
 * that block to procesarEntrega, and then reads back what the back office stored: entities,
 * mediators, representations, modification and cancellation rows, and requests. The procesar
 * helper chains these steps and returns the back-office case, so most tests are sequences of
 * procesar calls with darDeAlta in between. The tests assert that a modification or cancellation
 * attaches only to an entity already in MEDIADORES_ALTA. Each test works with its own range of
 * identifications.
 */
package es.ja.chie.backoffice.administracionelectronica;

import static org.junit.jupiter.api.Assertions.*;

import es.ja.chie.backoffice.api.service.administracionelectronica.EntregaVeaService;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.ProcesamientoEspecificoVEAJAService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrolistacancelacion.ListaCancelacionService;
import es.ja.chie.backoffice.api.service.registrolistamodificacion.ListaModificacionService;
import es.ja.chie.backoffice.api.service.registrorepresentacion.RepresentacionService;
import es.ja.chie.backoffice.api.service.registrosolicitud.SolicitudService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoRegistroMediadorService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.FormularioDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;
import trewa.bd.trapi.trapiui.tpo.TrTipoExpediente;

@SpringBootTest
class ProcesamientoEspecificoVEAJAServiceTest {

	/**
	 * Service under test. The other beans are used to read results back or, in darDeAlta,
	 * guardaPersona and the hand-built entity of the cancellation test, to set up the state a
	 * delivery needs.
	 */
	@Autowired
	private ProcesamientoEspecificoVEAJAService procesamiento;
	@Autowired
	private ExpedienteService expedienteService;
	@Autowired
	private EntregaVeaService entregaVeaService;
	@Autowired
	private PersonaService personaService;
	@Autowired
	private EntidadService entidadService;
	@Autowired
	private MediadorService mediadorService;
	@Autowired
	private RepresentacionService representacionService;
	@Autowired
	private ListaModificacionService listaModificacionService;
	@Autowired
	private ListaCancelacionService listaCancelacionService;
	@Autowired
	private SolicitudService solicitudService;
	@Autowired
	private GestionProcedimientoRegistroMediadorService gestionRegistroMediador;

	/** Lo que hace el registro telemático antes de la entrega: inicia el expediente en Trew@ con el XML como otros datos. */
	static Long iniciarEnTrewa(String recurso) throws Exception {
		String xml;
		// The resource is read from /entregas on the test classpath as UTF-8. A missing resource
		// gives a null stream, so readAllBytes fails before Trew@ is contacted.
		try (InputStream in = ProcesamientoEspecificoVEAJAServiceTest.class.getResourceAsStream("/entregas/" + recurso)) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The pattern spans the whole text ((?s) lets . match newlines) and keeps only the capture
		// group. Because the leading .* is greedy, the last tipo-expediente attribute wins: an
		// attribute tipo-expediente="ABC" gives "ABC". With no such attribute the pattern does not
		// match and tipo stays the whole XML.
		String tipo = xml.replaceAll("(?s).*tipo-expediente=\"([^\"]+)\".*", "$1");
		Properties props = new Properties();
		// Every direct Trew@ call in these tests names its user through expanded.trewa.usuario.
		// Here it is BACKOFFICE, with RMED as the factory's second argument.
		props.setProperty("expanded.trewa.usuario", "BACKOFFICE");
		TrAPIUI api = TrAPIUIFactory.crearAPIUI(props, "RMED");
		ClausulaWhere cw = new ClausulaWhere();
		cw.addExpresion(TrTipoExpediente.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, tipo);
		// Element 0 is read directly, so the lookup needs at least one case type whose
		// abbreviation equals tipo.
		TrTipoExpediente t = api.obtenerTiposExpediente(null, cw, null)[0];
		TpoPK organismo = t.getDEFPROC().getORGANISMO().getREFORGANISMO();
		// The case number is "J1-" plus the resource name, so INSC_F_CS.xml gives
		// J1-INSC_F_CS.xml. The organism of the type's procedure definition fills both organism
		// positions.
		TpoPK ref = api.crearExpediente(t.getREFTIPOEXP(), t.getDEFPROC().getREFDEFPROC(), null, "J1-" + recurso,
				"Entrega " + recurso, null, organismo, organismo, null, true);
		// Applies the transition with key 1 of the type's procedure before the XML is stored.
		api.tramitarExpediente(ref, null, new TpoPK(1), t.getDEFPROC().getREFDEFPROC(), null, null, null, null, false);
		// Each ${EXP} placeholder becomes ref.toString(), so the stored delivery names the case
		// just created. The block is stored under key "E", which otrosDatos reads back.
		api.establecerOtrosDatos(ref, "E", xml.replace("${EXP}", ref.toString()));
		// The numeric key is what procesar and the synchronisation test use to find the stored
		// delivery and the back-office case.
		return ref.getPkVal();
	}

	/**
	 * Reads, as BACKOFFICE, the other-data block under key "E". This is the exact string
	 * procesarEntrega receives.
	 */
	private String otrosDatos(Long ref) throws Exception {
		Properties props = new Properties();
		props.setProperty("expanded.trewa.usuario", "BACKOFFICE");
		return TrAPIUIFactory.crearAPIUI(props, "RMED").obtenerOtrosDatos(new TpoPK(ref), "E");
	}

	/**
	 * Walks from identification to person, then entity, then mediator. Each step dereferences the
	 * previous result, so all three must exist.
	 */
	private MediadorDTO mediador(String identificacion) {
		PersonaDTO persona = personaService.getPersonaByIdentificacion(identificacion);
		EntidadDTO entidad = entidadService.findEntidadByPersona(persona.getId());
		return mediadorService.findMediadorByEntidad(entidad.getId());
	}

	private EntidadDTO entidad(String identificacion) {
		return entidadService.findEntidadByPersona(personaService.getPersonaByIdentificacion(identificacion).getId());
	}

	/**
	 * Sorting makes the result comparable with a fixed List.of, whatever order the representations
	 * are stored in.
	 */
	private List<String> representantes(EntidadDTO entidad) {
		return representacionService.findlistRepresentacionByEntidad(entidad.getId()).stream()
				.map(r -> r.getPersona().getIdentificacion()).sorted().collect(Collectors.toList());
	}

	/** Un solicitante nuevo queda guardado una vez, con una sola solicitud, la que lleva el expediente. */
	private void solicitanteGuardadoUnaVez(SolicitudDTO delExpediente, String identificacion) {
		// Counts every stored person with this identification, so a second save of the same
		// applicant fails here.
		assertEquals(1, personaService.findAll().stream().filter(p -> identificacion.equals(p.getIdentificacion())).count());
		// Requests without a person are skipped before identifications are compared.
		List<SolicitudDTO> solicitudes = solicitudService.findAll().stream()
				.filter(s -> s.getPersona() != null && identificacion.equals(s.getPersona().getIdentificacion()))
				.collect(Collectors.toList());
		assertEquals(1, solicitudes.size());
		// The only matching request must be the one the case points to, not a copy with the same
		// person.
		assertEquals(solicitudes.get(0).getId(), delExpediente.getId());
	}

	/** Lo que hace la resolución favorable: la entidad pasa a estar de alta. */
	private void darDeAlta(String identificacion) {
		EntidadDTO entidad = entidad(identificacion);
		// The entity is re-read by identification first, so modify carries its current fields with
		// only the state changed.
		entidad.setTipoEstado("MEDIADORES_ALTA");
		entidadService.modify(entidad);
	}

	/**
	 * Runs one delivery end to end. It requires a correct result, a stored delivery for that case
	 * key, and a back-office case in PROCESADO_VEAJA, and returns that case for further checks.
	 */
	private ExpedienteDTO procesar(String recurso) throws Exception {
		Long exp = iniciarEnTrewa(recurso);
		assertTrue(procesamiento.procesarEntrega(otrosDatos(exp)).esCorrecto());
		assertNotNull(entregaVeaService.findByIdExpediente(exp));
		ExpedienteDTO expediente = expedienteService.findExpedienteByIdExpedienteTrewa(String.valueOf(exp));
		assertEquals("PROCESADO_VEAJA", expediente.getEstado());
		return expediente;
	}

	@Test
	void inscripcionYModificacionDeCorredorPersonaFisica() throws Exception {
		ExpedienteDTO expediente = procesar("INSC_F_CS.xml");
		MediadorDTO mediador = mediador("J1000001F");
		EntidadDTO entidad = mediador.getEntidad();
		assertEquals("MEDIADORES_CORREDOR_SEGUROS", entidad.getTipoEntidad());
		assertEquals("MEDIADORES_PENDIENTE_DE_INSCRIPCION", entidad.getTipoEstado());
		assertEquals("CS-J1-0001", entidad.getClave());
		assertEquals("Lucía", entidad.getPersona().getNombre());
		assertEquals("F", entidad.getPersona().getTipo());
		assertEquals("Sierpes", entidad.getDireccionDomicilioSocial().getNombreVia());
		// The registered-office address and the person's address must be the same stored row,
		// compared by id.
		assertEquals(entidad.getDireccionDomicilioSocial().getId(), entidad.getPersona().getDireccion().getId());
		assertEquals("de la Constitución", entidad.getDomicilioNotificacion().getNombreVia());
		List<RepresentacionDTO> representantes = representacionService.findlistRepresentacionByEntidad(entidad.getId());
		assertEquals(1, representantes.size());
		assertEquals("J1000002R", representantes.get(0).getPersona().getIdentificacion());
		assertEquals("REPRE_LEGAL", representantes.get(0).getTipoRepresentacion());
		assertEquals("INSC_F_CS", expediente.getTipo());
		assertEquals(entidad.getId(), expediente.getEntidad().getId());

		// Una segunda inscripción del mismo NIF con la entidad viva no se asocia
		ExpedienteDTO repetido = procesar("INSC_F_CS.xml");
		assertNull(repetido.getEntidad());

		// The first inscription left the entity pending, so it is put in MEDIADORES_ALTA before
		// the modification.
		darDeAlta("J1000001F");
		expediente = procesar("MOD_F_CS.xml");
		entidad = entidad("J1000001F");
		assertEquals("MEDIADORES_PENDIENTE_DE_MODIFICACION", entidad.getTipoEstado());
		assertEquals("de la Palmera", entidad.getDomicilioNotificacion().getNombreVia());
		assertEquals("nuevo@example.org", entidad.getPersona().getEmailNotif());
		assertEquals(entidad.getId(), expediente.getEntidad().getId());
		List<ListaModificacionDTO> cambios = listaModificacionService.findByExpedienteAndEntidad(expediente.getId(), entidad.getId());
		// Sorting the modification types keeps the check independent of insertion order.
		assertEquals(List.of("TH_M_DOMP", "TH_M_O"), cambios.stream().map(ListaModificacionDTO::getTipoModificacion).sorted().collect(Collectors.toList()));
		// get() needs a TH_M_O row, which the previous assertion already guarantees.
		ListaModificacionDTO otros = cambios.stream().filter(c -> "TH_M_O".equals(c.getTipoModificacion())).findFirst().get();
		assertEquals("Cambio de oficina", otros.getOtros());
		assertEquals("Otros", otros.getTipoModificacionDto().getValor());

		// La cancelación CAN_CS_AV de un corredor lo deja corredor
		darDeAlta("J1000001F");
		// The modification left the entity pending again, hence the second darDeAlta. The
		// cancellation must leave the entity type unchanged.
		procesar("CAN_CS_AV_CS.xml");
		assertEquals("MEDIADORES_CORREDOR_SEGUROS", entidad("J1000001F").getTipoEntidad());
	}

	@Test
	void inscripcionYCancelacionDeAgenteVinculadoPersonaJuridica() throws Exception {
		procesar("INSC_J_AV.xml");
		EntidadDTO entidad = entidad("J1000010B");
		assertEquals("MEDIADORES_AGENTE_VINCULADO", entidad.getTipoEntidad());
		assertEquals("J", entidad.getPersona().getTipo());
		assertEquals("NIF", entidad.getPersona().getTipoIdent());
		assertEquals("Vinculados J1 S.L.", entidad.getPersona().getDenominacion());
		// This inscription leaves the entity without a notification address.
		assertNull(entidad.getDomicilioNotificacion());
		assertNotNull(mediadorService.findMediadorByEntidad(entidad.getId()));
		// Con PERSONA_NOTIF=R el representante se guarda con la dirección de notificación
		assertEquals("Alameda", representacionService.findlistRepresentacionByEntidad(entidad.getId()).get(0).getPersona().getDireccion().getNombreVia());

		// Sin estar de alta, la cancelación no se asocia
		assertNull(procesar("CAN_CS_AV.xml").getEntidad());
		// The same cancellation resource is processed again after alta and now attaches to the
		// entity.
		darDeAlta("J1000010B");
		ExpedienteDTO expediente = procesar("CAN_CS_AV.xml");
		entidad = entidad("J1000010B");
		assertEquals("MEDIADORES_PENDIENTE_DE_CANCELACION", entidad.getTipoEstado());
		assertEquals("Cese de actividad", entidad.getExponeCancelacion());
		assertEquals(entidad.getId(), expediente.getEntidad().getId());
	}

	@Test
	void agenteExclusivoPersonaJuridicaInscripcionYModificacion() throws Exception {
		ExpedienteDTO expediente = procesar("INS_MOD_AE_M1.xml");
		EntidadDTO agente = entidad("J1000022B");
		assertEquals("MEDIADORES_AGENTE_EXCLUSIVO", agente.getTipoEntidad());
		assertEquals("MEDIADORES_PENDIENTE_DE_INSCRIPCION", agente.getTipoEstado());
		assertEquals("C-J1-0022", agente.getClave());
		assertEquals("Agencia Exclusiva J1 S.L.", agente.getPersona().getDenominacion());
		assertEquals("Nueva", agente.getDireccionDomicilioSocial().getNombreVia());
		assertNotNull(mediadorService.findMediadorByEntidad(agente.getId()));
		assertEquals(agente.getId(), expediente.getEntidad().getId());
		// The operation read from the delivery is kept on the case; the later delivery on the same
		// agent reports MODIFICACION.
		assertEquals("REGISTROMEDIADORES_INSCRIPCION", expediente.getTipoSolAE());
		// The entity requester and the applicant are different people on the same case.
		assertEquals("J1000020A", expediente.getSolicitudEntidad().getPersona().getIdentificacion());
		assertEquals("J1000024A", expediente.getSolicitudSoli().getPersona().getIdentificacion());
		solicitanteGuardadoUnaVez(expediente.getSolicitudSoli(), "J1000024A");
		assertEquals(List.of("J1000021R", "J1000023R"), representantes(agente));

		darDeAlta("J1000022B");
		expediente = procesar("INS_MOD_AE_MOD.xml");
		agente = entidad("J1000022B");
		assertEquals("MEDIADORES_PENDIENTE_DE_MODIFICACION", agente.getTipoEstado());
		assertEquals("de la Palmera", agente.getDomicilioNotificacion().getNombreVia());
		assertEquals("REGISTROMEDIADORES_MODIFICACION", expediente.getTipoSolAE());
		assertEquals(agente.getId(), expediente.getEntidad().getId());
		// The modification adds J1000025R and keeps both earlier representatives.
		assertEquals(List.of("J1000021R", "J1000023R", "J1000025R"), representantes(agente));
	}

	@Test
	void agenteExclusivoPersonaFisicaInscripcionYCancelacion() throws Exception {
		// La cancelación de un agente aún no inscrito guarda su solicitud nueva
		assertEquals("J1000030A", procesar("CAN_FJ_AE.xml").getSolicitudEntidad().getPersona().getIdentificacion());
		// CAN_FJ_AE is processed twice in this test, before the agent exists and after inscription
		// and alta. Both runs record J1000030A as the entity requester.
		ExpedienteDTO expediente = procesar("INS_MOD_AE_M2.xml");
		EntidadDTO agente = entidad("J1000032F");
		assertEquals("MEDIADORES_AGENTE_EXCLUSIVO", agente.getTipoEntidad());
		assertEquals("F", agente.getPersona().getTipo());
		assertEquals("Luna", agente.getPersona().getApellido1());
		assertEquals("Ancha", agente.getDireccionDomicilioSocial().getNombreVia());
		assertEquals(agente.getId(), expediente.getEntidad().getId());
		assertEquals(List.of("J1000031R", "J1000033R"), representantes(agente));
		solicitanteGuardadoUnaVez(expediente.getSolicitudSoli(), "J1000034A");

		darDeAlta("J1000032F");
		expediente = procesar("CAN_FJ_AE.xml");
		agente = entidad("J1000032F");
		assertEquals("MEDIADORES_PENDIENTE_DE_CANCELACION", agente.getTipoEstado());
		assertEquals("Fin del contrato de agencia", agente.getExponeCancelacion());
		assertEquals(agente.getId(), expediente.getEntidad().getId());
		assertEquals("J1000030A", expediente.getSolicitudEntidad().getPersona().getIdentificacion());
		// Only rows for J1000032F that link an entity are considered, so a row for the same NIF
		// without an entity is not picked.
		ListaCancelacionDTO baja = listaCancelacionService.findAll().stream()
				.filter(c -> "J1000032F".equals(c.getNifNie()) && c.getEntidad() != null).findFirst().get();
		assertEquals(agente.getId(), baja.getEntidad().getId());
		assertEquals(expediente.getId(), baja.getExpediente().getId());

		// Cancelación de un agente de alta pedida por un solicitante nuevo
		darDeAlta("J1000032F");
		// The previous cancellation left the agent pending, so a third delivery needs alta again.
		// Its new requester J1000039A must be stored exactly once.
		solicitanteGuardadoUnaVez(procesar("CAN_FJ_AE_NUEVO.xml").getSolicitudEntidad(), "J1000039A");
	}

	@Test
	void entregaVaciaOMalFormadaNoGuardaNada() {
		assertTrue(procesamiento.procesarEntrega(null).esCorrecto());
		assertTrue(procesamiento.procesarEntrega("").esCorrecto());
		assertTrue(procesamiento.procesarEntrega("<entregas><entrega numero-expediente=\"919191\">").esCorrecto());
		assertTrue(procesamiento.procesarEntrega("<entregas/>").esCorrecto());
		assertNull(entregaVeaService.findByIdExpediente(919191L));
	}

	@Test
	void sincronizaUnaVezLasEntregasIniciadasEnTrewa() throws Exception {
		// The case is only started in Trew@. The synchronisation must find and process it without
		// procesarEntrega being called here.
		Long exp = iniciarEnTrewa("INSC_F_AV.xml");
		assertTrue(procesamiento.sincronizaEntregasVEAJAconBackoffice().esCorrecto());
		ExpedienteDTO expediente = expedienteService.findExpedienteByIdExpedienteTrewa(String.valueOf(exp));
		assertEquals("PROCESADO_VEAJA", expediente.getEstado());
		EntidadDTO entidad = entidad("J1000040F");
		assertEquals("MEDIADORES_AGENTE_VINCULADO", entidad.getTipoEntidad());
		assertEquals(entidad.getId(), expediente.getEntidad().getId());

		// A second synchronisation run over the same case must not store its delivery again.
		assertTrue(procesamiento.sincronizaEntregasVEAJAconBackoffice().esCorrecto());
		// Otra entrega guardada para el mismo expediente haría fallar esta búsqueda de resultado único
		assertEquals("J1-IFAV", entregaVeaService.findByIdExpediente(exp).getIdVea());
	}

	@Test
	void entregaQueNoSeProcesaNoQuedaGuardada() throws Exception {
		String xml;
		try (InputStream in = getClass().getResourceAsStream("/entregas/INSC_F_AV.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Un procedimiento sin gestión en el back office: la entrega no queda a medias para la siguiente pasada
		String sinGestion = xml.replace("${EXP}", "929292").replace("procedimiento=\"IFAV\"", "procedimiento=\"J2XX\"");
		// No case is started in Trew@ here: ${EXP} is set to 929292 and the procedure is swapped.
		// The failure must surface as a RuntimeException, not a result, and nothing may be stored
		// for 929292.
		assertThrows(RuntimeException.class, () -> procesamiento.procesarEntrega(sinGestion));
		assertNull(entregaVeaService.findByIdExpediente(929292L));

		// Una cancelación cuya fecha de baja no se puede leer: el expediente no queda como procesado
		Long exp = iniciarEnTrewa("CAN_FJ_AE.xml");
		// Rewrites the cancellation date from day/month/year form to year-month-day form. The
		// replaced text must appear in the stored block for the change to take effect.
		String fechaIlegible = otrosDatos(exp).replace("28/02/2025", "2025-02-28");
		assertThrows(RuntimeException.class, () -> procesamiento.procesarEntrega(fechaIlegible));
		assertNull(entregaVeaService.findByIdExpediente(exp));
		// The failed delivery leaves the back-office case in INICIADO_VEAJA instead of
		// PROCESADO_VEAJA.
		assertEquals("INICIADO_VEAJA", expedienteService.findExpedienteByIdExpedienteTrewa(String.valueOf(exp)).getEstado());
	}

	/**
	 * Saves a natural person identified by NIF and returns the same DTO passed to save, not a
	 * re-read copy.
	 */
	private PersonaDTO guardaPersona(String identificacion) {
		PersonaDTO persona = new PersonaDTO();
		persona.setIdentificacion(identificacion);
		persona.setNombre("Marta");
		persona.setTipo("F");
		persona.setTipoIdent("NIF");
		personaService.save(persona);
		return persona;
	}

	@Test
	void cancelacionesDeEntidadSinMediadorYDeAgenteSinEntidad() throws Exception {
		// Una entidad de alta sin mediador: la cancelación guarda los representantes, cada uno con su tipo de identificación
		EntidadDTO entidad = new EntidadDTO();
		entidad.setTipoEntidad("MEDIADORES_AGENTE_VINCULADO");
		entidad.setTipoEstado("MEDIADORES_ALTA");
		// The entity is saved first and gets its person in a second modify call.
		entidadService.save(entidad);
		entidad.setPersona(guardaPersona("J2700001B"));
		entidadService.modify(entidad);
		// The cancellation reaches the entity through J2700001B and moves it to pending
		// cancellation even without a mediator.
		procesar("CAN_CS_AV_SIN_MEDIADOR.xml");
		assertEquals("MEDIADORES_PENDIENTE_DE_CANCELACION", entidad("J2700001B").getTipoEstado());
		assertEquals(List.of("J2700002R", "J2700004R", "X2700003L"), representantes(entidad("J2700001B")));
		assertEquals("NIE", personaService.getPersonaByIdentificacion("X2700003L").getTipoIdent());
		assertEquals("DNI", personaService.getPersonaByIdentificacion("J2700004R").getTipoIdent());

		// El agente exclusivo a cancelar es una persona sin entidad: la fila de cancelación lleva sus datos
		guardaPersona("J2700011F");
		ExpedienteDTO expediente = procesar("CAN_FJ_AE_SIN_ENTIDAD.xml");
		ListaCancelacionDTO baja = listaCancelacionService.findAll().stream()
				.filter(c -> "J2700011F".equals(c.getNifNie())).findFirst().get();
		// In place of an entity link, the row copies the person's name set in guardaPersona.
		assertEquals("Marta", baja.getNombre());
		assertNotNull(baja.getFechaBajaEa());
		assertNull(baja.getEntidad());
		assertEquals(expediente.getId(), baja.getExpediente().getId());
	}

	/**
	 * Builds a delivery with one form whose fields come from alternating key and value arguments.
	 * For example, ("MODELO_0", "TIPO_INSCRIPCION", "true") yields the single field
	 * TIPO_INSCRIPCION=true. An odd number of strings fails at campos[i + 1].
	 */
	private static EntregaDTO entrega(String idFormulario, String... campos) {
		FormularioDTO formulario = new FormularioDTO();
		formulario.setIdFormulario(idFormulario);
		formulario.setCamposFormulario(new HashMap<>());
		for (int i = 0; i < campos.length; i += 2) {
			formulario.getCamposFormulario().put(campos[i], campos[i + 1]);
		}
		EntregaDTO entrega = new EntregaDTO();
		entrega.getFormularios().add(formulario);
		return entrega;
	}

	@Test
	void operacionDelModeloCeroSegunSuCabecera() {
		assertEquals("REGISTROMEDIADORES_INSCRIPCION", gestionRegistroMediador.obtenerOperacionExpediente(entrega("MODELO_0", "TIPO_INSCRIPCION", "true")));
		assertEquals("REGISTROMEDIADORES_MODIFICACION", gestionRegistroMediador.obtenerOperacionExpediente(entrega("MODELO_0", "TIPO_INSCRIPCION", "false")));
		assertEquals("REGISTROMEDIADORES_CANCELACION", gestionRegistroMediador.obtenerOperacionExpediente(entrega("MODELO_0", "CABECERA3", "true")));
	}
}
