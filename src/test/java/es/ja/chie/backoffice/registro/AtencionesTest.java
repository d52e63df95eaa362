/*
 * Covers customer-service records and their links to mediators through AtencionClienteService and
 * AtencionMediadorService: save, read, modify, filtered and paged search, soft deletion by setting
 * estado to EL, hard deletion and validation. One test runs these steps in order, each reusing ids
 * assigned by the earlier saves.
 */
package es.ja.chie.backoffice.registro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import es.ja.chie.backoffice.api.service.registroatencioncliente.AtencionClienteService;
import es.ja.chie.backoffice.api.service.registroatencionmediador.AtencionMediadorService;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;
import es.ja.chie.backoffice.dto.registroatencionmediador.AtencionMediadorDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

/** Customer service departments and the mediators they serve. */
class AtencionesTest extends RegistroFixtureBase {

	@Autowired
	private AtencionClienteService atencionClienteService;
	@Autowired
	private AtencionMediadorService atencionMediadorService;

	/**
	 * Builds an unsaved active record of the given type with a fixture person and a uid() value as
	 * observations; a null type is used at the end to trigger validation.
	 */
	private AtencionClienteDTO atencion(String tipo) {
		AtencionClienteDTO atencion = new AtencionClienteDTO();
		atencion.setTipo(tipo);
		atencion.setPersona(persona());
		atencion.setObservaciones(uid());
		atencion.setEstado("AC");
		return atencion;
	}

	@Test
	void atencionesAlClienteYSusMediadores() throws Exception {
		AtencionClienteDTO departamento = atencion("TAC_DEPARTAMENTO");
		AtencionClienteDTO defensor = atencion("TAC_DEFENSOR");
		// The count is taken before saving so the check holds whatever rows already exist; page 0
		// of size 2 sorted by id descending then gives the two new records newest first, provided
		// nothing else is inserted meanwhile.
		long antes = atencionClienteService.numeroElementos(filtros());
		assertTrue(atencionClienteService.validateAndSave(departamento).esCorrecto());
		assertTrue(atencionClienteService.save(defensor));
		assertEquals(antes + 2, atencionClienteService.numeroElementos(filtros()));
		assertIds(atencionClienteService.buscarElementosPaginados(filtros(), 0, 2, "id", "DESCENDING"), defensor, departamento);

		AtencionClienteDTO leida = atencionClienteService.findById(departamento.getId());
		assertEquals(departamento.getPersona().getId(), leida.getPersona().getId());
		leida.setTipoEstado("TEA_SUSPENDIDO");
		atencionClienteService.modify(leida);
		assertEquals("TEA_SUSPENDIDO", atencionClienteService.findById(departamento.getId()).getTipoEstado());

		MediadorDTO mediador = mediador();
		AtencionMediadorDTO primera = new AtencionMediadorDTO();
		primera.setAtencionCliente(departamento);
		primera.setMediador(mediador);
		primera.setEstado("AC");
		AtencionMediadorDTO segunda = new AtencionMediadorDTO();
		segunda.setAtencionCliente(defensor);
		segunda.setMediador(mediador);
		segunda.setEstado("AC");
		assertTrue(atencionMediadorService.save(primera) && atencionMediadorService.save(segunda));
		assertEquals(defensor.getId(), atencionMediadorService.findById(segunda.getId()).getAtencionCliente().getId());
		// The idMediador filter limits the search to the links of this test's mediator.
		Map<String, Object> delMediador = filtros("idMediador", mediador.getId());
		assertIds(atencionMediadorService.buscarElementosPaginados(delMediador, 0, 10, "id", "ASCENDING"), primera, segunda);
		// Marking the second link EL drops the filtered count from 2 to 1 and removes it from
		// listaNoEliminadas over findAll.
		segunda.setEstado("EL");
		atencionMediadorService.modify(segunda);
		assertEquals(1L, atencionMediadorService.numeroElementos(delMediador));
		assertIds(atencionMediadorService.listaNoEliminadas(atencionMediadorService.findAll()).stream()
				.filter(a -> mediador.getId().equals(a.getMediador().getId())).toList(), primera);
		atencionMediadorService.delete(segunda.getId());
		assertNull(atencionMediadorService.findById(segunda.getId()));

		defensor.setEstado("EL");
		atencionClienteService.modify(defensor);
		// findById still returns the EL record, and listaNoEliminadas keeps only leida from the
		// two.
		assertIds(atencionClienteService.listaNoEliminadas(List.of(atencionClienteService.findById(defensor.getId()), leida)), leida);
		atencionClienteService.delete(defensor.getId());
		assertNull(atencionClienteService.findById(defensor.getId()));

		AtencionClienteDTO sinTipo = atencion(null);
		// Validation rejects the missing type with one message and leaves the id null, so nothing
		// was saved.
		assertEquals(List.of("Tipo: Campo obligatorio"), mensajes(atencionClienteService.validateAndSave(sinTipo)));
		assertNull(sinTipo.getId());
	}
}
