/*
 * Runs ExpedienteService, TrewaService and ExpedientesConverter inside a full Spring context,
 * creating expedientes in Trew@ and in the back office and checking what each side then reports.
 * The tests share only the database and Trew@ data they write, and each uses its own J2-prefixed
 * identifiers so that lookups by NIF, clave or number reach only the rows it created. The helpers
 * persona, expediente and tramitar come from the static TrewaPrueba import. The private helpers
 * razones and fase read state back from Trew@ or the database, so assertions check what was stored
 * rather than the DTO in hand.
 */
package es.ja.chie.backoffice.administracionelectronica;

import static es.ja.chie.backoffice.administracionelectronica.TrewaPrueba.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import trewa.bd.trapi.trapiui.tpo.TrInteresadoExpediente;

@SpringBootTest
class ExpedienteServiceTest {

	/**
	 * Phase description every freshly created expediente is expected to report, alongside the
	 * INICIADO_BACKOFFICE state.
	 */
	private static final String ADMISION = "ADMISIÓN Y CONFORMIDAD DE LA SOLICITUD";
	private static final String INICIADO_BACKOFFICE = "INICIADO_BACKOFFICE";

	@Autowired
	private ExpedienteService expedienteService;
	@Autowired
	private TrewaService trewaService;
	@Autowired
	private PersonaService personaService;
	@Autowired
	private EntidadService entidadService;
	@Autowired
	private ExpedientesConverter expedientesConverter;

	/**
	 * Maps each interesado's identificacion to its razón of interest for Trew@ expediente xExpe;
	 * Collectors.toMap throws IllegalStateException on a repeated identificacion, so a duplicated
	 * interesado fails the test instead of being hidden.
	 */
	private Map<String, String> razones(Long xExpe) throws Exception {
		return trewaService.obtenerPersonaInteresadosExpediente(String.valueOf(xExpe)).stream()
				.collect(Collectors.toMap(PersonaDTO::getIdentificacion, PersonaDTO::getRazon));
	}

	@Test
	void creaExpedientesEnTrewaConSusInteresados() throws Exception {
		// The mediador's persona carries no razón, yet the assertion on razones expects it as
		// SOLICITANT, while the extra persona keeps the REPRESENTA it was given.
		MediadorDTO mediador = new MediadorDTO();
		mediador.setBaseId(1L);
		mediador.setEntidad(new EntidadDTO());
		mediador.getEntidad().setPersona(persona("J2C0001M", null));
		ExpedienteDTO exp = expedienteService.crearExpedienteTrewa(mediador, "INSC_F_CS", "AMBITO_AUTONOMICO", "O", null,
				List.of(persona("J2C0001R", "REPRESENTA")));
		// Expected shape is "RMS/", four digits, "/" and the current year, for example RMS/0042/
		// followed by the year.
		assertTrue(exp.getNumeroExpediente().matches("RMS/\\d{4}/" + Calendar.getInstance().get(Calendar.YEAR)));
		assertEquals("IFCS", exp.getAbreviaturaProcedimiento());
		assertEquals("IFCS", exp.getCodigoProcedimientoTrewa());
		assertEquals("RMS", exp.getAreaFuncional());
		assertEquals("INSC_F_CS", exp.getCodigoOperacionSubclase());
		assertEquals(ADMISION, exp.getFaseExpedienteDescripcion());
		assertEquals(INICIADO_BACKOFFICE, exp.getEstado());
		assertEquals(Map.of("J2C0001M", "SOLICITANT", "J2C0001R", "REPRESENTA"), razones(exp.getXExpe()));
		// crearExpedienteTrewa only creates in Trew@, so the back-office lookup by its Trew@ id
		// must come back null.
		assertNull(expedienteService.findExpedienteByIdExpedienteTrewa(exp.getIdCadena()), "no se guarda en el back office");

		SolicitudDTO solicitud = new SolicitudDTO();
		solicitud.setBaseId(2L);
		solicitud.setPersona(persona("J2C0002S", null));
		exp = expedienteService.crearExpedienteTrewaSolicitud(solicitud, "INS_MOD_AE", null, "P", "25", List.of());
		assertEquals("IMAE", exp.getAbreviaturaProcedimiento());
		assertEquals(Map.of("J2C0002S", "SOLICITANT"), razones(exp.getXExpe()));

		// Telephone and email are set only before the cancelación call; the assertions expect them
		// on the contact data of the first interesado, and the NIF shows the interesado from the
		// previous call was reused.
		solicitud.setTelefono("950000001");
		solicitud.setEmail("j2@example.org");
		exp = expedienteService.crearExpedienteTrewaSolicitudCancelacion(solicitud, "CAN_FJ_AE", null, "P", null, List.of());
		assertEquals("CFJAE", exp.getAbreviaturaProcedimiento());
		TrInteresadoExpediente solicitante = trewaService.cargarListadoInteresados(exp).get(0);
		assertEquals("J2C0002S", solicitante.getINTERESADO().getNUMIDENT(), "el interesado ya existente se reutiliza");
		assertEquals("950000001", solicitante.getDATOSCONTACTO().getTELEFONO());
		assertEquals("j2@example.org", solicitante.getDATOSCONTACTO().getEMAIL());

		// Sin la configuración de la operación no hay tipo de expediente en Trew@
		assertThrows(Exception.class, () -> expedienteService.crearExpedienteTrewa(mediador, "J2_NO_EXISTE", null, "O", null, List.of()));
		// Una razón de interés desconocida deshace el expediente ya creado en Trew@
		mediador.getEntidad().setPersona(persona("J2C0003M", null));
		assertThrows(Exception.class, () -> expedienteService.crearExpedienteTrewa(mediador, "INSC_F_CS", null, "O", null,
				List.of(persona("J2C0003R", "J2_RAZON"))));
		// The mediador persona was switched to a fresh NIF, so this emptiness check is not
		// affected by the expedientes created earlier in the test.
		assertTrue(trewaService.obtenerExpedientesNifInteresado("J2C0003M").isEmpty());
	}

	@Test
	void creaExpedienteEnTrewaDesdeUnExpedienteYEnElBackoffice() throws Exception {
		ExpedienteDTO datos = new ExpedienteDTO();
		datos.setSolicitante(persona("J2C0004S", null));
		datos.setRepresentante(persona("J2C0004R", null));
		datos.setObservaciones("J2 alta en el back office");
		// crearExpediente returns the Trew@ id as an Integer, widened for razones and turned into
		// a String for obtenerExpediente; with solicitante and representante both set, the
		// expected razones are SOLICITANT and REPRESENTA.
		Integer id = trewaService.crearExpediente(datos, "INSC_J_CS", "IJCS", "RMS", "INICIO");
		assertEquals(Map.of("J2C0004S", "SOLICITANT", "J2C0004R", "REPRESENTA"), razones(id.longValue()));
		assertEquals(ADMISION, trewaService.obtenerExpediente(String.valueOf(id)).getFaseExpedienteDescripcion());

		// The same datos are then saved in the back office; reading back with findById checks the
		// persisted tipo, estado and observaciones, not the returned DTO.
		ExpedienteDTO guardado = expedienteService.inicializarExpedienteEnBackoffice("INSC_J_CS", datos);
		ExpedienteDTO leido = expedienteService.findById(guardado.getId());
		assertEquals("INSC_J_CS", leido.getTipo());
		assertEquals(INICIADO_BACKOFFICE, leido.getEstado());
		assertEquals("J2 alta en el back office", leido.getObservaciones());
		// An EntidadDTO in place of the expediente data is expected to fail with
		// ClassCastException instead of being accepted.
		assertThrows(ClassCastException.class, () -> expedienteService.inicializarExpedienteEnBackoffice("INSC_J_CS", new EntidadDTO()));
	}

	@Test
	void interesadosDeTrewaDesdeElExpediente() {
		ExpedienteDTO datos = new ExpedienteDTO();
		datos.setSolicitante(persona("J2C0005S", null));
		// Sin representante no hay interesado que dar de alta
		assertNull(expedientesConverter.convertInteresadoRepresentante(datos));
		// Sin solicitante la conversión falla en lugar de dar un interesado vacío
		datos.setSolicitante(null);
		assertThrows(RuntimeException.class, () -> expedientesConverter.convertInteresadoSolicitante(datos));
	}

	@Test
	void buscaExpedientes() throws Exception {
		// The clave is stored upper-case while the filter below uses "j2-clave-1" and still
		// expects both expedientes, so the clave filter must ignore case.
		EntidadDTO entidad = entidad("J2B0001P", "J2-CLAVE-1");
		ExpedienteDTO a = expediente(trewaService, expedienteService, "INSC_F_CS", "J2B0001P");
		ExpedienteDTO b = expediente(trewaService, expedienteService, "MOD_F_CS", "J2B0001P");
		for (ExpedienteDTO e : List.of(a, b)) {
			e.setEntidad(entidad);
			// 1920001 contains 920001 as a substring, which lets the later search for 920001 tell
			// whole-id matching apart from substring matching.
			e.setIdsObjetosRelacionados(e == a ? ";920001;" : ";1920001;");
			expedienteService.save(e);
		}
		// Initialising from a Trew@ id that already has a back-office row must return that row,
		// not a second one.
		assertEquals(a.getId(), expedienteService.inicializarExpedienteAPartirDeTrewa(a.getIdCadena(), "INSC_F_CS").getId(),
				"no se inicializa dos veces");
		assertEquals(a.getId(), expedienteService.findExpedienteByIdExpedienteTrewa(a.getIdCadena()).getId());
		assertNull(expedienteService.findExpedienteByIdExpedienteTrewa("987654321"));
		// Both expedientes of the entidad are expected in creation order, a then b.
		assertEquals(List.of(a.getId(), b.getId()), expedienteService.findExpedienteByEntidad(entidad.getId()).stream()
				.map(ExpedienteDTO::getId).collect(Collectors.toList()));
		assertEquals(a.getId(), expedienteService.findOneExpedienteByEntidad(entidad.getId()).getId());
		// Updating a makes it the most recently modified, so the last-modified lookup must pick a
		// even though b was saved after it.
		expedienteService.actualizarExpediente(a);
		assertEquals(a.getId(), expedienteService.findOneExpedienteByEntidadAndLastModifiedDate(entidad.getId()).getId(), "el último modificado");
		assertTrue(expedienteService.findByExpedientesPorTipoProcedimiento("IFCS").stream().anyMatch(e -> e.getId().equals(a.getId())));
		// "IFC" is a prefix of "IFCS"; with no exact match the method is expected to return null
		// rather than an empty list.
		assertNull(expedienteService.findByExpedientesPorTipoProcedimiento("IFC"), "la abreviatura se compara entera");

		// El id relacionado se busca entero dentro de la lista separada por ";"
		List<ExpedienteDTO> delInteresado = expedienteService.findExpedientesParaInteresado(920001L, null, "CS");
		assertEquals(List.of(a.getId()), delInteresado.stream().map(ExpedienteDTO::getId).collect(Collectors.toList()));
		assertEquals("J2B0001P - NombreJ2B0001P Apellido Segundo", delInteresado.get(0).getDatosInteresado());
		assertEquals("Inscripción de corredor de seguros, persona física", delInteresado.get(0).getDescripcionTipo());

		assertTrue(expedienteService.procedimientosParaBusqueda().contains("MODIFICACIÓN DE CORREDORES DE SEGUROS, PERSONA FÍSICA"));
		List<String> fases = expedienteService.fasesParaBusqueda();
		assertTrue(fases.contains(ADMISION));
		// Comparing with its own distinct, sorted copy fails on any repeated or out-of-order
		// phase.
		assertEquals(fases.stream().distinct().sorted().collect(Collectors.toList()), fases);

		Map<String, Object> filtros = new HashMap<>();
		filtros.put("claveRegistralBusqExp", "j2-clave-1");
		assertEquals(2L, expedienteService.numeroElementos(filtros));
		assertEquals(List.of(a.getId(), b.getId()), ids(expedienteService.buscarElementosPaginados(filtros, 0, 10, "descripcionProcedimiento", "ASCENDING")));
		assertEquals(List.of(b.getId(), a.getId()), ids(expedienteService.buscarElementosPaginados(filtros, 0, 10, "descripcionProcedimiento", "DESCENDING")));
		// Descending order is b, a; page 1 with page size 1 is the second element, a.
		assertEquals(List.of(a.getId()), ids(expedienteService.buscarElementosPaginados(filtros, 1, 1, "descripcionProcedimiento", "DESCENDING")));
		filtros.put("numExpedBusq", a.getNumeroExpediente());
		filtros.put("faseExpBusq", ADMISION);
		// Null sort field and direction are accepted; adding the number and the exact phase
		// narrows the result to a.
		assertEquals(List.of(a.getId()), ids(expedienteService.buscarElementosPaginados(filtros, 0, 10, null, null)));
		filtros.put("faseExpBusq", "ADMISIÓN");
		assertEquals(0L, expedienteService.numeroElementos(filtros), "la fase se filtra por igualdad");

		// Por interesado se ordena por el solicitante: la persona de la entidad
		b.setEntidad(entidad("J2B0000Q", null));
		// b's entidad now has NIF J2B0000Q; datosInteresado starts with the NIF, as the assertion
		// on "J2B0001P - ..." shows, so ascending order puts b before a.
		expedienteService.save(b);
		assertEquals(List.of(b.getId(), a.getId()), ids(expedienteService.buscarElementosPaginados(
				Map.of("nombreBusqExp", "NombreJ2B000"), 0, 10, "datosInteresado", "ASCENDING")));
	}

	/**
	 * Saves the persona with tipo F before linking it, saves the entidad with only its clave, then
	 * attaches the persona and writes the link through modify.
	 */
	private EntidadDTO entidad(String nif, String clave) {
		PersonaDTO persona = persona(nif, null);
		persona.setTipo("F");
		personaService.save(persona);
		EntidadDTO entidad = new EntidadDTO();
		entidad.setClave(clave);
		entidadService.save(entidad);
		entidad.setPersona(persona);
		entidadService.modify(entidad);
		return entidad;
	}

	/**
	 * buscarElementosPaginados returns a list of a wider element type, so each element is cast;
	 * any element that is not an ExpedienteDTO throws ClassCastException.
	 */
	private static List<Long> ids(List<?> lista) {
		return lista.stream().map(e -> ((ExpedienteDTO) e).getId()).collect(Collectors.toList());
	}

	@Test
	void sigueLasFasesDeTrewa() throws Exception {
		// Three expedientes of one type are each passed to tramitar with 2, and each is then
		// brought up to date by a different synchronisation entry point: a by
		// actualizarExpedientesFasesTrewa, b by the last-day cron and later sincronizarConTrewa, c
		// by the all-expedientes cron.
		ExpedienteDTO a = expediente(trewaService, expedienteService, "INSC_J_AV", "J2F0001A");
		ExpedienteDTO b = expediente(trewaService, expedienteService, "INSC_J_AV", "J2F0002B");
		ExpedienteDTO c = expediente(trewaService, expedienteService, "INSC_J_AV", "J2F0003C");
		tramitar(a.getXExpe(), 2);
		tramitar(b.getXExpe(), 2);
		tramitar(c.getXExpe(), 2);

		// Búsqueda de la pantalla: marca los que han cambiado en Trew@ y después se guardan
		Map<String, Object> filtros = new HashMap<>(Map.of("numExpedBusq", a.getNumeroExpediente()));
		// The search reports the phase from Trew@ and flags the expediente as pending
		// synchronisation, while fase(a) must still read ADMISION from the database.
		ExpedienteDTO visto = (ExpedienteDTO) expedienteService.buscarElementosPaginados(filtros, 0, 10, null, null).get(0);
		assertTrue(visto.isPendienteDeSincronicacionConTrewa());
		assertEquals("ACTOS DE INSTRUCCIÓN", visto.getFaseExpedienteDescripcion());
		assertEquals(ADMISION, fase(a), "la búsqueda no guarda");
		expedienteService.actualizarExpedientesFasesTrewa();
		assertEquals("ACTOS DE INSTRUCCIÓN", fase(a));

		// The last-day cron is expected to move b to the phase reached in Trew@, the same one a
		// reached through the screen-search path.
		trewaService.cronActualizarFaseExpedienteUltimoDia();
		assertEquals("ACTOS DE INSTRUCCIÓN", fase(b));
		tramitar(c.getXExpe(), 3);
		trewaService.cronActualizarFaseExpedienteTodos();
		assertEquals("RESOLUCIÓN", fase(c));
		tramitar(b.getXExpe(), 3);
		trewaService.sincronizarConTrewa();
		assertEquals("RESOLUCIÓN", fase(b));
	}

	/**
	 * Re-reads the expediente by id so the returned phase is the stored one, not the value on the
	 * DTO passed in.
	 */
	private String fase(ExpedienteDTO e) {
		return expedienteService.findById(e.getId()).getFaseExpedienteDescripcion();
	}
}
