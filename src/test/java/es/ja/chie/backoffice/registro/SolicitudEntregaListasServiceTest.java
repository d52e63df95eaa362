/*
 * Tests the request, VEA delivery, cancellation-list and modification-list services. Requests and
 * lists are reached through expedients saved here with fixed numbers, which tie a request or a
 * list entry to an entity. Each test saves its records, then checks the finders by person, entity,
 * expedient and type, including the null returned when nothing matches. Helpers save before
 * returning, so ids are set when tests read them.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import es.ja.chie.backoffice.api.service.administracionelectronica.EntregaVeaService;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registrolistacancelacion.ListaCancelacionService;
import es.ja.chie.backoffice.api.service.registrolistamodificacion.ListaModificacionService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrosolicitud.SolicitudService;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class SolicitudEntregaListasServiceTest {

	@Autowired
	private SolicitudService solicitudes;
	@Autowired
	private EntregaVeaService entregas;
	@Autowired
	private ListaCancelacionService cancelaciones;
	@Autowired
	private ListaModificacionService modificaciones;
	@Autowired
	private ExpedienteService expedientes;
	@Autowired
	private EntidadService entidades;
	@Autowired
	private PersonaService personas;
	@Autowired
	private DireccionService direcciones;

	private EntidadDTO entidad(String identificacion) {
		return EntidadesDePrueba.guardaEntidad(direcciones, personas, entidades, identificacion, "Olga", "MEDIADORES_ALTA");
	}

	/**
	 * The request is optional: the list test passes null and gets expedients tied to no request.
	 */
	private ExpedienteDTO expediente(long xExpe, EntidadDTO entidad, SolicitudDTO solicitud) {
		ExpedienteDTO e = new ExpedienteDTO();
		e.setXExpe(xExpe);
		e.setEntidad(entidad);
		e.setSolicitudEntidad(solicitud);
		e.setEstado("AC");
		expedientes.save(e);
		return e;
	}

	/**
	 * The request is saved before its person exists, then the person and that person's address are
	 * attached and written with modify.
	 */
	private SolicitudDTO solicitud(String identificacion, String tipo) {
		SolicitudDTO s = new SolicitudDTO();
		s.setTipoSolicitud(tipo);
		s.setEstado("AC");
		s.setEmail("olga@example.org");
		solicitudes.save(s);
		s.setPersona(EntidadesDePrueba.guardaPersona(direcciones, personas, identificacion, "Olga"));
		s.setDireccion(s.getPersona().getDireccion());
		solicitudes.modify(s);
		return s;
	}

	@Test
	void solicitudPorPersonaYPorEntidad() {
		SolicitudDTO uno = solicitud("73400001J", "INSCRIPCION");
		SolicitudDTO dos = solicitud("73400002J", "CANCELACION");
		EntidadDTO entidad = entidad("73400003J");
		expediente(7340001L, entidad, dos);
		// Two expedients tie the same request to the entity, yet the entity finder is expected to
		// list it only once.
		expediente(7340002L, entidad, dos);

		assertEquals("olga@example.org", solicitudes.findSolicitudByPersona(uno.getPersona().getId()).getEmail());
		assertEquals(List.of(dos.getId()), ids(solicitudes.findListadoSolicitudByEntidad(entidad.getId())));

		dos.setObservaciones("por correo");
		solicitudes.modify(dos);
		assertEquals("por correo", solicitudes.findById(dos.getId()).getObservaciones());
		solicitudes.delete(uno.getId());
		// Delete followed by findById is expected to give null.
		assertNull(solicitudes.findById(uno.getId()));
	}

	private EntregaDTO entrega(long idExpediente, String idVea) {
		EntregaDTO e = new EntregaDTO();
		e.setIdVea(idVea);
		e.setIdExpediente(idExpediente);
		e.setProcedimiento("IMAE");
		e.setFecha(LocalDateTime.of(2024, 5, 2, 10, 30));
		e.setXmlVea("<entrega/>");
		entregas.save(e);
		return e;
	}

	@Test
	void entregaGuardadaPorExpediente() {
		EntregaDTO primera = entrega(7341001L, "J3-VEA-1");
		EntregaDTO ultima = entrega(7341001L, "J3-VEA-2");
		// A delivery for another expedient, which must not be returned for 7341001.
		entrega(7341002L, "J3-VEA-3");

		EntregaDTO leida = entregas.findByIdExpediente(7341001L);
		// With two deliveries for one expedient, the finder is expected to return the one saved
		// last.
		assertEquals(ultima.getId(), leida.getId());
		assertEquals("J3-VEA-2", leida.getIdVea());
		assertEquals("<entrega/>", leida.getXmlVea());
		// The full date and time is expected to come back unchanged from the first delivery.
		assertEquals(LocalDateTime.of(2024, 5, 2, 10, 30), entregas.findById(primera.getId()).getFecha());
		// An expedient number with no delivery gives null, not an exception.
		assertNull(entregas.findByIdExpediente(7341003L));
	}

	@Test
	void listasDeCancelacionYModificacion() {
		EntidadDTO entidad = entidad("73420001J");
		ExpedienteDTO expediente = expediente(7342001L, entidad, null);
		ExpedienteDTO otro = expediente(7342002L, entidad, null);

		ListaCancelacionDTO cancelacion = new ListaCancelacionDTO();
		cancelacion.setNifNie("73420002J");
		cancelacion.setEntidad(entidad);
		cancelacion.setExpediente(expediente);
		cancelacion.setEstado("AC");
		cancelaciones.save(cancelacion);
		// Reloaded so the checks below see the stored record and reach the expedient number
		// through the relation.
		cancelacion = cancelaciones.findById(cancelacion.getId());
		// Mixed Long and String values in one List.of compare both fields in a single assertion.
		assertEquals(List.of(7342001L, "73420002J"), List.of(cancelacion.getExpediente().getXExpe(), cancelacion.getNifNie()));
		cancelacion.setEstMedEncontrado("S");
		cancelaciones.modify(cancelacion);
		assertEquals("S", cancelaciones.findById(cancelacion.getId()).getEstMedEncontrado());
		cancelaciones.delete(cancelacion.getId());
		assertNull(cancelaciones.findById(cancelacion.getId()));

		ListaModificacionDTO domicilio = modificacion(entidad, expediente, "MOD_DOMICILIO");
		ListaModificacionDTO nombre = modificacion(entidad, expediente, "MOD_DENOMINACION");
		// Same type as domicilio but on the other expedient, so the expedient-and-entity finders
		// must leave it out.
		modificacion(entidad, otro, "MOD_DOMICILIO");
		assertEquals(List.of(domicilio.getId(), nombre.getId()),
				ids(modificaciones.findByExpedienteAndEntidad(expediente.getId(), entidad.getId())));
		assertEquals(nombre.getId(), modificaciones
				.findByExpedienteAndEntidadAndTipoModificacion(expediente.getId(), entidad.getId(), "MOD_DENOMINACION").getId());
		// A type with no entry for this expedient and entity gives null.
		assertNull(modificaciones.findByExpedienteAndEntidadAndTipoModificacion(expediente.getId(), entidad.getId(), "MOD_OTROS"));
	}

	/**
	 * Each call saves a new entry, so several entries for one expedient and entity may coexist.
	 */
	private ListaModificacionDTO modificacion(EntidadDTO entidad, ExpedienteDTO expediente, String tipo) {
		ListaModificacionDTO m = new ListaModificacionDTO();
		m.setTipoModificacion(tipo);
		m.setEntidad(entidad);
		m.setExpediente(expediente);
		m.setEstado("AC");
		modificaciones.save(m);
		return m;
	}
}
