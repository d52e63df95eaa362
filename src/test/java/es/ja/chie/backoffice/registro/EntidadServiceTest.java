/*
 * Runs the entity and external-entity services inside the Spring Boot context and checks save,
 * lookup, modify, delete, the registral key sequences, paged filtering and validation. Entities
 * come from EntidadesDePrueba.guardaEntidad, and external entities are built here by guardaExterna
 * on a freshly saved person. The identifications share a per-test prefix, so the substring filter
 * 7337000 matches just the two external entities saved here.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registroentidadexterna.EntidadExternaService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class EntidadServiceTest {

	@Autowired
	private EntidadService entidades;
	@Autowired
	private EntidadExternaService externas;
	@Autowired
	private PersonaService personas;
	@Autowired
	private DireccionService direcciones;

	@Test
	void entidadGuardaBuscaPorPersonaModificaYBorra() {
		// The two entities have different states; the second is read back, so the test can check
		// its state description and its domicile postal code, 41002, which differs from the
		// person's 41001.
		EntidadDTO uno = EntidadesDePrueba.guardaEntidad(direcciones, personas, entidades, "73360001J", "Wanda", "MEDIADORES_ALTA");
		EntidadDTO dos = EntidadesDePrueba.guardaEntidad(direcciones, personas, entidades, "73360002J", "Victor", "MEDIADORES_BAJA");

		EntidadDTO leida = entidades.findEntidadByPersona(dos.getPersona().getId());
		assertEquals(dos.getId(), leida.getId());
		assertEquals("Baja", leida.getTipoEstadoDto().getValor());
		assertEquals("41002", leida.getDireccionDomicilioSocial().getCodigoPostal());
		leida.setTipoEstado("MEDIADORES_SUSPENDIDO");
		entidades.modify(leida);
		assertEquals("MEDIADORES_SUSPENDIDO", entidades.findById(dos.getId()).getTipoEstado());

		entidades.delete(uno.getId());
		assertNull(entidades.findById(uno.getId()));
		assertNull(entidades.findEntidadByPersona(uno.getPersona().getId()));
	}

	@Test
	void secuenciasDeClaveRegistral() {
		// Each findSequenceClave call is expected to advance its own sequence by one, so a second
		// read of all four must give each first value plus one (for example AV 7 then 8).
		Integer av = entidades.findSequenceClaveAV();
		Integer cs = entidades.findSequenceClaveCS();
		Integer avpf = entidades.findSequenceClaveAVPF();
		Integer cspf = entidades.findSequenceClaveCSPF();
		assertEquals(List.of(av + 1, cs + 1, avpf + 1, cspf + 1), List.of(entidades.findSequenceClaveAV(),
				entidades.findSequenceClaveCS(), entidades.findSequenceClaveAVPF(), entidades.findSequenceClaveCSPF()));
	}

	/**
	 * Saves an active external entity of type ASEGURADORA on a newly saved person and reuses that
	 * person's saved address; save sets the id on the returned DTO.
	 */
	private EntidadExternaDTO guardaExterna(String identificacion, String nombre) {
		EntidadExternaDTO e = new EntidadExternaDTO();
		e.setTipoEntidadExterna("ASEGURADORA");
		e.setVigente(true);
		e.setEstado("AC");
		e.setPersona(EntidadesDePrueba.guardaPersona(direcciones, personas, identificacion, nombre));
		e.setDireccion(e.getPersona().getDireccion());
		externas.save(e);
		return e;
	}

	@Test
	void entidadExternaGuardaBuscaPaginadoYValida() throws Exception {
		EntidadExternaDTO uno = guardaExterna("73370001J", "Umberto");
		EntidadExternaDTO dos = guardaExterna("73370002J", "Teresa");
		assertEquals("73370002J", externas.findById(dos.getId()).getPersona().getIdentificacion());

		Map<String, Object> filtros = new HashMap<>();
		filtros.put("persona.identificacion", "7337000");
		// 7337000 is a substring of both identifications, so both are returned, by ascending id,
		// on page 0 of size 5.
		assertEquals(List.of(uno.getId(), dos.getId()), ids(externas.buscarElementosPaginados(filtros, 0, 5, "id", "ASCENDING")));
		// the name is searched in name or surnames
		filtros.put("nombreBusq", " RUIZ ");
		// ' RUIZ ' only matches if the filter is trimmed and compared case-insensitively; both
		// people have the surname Ruiz, which gives 2.
		assertEquals(2L, externas.numeroElementos(filtros));
		filtros.put("nombreBusq", "teres");
		assertEquals(List.of(dos.getId()), ids(externas.buscarElementosPaginados(filtros, 0, 5, null, null)));

		dos.setObservaciones("cerrada");
		externas.modify(dos);
		assertEquals("cerrada", externas.findById(dos.getId()).getObservaciones());
		externas.delete(dos.getId());
		// The name filter 'teres' is still set, so deleting Teresa's entity brings the count down
		// to 0.
		assertEquals(0L, externas.numeroElementos(filtros));

		assertEquals(List.of(), externas.validate(uno));
		uno.setTipoEntidadExterna("");
		List<MensajeValidacionDTO> mensajes = externas.validate(uno);
		assertEquals("Tipo entidad externa", mensajes.get(0).getCampo());
		assertEquals("Campo obligatorio", mensajes.get(0).getMensaje());
	}
}
