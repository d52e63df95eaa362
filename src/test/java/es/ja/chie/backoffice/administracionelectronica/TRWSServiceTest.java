/*
 * Spring Boot tests of the task-condition service on cases created in Trew@ through TrewaPrueba.
 * They load a task's conditions, record answers with persistirDatosTarea through responder, reload
 * them, and check the labels chosen from case type, phase and request type, plus the resolution of
 * a case. Every stored answer is checked by reloading, so the order load, answer, reload matters.
 * Phase-dependent checks first move the case with tramitar and copy the new phase description onto
 * the DTO, because the label follows the DTO passed in.
 */
package es.ja.chie.backoffice.administracionelectronica;

import static es.ja.chie.backoffice.administracionelectronica.TrewaPrueba.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TRWSService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.business.trws.condiciones.CondicionesTrewa;
import es.ja.chie.backoffice.dto.administracionelectronica.CondicionesTRWSDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

@SpringBootTest
class TRWSServiceTest {

	@Autowired
	private TRWSService trwsService;
	@Autowired
	private TrewaService trewaService;
	@Autowired
	private ExpedienteService expedienteService;

	/**
	 * Selection flags in the conditions' list order, for comparison against List.of.
	 */
	private static List<Boolean> seleccion(TareasTRWSDTO tarea) {
		return tarea.getCondicionesTarea().stream().map(CondicionesTRWSDTO::getCondicionSeleccionada).collect(Collectors.toList());
	}

	/**
	 * Sets case, verdict and observations ("J2 " plus the verdict), then sets the first
	 * seleccion.length flags by position and persists. Passing more flags than there are
	 * conditions fails at get(i).
	 */
	private TareasTRWSDTO responder(TareasTRWSDTO tarea, ExpedienteDTO exp, String cumple, Boolean... seleccion) throws Exception {
		tarea.setExpediente(exp);
		tarea.setCumple(cumple);
		tarea.setObservaciones("J2 " + cumple);
		for (int i = 0; i < seleccion.length; i++) {
			tarea.getCondicionesTarea().get(i).setCondicionSeleccionada(seleccion[i]);
		}
		trwsService.persistirDatosTarea(tarea);
		return tarea;
	}

	@Test
	void condicionesDeLasTareasDelExpediente() throws Exception {
		ExpedienteDTO exp = expediente(trewaService, expedienteService, "INSC_F_CS", "J2W0001S");
		TareasTRWSDTO tarea = trwsService.cargarCondicionesTarea(exp, "CONFORMIDAD_SOLICITUD", "1", null);
		// The label joins task name and case type: CONFORMIDAD_SOLICITUD plus "_" plus INSC_F_CS.
		assertEquals("CONFORMIDAD_SOLICITUD_INSC_F_CS", tarea.getEtiquetaTarea());
		assertEquals(List.of("La solicitud está firmada por el interesado o su representante", "Se acredita la identidad del solicitante",
				"Se acredita la representación"), tarea.getCondicionesTarea().stream().map(CondicionesTRWSDTO::getCondicion).collect(Collectors.toList()));
		assertEquals(List.of(false, false, false), seleccion(tarea));
		assertNull(tarea.getCumple());
		assertTrue(tarea.getDocumentosDTO().isEmpty());
		// With no answer stored yet, the verdict is null.
		assertNull(trwsService.expedienteCumpleTarea(exp));

		responder(tarea, exp, "S", true, false, true);
		tarea = trwsService.cargarCondicionesTarea(exp, "CONFORMIDAD_SOLICITUD", "1", null);
		assertEquals(List.of(true, false, true), seleccion(tarea));
		assertEquals("J2 S", tarea.getObservaciones());
		assertEquals("S", trwsService.expedienteCumpleTarea(exp));
		// Una segunda respuesta actualiza las guardadas
		responder(tarea, exp, "N", true, true, false);
		tarea = trwsService.cargarCondicionesTarea(exp, "CONFORMIDAD_SOLICITUD", "1", null);
		assertEquals(List.of(true, true, false), seleccion(tarea));
		assertEquals("N", trwsService.expedienteCumpleTareaFirstConditionConformidadSolicitud(exp));
		// Each condition's aportado mirrors its stored flag, T for true and F for false, in list
		// order.
		assertEquals(List.of("T", "T", "F"), trwsService.expedienteCumpleTareaList(exp, "CONFORMIDAD_SOLICITUD").stream()
				.map(TareasTRWSDTO::getAportado).collect(Collectors.toList()));
		// No answer for the documentation study has been stored yet.
		assertNull(trwsService.expedienteCumpleTareaFirstConditionEstudioDocumentacion(exp));

		// En la instrucción se estudia la documentación
		tramitar(exp.getXExpe(), 2);
		// The DTO still holds the phase it was built with, so the new phase description is copied
		// in before loading the study task.
		exp.setFaseExpedienteDescripcion(trewaService.obtenerExpediente(exp.getIdCadena()).getFaseExpedienteDescripcion());
		TareasTRWSDTO estudio = trwsService.cargarCondicionesTarea(exp, "ESTUDIO_DOCUMENTACION", "2", new TareasTRWSDTO());
		assertEquals("ESTUDIO_DOCUMENTACION_INSCRIPCION", estudio.getEtiquetaTarea());
		assertEquals(3, estudio.getCondicionesTarea().size());
		responder(estudio, exp, "S", true, true, true);
		assertEquals("S", trwsService.expedienteCumpleTareaFirstConditionEstudioDocumentacion(exp));
		// The flag is set on exp, which responder attached to estudio, before persisting. The
		// re-read back-office case must report it.
		exp.setInadmitido(true);
		trwsService.persistirEstudioDocumentacion(estudio);
		assertTrue(trwsService.obtenerDatosExpedienteBackoffice(exp.getIdCadena()).getInadmitido());
	}

	@Test
	void condicionSinSeleccionYTareaSinCondiciones() throws Exception {
		ExpedienteDTO exp = expediente(trewaService, expedienteService, "INSC_F_CS", "J2W0004S");
		TareasTRWSDTO tarea = trwsService.cargarCondicionesTarea(exp, "CONFORMIDAD_SOLICITUD", "1", null);
		// Una condición sin selección no está aportada, al guardarla la primera vez y al actualizarla
		responder(tarea, exp, "S", true, null, false);
		assertEquals(List.of("T", "F", "F"), trwsService.expedienteCumpleTareaList(exp, "CONFORMIDAD_SOLICITUD").stream()
				.map(TareasTRWSDTO::getAportado).collect(Collectors.toList()));
		// Reloads before answering so the save updates the stored rows. This time the null flag is
		// the first one.
		responder(trwsService.cargarCondicionesTarea(exp, "CONFORMIDAD_SOLICITUD", "1", null), exp, "N", null, true, true);
		assertEquals(List.of("F", "T", "T"), trwsService.expedienteCumpleTareaList(exp, "CONFORMIDAD_SOLICITUD").stream()
				.map(TareasTRWSDTO::getAportado).collect(Collectors.toList()));
		// Una tarea sin condiciones se carga sin ellas
		assertNull(trwsService.cargarCondicionesTarea(exp, "J2_SIN_CONDICIONES", "1", null).getCondicionesTarea());
	}

	@Test
	void etiquetaSegunFaseTipoYSolicitud() throws Exception {
		// This case is created without inicializarExpedienteAPartirDeTrewa, so tipo and the
		// request type are set on the DTO by hand.
		ExpedienteDTO exp = trewaService.obtenerExpediente(String.valueOf(
				trewaService.crearExpedienteAsociadoAInteresado(null, "INS_MOD_AE", null, "O", null, List.of(persona("J2W0002S", "SOLICITANT")))));
		exp.setTipo("INS_MOD_AE");
		exp.setTipoSolAE("REGISTROMEDIADORES_MODIFICACION");
		// For INS_MOD_AE the label ends in a suffix from the request type; MODIFICACION gives _M.
		assertEquals("CONFORMIDAD_SOLICITUD_INS_MOD_AE_M", trwsService.cargarCondicionesTarea(exp, "CONFORMIDAD_SOLICITUD", "1", null).getEtiquetaTarea());
		exp.setFaseExpedienteDescripcion("ACTOS DE INSTRUCCIÓN");
		exp.setTipoSolAE("REGISTROMEDIADORES_INSCRIPCION_OFICIO");
		// In the instruction phase the ESTUDIO_DOCUMENTACION label names the operation, and
		// INSCRIPCION_OFICIO yields INSCRIPCION.
		assertEquals("ESTUDIO_DOCUMENTACION_INSCRIPCION", trwsService.cargarCondicionesTarea(exp, "ESTUDIO_DOCUMENTACION", "2", null).getEtiquetaTarea());
		exp.setTipo("CAN_CS_AV");
		// Changing only the type to CAN_CS_AV switches the label to CANCELACION.
		assertEquals("ESTUDIO_DOCUMENTACION_CANCELACION", trwsService.cargarCondicionesTarea(exp, "ESTUDIO_DOCUMENTACION", "2", null).getEtiquetaTarea());
	}

	@Test
	void resolucionDelExpediente() throws Exception {
		ExpedienteDTO exp = expediente(trewaService, expedienteService, "INSC_J_CS", "J2W0003S");
		// Sin objetos relacionados no hay nada que resolver
		assertTrue(trwsService.ejecutarResolucionExpediente(exp).isEmpty());
		// The empty resolution leaves the case in its initial state.
		assertEquals("INICIADO_BACKOFFICE", expedienteService.findById(exp.getId()).getEstado());
		// Una inscripción aún no tiene mediador: se resuelve sobre uno nuevo
		exp.setIdsObjetosRelacionados(";");
		assertTrue(trwsService.cargarObjetoDTODelExpediente(exp).get(0) instanceof MediadorDTO);
		// One object is resolved, and the case moves from INICIADO_BACKOFFICE to RESUELTO.
		assertEquals(1, trwsService.ejecutarResolucionExpediente(exp).size());
		assertEquals("RESUELTO", expedienteService.findById(exp.getId()).getEstado());
	}

	@Test
	void condicionQueTrewaEvalua() {
		// Trew@ instancia la clase de condiciones y llama a su función, que responde 0 o 1
		Integer valor = new CondicionesTrewa().pruebaOcultarDocumento();
		// Either value is accepted; only the range is checked.
		assertTrue(valor == 0 || valor == 1);
	}
}
