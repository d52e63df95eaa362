/*
 * Runs the representation and partner services inside the Spring context, on entities and persons
 * built by EntidadesDePrueba. Each test saves records, checks the finders and the paged search
 * (filter by entity, sort field and direction), then marks one record "EL", deletes another and
 * checks that both drop out of searches and counts. It ends by checking the validators, whose
 * messages must come in a fixed order. Each test uses its own identifications, and the filters use
 * the new entity id, so records from other tests stay out of the results.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrorepresentacion.RepresentacionService;
import es.ja.chie.backoffice.api.service.registrosocio.SocioService;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.dto.registrosocio.SocioDTO;

import java.sql.Date;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class RepresentacionSocioServiceTest {

	@Autowired
	private RepresentacionService representaciones;
	@Autowired
	private SocioService socios;
	@Autowired
	private EntidadService entidades;
	@Autowired
	private PersonaService personas;
	@Autowired
	private DireccionService direcciones;

	/**
	 * Same "campo: mensaje" format as the fixture base, kept local because this class does not
	 * extend it.
	 */
	private static List<String> textos(List<MensajeValidacionDTO> mensajes) {
		return mensajes.stream().map(v -> v.getCampo() + ": " + v.getMensaje()).collect(Collectors.toList());
	}

	private EntidadDTO entidad(String identificacion) {
		return EntidadesDePrueba.guardaEntidad(direcciones, personas, entidades, identificacion, "Sara", "MEDIADORES_ALTA");
	}

	/**
	 * The start date is fixed at 2020-01-01, so the end date of 2019-12-31 set later falls one day
	 * before it and triggers the date message.
	 */
	private RepresentacionDTO representacion(EntidadDTO entidad, String identificacion) {
		RepresentacionDTO r = new RepresentacionDTO();
		r.setEntidad(entidad);
		r.setPersona(EntidadesDePrueba.guardaPersona(direcciones, personas, identificacion, "Rita"));
		r.setFechaInicio(Date.valueOf("2020-01-01"));
		r.setEstado("AC");
		representaciones.save(r);
		return r;
	}

	@Test
	void representacionPorEntidadYPersonaPaginadaYValidada() throws Exception {
		EntidadDTO entidad = entidad("73380001J");
		RepresentacionDTO uno = representacion(entidad, "73380002J");
		RepresentacionDTO dos = representacion(entidad, "73380003J");
		// A representation under a second entity; the entity finder and filter must leave it out.
		representacion(entidad("73380004J"), "73380005J");

		assertEquals(List.of(uno.getId(), dos.getId()), ids(representaciones.findlistRepresentacionByEntidad(entidad.getId())));
		assertEquals(dos.getId(), representaciones.findRepresentacionByPersona(dos.getPersona().getId()).getId());
		Map<String, Object> filtros = new HashMap<>(Map.of("idEntidad", entidad.getId()));
		// Sorting by id DESCENDING is expected to reverse the save order, so ids are expected to
		// grow with each save.
		assertEquals(List.of(dos.getId(), uno.getId()), ids(representaciones.buscarElementosPaginados(filtros, 0, 5, "id", "DESCENDING")));

		uno.setEstado("EL");
		representaciones.modify(uno);
		// With null sort arguments the search still runs; uno, now "EL", is expected to be gone,
		// leaving only dos.
		assertEquals(List.of(dos.getId()), ids(representaciones.buscarElementosPaginados(filtros, 0, 5, null, null)));
		representaciones.delete(dos.getId());
		// Zero, because dos is deleted and uno is "EL": neither counts.
		assertEquals(0L, representaciones.numeroElementos(filtros));

		// A record in state "EL" still passes validation; state is not part of what validate
		// checks.
		assertEquals(List.of(), representaciones.validate(uno));
		uno.setPersona(null);
		uno.setFechaFin(Date.valueOf("2019-12-31"));
		// The person check comes before the date check in the expected list, so the validator's
		// order is part of the test.
		assertEquals(List.of("Datos identificativos: Campo obligatorio", "Fecha de fin: No puede ser anterior a la fecha de inicio"),
				textos(representaciones.validate(uno)));
	}

	/**
	 * A null baja leaves the partner with no end date; otherwise baja is parsed as yyyy-mm-dd.
	 */
	private SocioDTO socio(EntidadDTO entidad, String identificacion, double participacion, String baja) {
		SocioDTO s = new SocioDTO();
		s.setEntidad(entidad);
		s.setPersonaSocio(EntidadesDePrueba.guardaPersona(direcciones, personas, identificacion, "Quino"));
		s.setParticipacion(participacion);
		s.setFechaDeAlta(Date.valueOf("2020-01-01"));
		s.setFechaDeBaja(baja == null ? null : Date.valueOf(baja));
		s.setEstado("AC");
		socios.save(s);
		return s;
	}

	@Test
	void socioSumaParticipacionPaginadoYValidado() throws Exception {
		EntidadDTO entidad = entidad("73390001J");
		SocioDTO uno = socio(entidad, "73390002J", 30.5, null);
		SocioDTO dos = socio(entidad, "73390003J", 20, null);
		SocioDTO antiguo = socio(entidad, "73390004J", 49.5, "2021-06-30");
		// 30.5 + 20 = 50.5; antiguo's 49.5 is left out because it has a leave date, as the
		// expected sum shows.
		assertEquals(50.5, socios.findByIdSumaParticipacion(entidad.getId()));

		Map<String, Object> filtros = new HashMap<>(Map.of("idEntidad", entidad.getId()));
		assertEquals(List.of(uno.getId(), dos.getId(), antiguo.getId()), ids(socios.buscarElementosPaginados(filtros, 0, 5, "id", "ASCENDING")));
		// only the partners still in the entity
		filtros.put("fechaBaja", false);
		// Two: uno and dos; antiguo has a leave date of 2021-06-30.
		assertEquals(2L, socios.numeroElementos(filtros));
		// name and surnames are both the partner's
		PersonaDTO quino = personas.findById(uno.getPersonaSocio().getId());
		quino.setApellido1("Quesada");
		personas.modify(quino);
		// The filter values are lowercase while the stored name and surname are capitalized, so
		// the search is expected to ignore case. Only uno's person was renamed Quesada, so dos,
		// also named Quino, is left out.
		filtros.put("nombreBusq", "quino");
		filtros.put("apellido1Busq", "quesada");
		assertEquals(List.of(uno.getId()), ids(socios.buscarElementosPaginados(filtros, 0, 5, null, null)));

		dos.setEstado("EL");
		socios.modify(dos);
		// With dos marked "EL", only uno's 30.5 remains; antiguo is still left out.
		assertEquals(30.5, socios.findByIdSumaParticipacion(entidad.getId()));
		socios.delete(uno.getId());
		// A new map without fechaBaja: uno is deleted and dos is "EL", so only the partner who
		// left is returned.
		assertEquals(List.of(antiguo.getId()), ids(socios.buscarElementosPaginados(Map.of("idEntidad", entidad.getId()), 0, 5, null, null)));

		assertEquals(List.of(), socios.validate(antiguo));
		antiguo.setParticipacion(null);
		antiguo.setPersonaSocio(null);
		// A leave date of 2019-12-31 is before the 2020-01-01 start, which gives the third
		// expected message.
		antiguo.setFechaDeBaja(Date.valueOf(LocalDate.of(2019, 12, 31)));
		assertEquals(List.of("Participación: Campo obligatorio", "Datos identificativos del socio: Campo obligatorio",
				"Fecha de fin: No puede ser anterior a la fecha de inicio"), textos(socios.validate(antiguo)));
	}
}
