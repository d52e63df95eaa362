/*
 * Builds the parent records (person, entity, mediator, expedient) that the registry tests hang
 * their data from, and gives those tests small helpers for dates, filter maps and id checks. Each
 * builder saves through an autowired service and returns the same DTO, and tests then read the id
 * from that object. Keys come from uid(), so records made by different calls or runs do not share
 * an identification or key. Only entidad() needs a call order: the entity is saved alone, then a
 * new person is created and attached with modify.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

/** Parents (person, entity, mediator, expedient) that the registry records hang from, with J4-unique data. */
@SpringBootTest
abstract class RegistroFixtureBase {

	/**
	 * Static, so one counter serves every subclass and thread; it keeps uid() values distinct even
	 * when two calls get the same nanoTime remainder.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	@Autowired
	protected PersonaService personaService;
	@Autowired
	protected EntidadService entidadService;
	@Autowired
	protected MediadorService mediadorService;
	@Autowired
	protected ExpedienteService expedienteService;

	/**
	 * Example: nanoTime 123456789 gives remainder 56789; with a counter value of 3 the result is
	 * "J456789_3". The modulo keeps the time part to at most five digits.
	 */
	protected static String uid() {
		return "J4" + (System.nanoTime() % 100000) + "_" + SEQ.incrementAndGet();
	}

	/**
	 * Months are 1-based as in LocalDate, and the result is midnight in the JVM default zone, so
	 * fecha(2022, 3, 1) is the start of 1 March 2022 local time and equal calls give equal
	 * instants.
	 */
	protected static Date fecha(int anio, int mes, int dia) {
		return Date.from(LocalDate.of(anio, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Arguments alternate key, value: filtros("idEntidad", 7) maps idEntidad to 7. With no
	 * arguments the map is empty. An odd count makes the last key read past the array, a
	 * non-String key fails the cast, and a repeated key keeps its last value. The map is a mutable
	 * HashMap, so callers may add entries later.
	 */
	protected static Map<String, Object> filtros(Object... claveValor) {
		Map<String, Object> filtros = new HashMap<>();
		for (int i = 0; i < claveValor.length; i += 2) {
			filtros.put((String) claveValor[i], claveValor[i + 1]);
		}
		return filtros;
	}

	/** Ids of a result list (paged search, finder), in its order. */
	/** The validation messages as "campo: mensaje". */
	protected static List<String> mensajes(ResultadoDTO resultado) {
		// Keeps the order in which the result lists its errors, so assertions on this list also
		// check that order.
		return resultado.getErroresDetectados().stream().map(m -> m.getCampo() + ": " + m.getMensaje())
				.collect(Collectors.toList());
	}

	/**
	 * Compares ids in order, not as a set, so a search sorted the wrong way fails even when it
	 * holds the right records.
	 */
	protected static void assertIds(List<?> lista, BaseDTO<?>... esperados) {
		assertEquals(List.of(esperados).stream().map(BaseDTO::getId).collect(Collectors.toList()), ids(lista));
	}

	/**
	 * Every person gets the same names; only the identificacion from uid() tells them apart.
	 */
	protected PersonaDTO persona() {
		PersonaDTO persona = new PersonaDTO();
		persona.setIdentificacion(uid());
		persona.setNombre("Ana");
		persona.setApellido1("Ruiz");
		persona.setApellido2("Gil");
		personaService.save(persona);
		return persona;
	}

	/**
	 * Each call also creates a new person, so two entities never share one.
	 */
	protected EntidadDTO entidad() {
		EntidadDTO entidad = new EntidadDTO();
		entidad.setClave(uid());
		entidadService.save(entidad);
		entidad.setPersona(persona());
		entidadService.modify(entidad);
		return entidad;
	}

	/**
	 * Builds a fresh entity, and with it a fresh person, on every call.
	 */
	protected MediadorDTO mediador() {
		MediadorDTO mediador = new MediadorDTO();
		mediador.setEntidad(entidad());
		mediadorService.save(mediador);
		return mediador;
	}

	/**
	 * The expedient number comes from nanoTime, so calls made one after another get different
	 * numbers; the caller supplies the owning entity, which is not saved here.
	 */
	protected ExpedienteDTO expediente(EntidadDTO entidad) {
		ExpedienteDTO expediente = new ExpedienteDTO();
		expediente.setXExpe(System.nanoTime());
		expediente.setEntidad(entidad);
		expediente.setEstado("AC");
		expedienteService.save(expediente);
		return expediente;
	}
}
