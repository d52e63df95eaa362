/*
 * Tests the person and address services, the address-to-contact converter, the generic search
 * specification and the overlap check on person periods. Persons come from EntidadesDePrueba with
 * 7334, 7335 and 7336 prefixes, so the substring filters see only them. One test puts a failing
 * mock in place of the person repository inside the service bean and restores the real one in
 * finally, because the Spring context, and that bean, is shared with the other tests.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.service.impl.registropersonas.PersonaServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;
import es.ja.chie.backoffice.model.entity.impl.Persona;
import es.ja.chie.backoffice.model.repository.EntidadExternaRepository;
import es.ja.chie.backoffice.model.repository.PersonaRepository;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import trewa.bd.trapi.trapiui.tpo.TrDatosContacto;

@SpringBootTest
class PersonaDireccionServiceTest {

	@Autowired
	private PersonaService personas;
	@Autowired
	private DireccionService direcciones;
	@Autowired
	private DireccionConverter direccionConverter;
	@Autowired
	private PersonaRepository personaRepository;
	@Autowired
	private EntidadExternaRepository entidadExternaRepository;

	/**
	 * Formats each message as 'campo: mensaje'; a null campo prints as 'null', as in the overlap
	 * check below.
	 */
	private static List<String> textos(List<MensajeValidacionDTO> mensajes) {
		return mensajes.stream().map(v -> v.getCampo() + ": " + v.getMensaje()).collect(Collectors.toList());
	}

	@Test
	void personaGuardaBuscaModificaBorraYBuscaPaginado() {
		PersonaDTO uno = EntidadesDePrueba.guardaPersona(direcciones, personas, "73340001J", "Zoila");
		PersonaDTO dos = EntidadesDePrueba.guardaPersona(direcciones, personas, "73340002J", "Yago");

		assertEquals(uno.getId(), personas.getPersonaByIdentificacion("73340001J").getId());
		assertEquals("41001", personas.findById(dos.getId()).getDireccion().getCodigoPostal());
		dos.setApellido2("Zoilez");
		personas.modify(dos);
		assertEquals("Zoilez", personas.getPersonaByIdentificacion("73340002J").getApellido2());

		// the name column searches the text in name or surnames
		Map<String, Object> filtros = new HashMap<>();
		// 'zoil' is in Zoila's name and in Yago's new second surname Zoilez, so both match. 'fis'
		// on tipo keeps both natural persons, and descending id lists Yago first.
		filtros.put("identificacion", "7334000");
		filtros.put("nombre", "zoil");
		filtros.put("tipo", "fis");
		assertEquals(List.of(dos.getId(), uno.getId()), ids(personas.buscarElementosPaginados(filtros, 0, 5, "id", "DESCENDING")));
		// the search form's surname filter is one LIKE on its own field
		filtros.remove("nombre");
		// apellido2Busq 'zoilez' matches only Yago.
		filtros.put("apellido2Busq", "zoilez");
		assertEquals(List.of(dos.getId()), ids(personas.buscarElementosPaginados(filtros, 0, 5, "id", null)));
		// the form's name and two surnames are each searched in their own field
		filtros.put("nombreBusq", "zoila");
		filtros.put("apellido1Busq", "ruiz");
		assertEquals(0L, personas.numeroElementos(filtros));
		filtros.put("nombreBusq", "yago");
		assertEquals(List.of(dos.getId()), ids(personas.buscarElementosPaginados(filtros, 0, 5, "id", null)));
		// 'jur' on tipo excludes both natural persons.
		filtros.put("tipo", "jur");
		assertEquals(0L, personas.numeroElementos(filtros));

		personas.delete(uno.getId());
		assertNull(personas.findById(uno.getId()));
		assertEquals(dos.getId(), personas.getPersonaByIdentificacion("73340002J").getId());
		// After delete, the identification lookup returns null instead of the deleted row.
		assertNull(personas.getPersonaByIdentificacion("73340001J"));
	}

	@Test
	void fallaDeLaBaseDeDatosNoEsPersonaInexistente() throws Exception {
		// The proxy is unwrapped to reach the repository field, and the mock throws a data-access
		// failure for this one identification only.
		Object servicio = AopTestUtils.getTargetObject(personas);
		Object repositorio = ReflectionTestUtils.getField(servicio, "personaRepository");
		PersonaRepository caido = mock(PersonaRepository.class);
		when(caido.findPersonaByIdentificacion("73340003J")).thenThrow(new DataAccessResourceFailureException("sin conexión"));
		ReflectionTestUtils.setField(servicio, "personaRepository", caido);
		try {
			// The lookup must pass on a RuntimeException rather than answer null as it does for an
			// unknown person. finally puts the real repository back so that later tests in the
			// shared context are not affected.
			assertThrows(RuntimeException.class, () -> personas.getPersonaByIdentificacion("73340003J"));
		} finally {
			ReflectionTestUtils.setField(servicio, "personaRepository", repositorio);
		}
	}

	@Test
	void direccionAContactoSaltaLoQueNoEsNumero() {
		// an empty postal code and a street number with a letter are left out, digits are taken
		DireccionDTO direccion = EntidadesDePrueba.direccion("");
		// The empty postal code gives null and numero '3' gives 3. Next, '41001' gives 41001,
		// while '12B' is not a number and gives null.
		TrDatosContacto contacto = direccionConverter.convertContacto(direccion);
		assertNull(contacto.getCODPOSTAL());
		assertEquals(3, contacto.getNUMERO());
		direccion.setCodigoPostal("41001");
		direccion.setNumero("12B");
		contacto = direccionConverter.convertContacto(direccion);
		assertEquals(41001, contacto.getCODPOSTAL());
		assertNull(contacto.getNUMERO());
	}

	@Test
	void busquedaOrPorAlgunosNombresYPeriodoQueEnglobaOtro() throws Exception {
		PersonaDTO ulpiana = EntidadesDePrueba.guardaPersona(direcciones, personas, "73369001J", "Ulpiana");
		// the OR key may list only some of the name fields
		BaseSpecification<Persona> porNombre = new BaseSpecification<>();
		// The key lists field names joined by ':', and 'ulpian' in nombre or apellido2 finds only
		// Ulpiana.
		porNombre.add(new SearchCriteria("nombre:apellido2", "ulpian", SearchOperation.OR));
		assertEquals(List.of(ulpiana.getId()), personaRepository.findAll(porNombre).stream().map(Persona::getId).collect(Collectors.toList()));
		BaseSpecification<EntidadExterna> externas = new BaseSpecification<>();
		// The joined variant searches the person fields of external entities; there is none for
		// this person, so the count is 0.
		externas.add(new SearchCriteria("persona.nombre:persona.apellido1", "ulpian", SearchOperation.OR_JOIN_ENTIDAD_EXTERNA));
		assertEquals(0L, entidadExternaRepository.count(externas));

		// a new closed period that encloses a closed one overlaps it
		PersonaDTO cerrado = EntidadesDePrueba.persona("73369002J", "Vera");
		cerrado.setEstado("AC");
		cerrado.setFechaAlta(Date.valueOf("2020-03-01"));
		cerrado.setFechaBaja(Date.valueOf("2020-06-30"));
		// Ulpiana's period, 2020-01-01 to 2020-12-31, encloses Vera's period, 2020-03-01 to
		// 2020-06-30, so the check returns the given message once.
		ulpiana.setFechaAlta(Date.valueOf("2020-01-01"));
		ulpiana.setFechaBaja(Date.valueOf("2020-12-31"));
		// validateFechasYRangos is called on the implementation object itself, not through the
		// proxy.
		PersonaServiceImpl impl = AopTestUtils.getUltimateTargetObject(personas);
		assertEquals(List.of("null: J5 solapa"), textos(impl.validateFechasYRangos(ulpiana, List.of(cerrado), "J5 solapa", true)));
	}

	@Test
	void validaPersonaYDireccion() throws Exception {
		PersonaDTO persona = EntidadesDePrueba.persona("73350001J", "Xenia");
		assertEquals(List.of(), personas.validate(persona));
		// There are three faults: a blank sex is required, the identification that passes as DNI
		// fails the format check under NIE, and 53000 fails the postal code format. The messages
		// come in this order.
		persona.setSexo(" ");
		persona.setTipoIdent("NIE");
		persona.getDireccion().setCodigoPostal("53000");
		assertEquals(List.of("Sexo: Campo obligatorio", "Identificación: Formato no válido",
				"Código postal de la persona: Formato no válido"), textos(personas.validate(persona)));

		DireccionDTO direccion = EntidadesDePrueba.direccion("04001");
		// The address is saved and read back so that validate sees the stored record. A missing
		// street name, a missing municipality and the postal code 00999 give three messages, each
		// labelled for the person.
		direcciones.save(direccion);
		direccion = direcciones.findById(direccion.getId());
		assertEquals(List.of(), direcciones.validate(direccion));
		direccion.setNombreVia(null);
		direccion.setMunicipioDTO(null);
		direccion.setCodigoPostal("00999");
		assertEquals(List.of("Nombre de vía de la persona: Campo obligatorio", "Municipio de la persona: Campo obligatorio",
				"Código postal de la persona: Formato no válido"), textos(direcciones.validate(direccion)));
	}
}
