/*
 * Tests the mediator service. Each mediator is saved on a fresh entity from
 * EntidadesDePrueba.guardaEntidad, so it carries an entity, that entity's person and two
 * addresses. The tests cover the finders, modify, listaNoEliminadas and delete, paged search with
 * identification, state, person-type and name filters, and the validation messages, including the
 * case of an entity with no person. Identifications use a per-test prefix, so each substring
 * filter matches only that test's mediators.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MediadorServiceTest {

	@Autowired
	private MediadorService mediadores;
	@Autowired
	private EntidadService entidades;
	@Autowired
	private PersonaService personas;
	@Autowired
	private DireccionService direcciones;

	/**
	 * The share figures are consistent (10 × 6.0 = 60.0); capital is the field that is later
	 * blanked for validation.
	 */
	private MediadorDTO guarda(String identificacion, String nombre, String tipoEstado) {
		MediadorDTO m = new MediadorDTO();
		m.setParticipaciones(10L);
		m.setValorNominal(6.0);
		m.setCapital(60.0);
		m.setEntidad(EntidadesDePrueba.guardaEntidad(direcciones, personas, entidades, identificacion, nombre, tipoEstado));
		mediadores.save(m);
		return m;
	}

	@Test
	void guardaBuscaModificaYBorra() {
		MediadorDTO uno = guarda("73310001J", "Alicia", "MEDIADORES_ALTA");
		MediadorDTO dos = guarda("73310002J", "Bruno", "MEDIADORES_SUSPENDIDO");

		assertEquals("73310001J", mediadores.findById(uno.getId()).getEntidad().getPersona().getIdentificacion());
		// findMediador is expected to return the second mediator saved here.
		assertEquals(dos.getId(), mediadores.findMediador().getId());
		assertEquals(uno.getId(), mediadores.findMediadorByEntidad(uno.getEntidad().getId()).getId());
		// The check uses containsAll because the list may hold mediators from other tests.
		assertTrue(ids(mediadores.findListBuscadorMediador()).containsAll(List.of(uno.getId(), dos.getId())));

		uno.setCapital(120.0);
		mediadores.modify(uno);
		assertEquals(120.0, mediadores.findById(uno.getId()).getCapital());
		// listaNoEliminadas works on the DTOs it is given: EL is set only in memory and never
		// saved, yet the second mediator is still excluded.
		List<MediadorDTO> todos = List.of(mediadores.findById(uno.getId()), mediadores.findById(dos.getId()));
		todos.get(1).setEstado("EL");
		assertEquals(List.of(todos.get(0)), mediadores.listaNoEliminadas(todos));

		mediadores.delete(dos.getId());
		assertNull(mediadores.findById(dos.getId()));
	}

	@Test
	void busquedaPaginadaFiltraYOrdena() {
		MediadorDTO alta = guarda("73320001J", "Carmen", "MEDIADORES_ALTA");
		MediadorDTO suspendido = guarda("73320002J", "Diego", "MEDIADORES_SUSPENDIDO");
		MediadorDTO baja = guarda("73320003J", "Elena", "MEDIADORES_BAJA");

		Map<String, Object> filtros = new HashMap<>();
		// ' 7332000 ' is trimmed and matches all three. Descending id gives baja, suspendido,
		// alta, and page 1 of size 1 in ascending order gives the middle one.
		filtros.put("identificacionBusq", " 7332000 ");
		assertEquals(List.of(baja.getId(), suspendido.getId(), alta.getId()),
				ids(mediadores.buscarElementosPaginados(filtros, 0, 10, "id", "DESCENDING")));
		assertEquals(List.of(suspendido.getId()), ids(mediadores.buscarElementosPaginados(filtros, 1, 1, "id", "ASCENDING")));
		assertEquals(3L, mediadores.numeroElementos(filtros));

		// the triple state of a cancellation expedient: alta, inactivo or suspendido
		filtros.put("tipoEstadoBusq", "TRIPLE_ESTADO_MEDIADORES_CREACION_EXP_CANC");
		assertEquals(2L, mediadores.numeroElementos(filtros));
		// the entity form gives the state by its description, mapped to its key
		filtros.put("entidad.tipoEstadoDto.valor", "suspendido");
		assertEquals(List.of(suspendido.getId()), ids(mediadores.buscarElementosPaginados(filtros, 0, 10, null, null)));

		filtros.clear();
		// The filters combine: the natural-person type and the name 'elena' leave only Elena.
		// Changing the type to PERSONA_JURIDICA leaves none, because every person here is built
		// with tipo F.
		filtros.put("entidad.persona.identificacion", "7332000");
		filtros.put("entidad.persona.tipo", "PERSONA_FISICA");
		filtros.put("nombreBusq", "elena");
		assertEquals(List.of(baja.getId()), ids(mediadores.buscarElementosPaginados(filtros, 0, 10, "id", "ASCENDING")));
		filtros.put("entidad.persona.tipo", "PERSONA_JURIDICA");
		assertEquals(0L, mediadores.numeroElementos(filtros));
	}

	@Test
	void validaObligatoriosCodigoPostalYCorreo() throws Exception {
		MediadorDTO m = guarda("73330001J", "Fabio", "MEDIADORES_ALTA");
		// The mediator is reloaded so that the entity, its domicile and the person's address are
		// filled in for the changes below.
		m = mediadores.findById(m.getId());
		assertEquals(List.of(), mediadores.validate(m));

		// There are five faults, one per rule, and the messages come in a fixed order. The
		// identification has one digit fewer than the valid one, and the email has no dot after
		// the @.
		m.setCapital(null);
		m.getEntidad().getDireccionDomicilioSocial().setCodigoPostal("53000");
		m.getEntidad().getPersona().getDireccion().setCodigoPostal(" ");
		m.getEntidad().getPersona().setEmail("ana.ruiz@example");
		m.getEntidad().getPersona().setIdentificacion("7333001J");
		List<String> mensajes = mediadores.validate(m).stream()
				.map(v -> v.getCampo() + ": " + v.getMensaje()).collect(Collectors.toList());
		assertEquals(List.of("Capital: Campo obligatorio", "Código postal de la entidad: Formato no válido",
				"Identificación: Formato no válido", "Código postal de la persona: Campo obligatorio",
				"Email: Formato no válido"), mensajes);
	}

	@Test
	void validaMediadorCuyaEntidadNoTienePersona() throws Exception {
		// A bare entity with only a domicile: validate must still return messages, including the
		// capital one, although there is no person to check.
		MediadorDTO m = new MediadorDTO();
		m.setEntidad(new EntidadDTO());
		m.getEntidad().setDireccionDomicilioSocial(EntidadesDePrueba.direccion("41001"));
		List<String> mensajes = mediadores.validate(m).stream()
				.map(v -> v.getCampo() + ": " + v.getMensaje()).collect(Collectors.toList());
		assertTrue(mensajes.contains("Capital: Campo obligatorio"));
	}
}
