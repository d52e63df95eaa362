/*
 * Tests the services that attach records to an entity: entity milestones, responsible
 * administrators and their own milestones, control measures and personal-means data. Each test
 * builds a fresh entity with the inherited helpers (entidad, expediente, persona, fecha, filtros),
 * stores records with validateAndSave or save, and then checks read-back, modify, paged search and
 * counts through filter maps. The tests also check that an end date drops a milestone from the
 * active finders, that estado 'EL' drops a record from listaNoEliminadas and from the counts, and
 * that an invalid record returns its messages and gets no id.
 */
package es.ja.chie.backoffice.registro;

import static es.ja.chie.backoffice.registro.EntidadesDePrueba.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import es.ja.chie.backoffice.api.service.registroHitoMiembro.HitoMiembroService;
import es.ja.chie.backoffice.api.service.registroadministradorresponsable.AdministradorResponsableService;
import es.ja.chie.backoffice.api.service.registrohito.HitoEntidadService;
import es.ja.chie.backoffice.api.service.registromedidacontrol.MedidaControlService;
import es.ja.chie.backoffice.api.service.registromediopersonal.MedioPersonalService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.dto.mediopersonal.MedioPersonalDTO;
import es.ja.chie.backoffice.dto.registroHito.HitoEntidadDTO;
import es.ja.chie.backoffice.dto.registroHitoMiembro.HitoMiembroDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromedidascontrol.MedidaControlDTO;

/** Milestones of an entity, its responsible administrators and their milestones, control measures and personal means. */
class HitosYMiembrosTest extends RegistroFixtureBase {

	@Autowired
	private HitoEntidadService hitoEntidadService;
	@Autowired
	private AdministradorResponsableService administradorResponsableService;
	@Autowired
	private HitoMiembroService hitoMiembroService;
	@Autowired
	private MedidaControlService medidaControlService;
	@Autowired
	private MedioPersonalService medioPersonalService;

	/**
	 * Builds an unsaved active milestone dated 2022-05-10; a null tipoModificacion passes
	 * validation for TH_I, as the inscription below shows.
	 */
	private HitoEntidadDTO hito(EntidadDTO entidad, ExpedienteDTO expediente, String tipo, String tipoModificacion) {
		HitoEntidadDTO hito = new HitoEntidadDTO();
		hito.setEntidad(entidad);
		hito.setExpediente(expediente);
		hito.setTipoHito(tipo);
		hito.setTipoModificacion(tipoModificacion);
		hito.setFechaHito(fecha(2022, 5, 10));
		hito.setEstado("AC");
		return hito;
	}

	@Test
	void hitosDeUnaEntidad() throws Exception {
		EntidadDTO entidad = entidad();
		ExpedienteDTO expediente = expediente(entidad);
		HitoEntidadDTO inscripcion = hito(entidad, expediente, "TH_I", null);
		HitoEntidadDTO modificacion = hito(entidad, expediente, "TH_M", "TM_DOMICILIO");
		// Both milestones must pass validation, and a successful validateAndSave sets the id that
		// the lookups below use.
		assertTrue(hitoEntidadService.validateAndSave(inscripcion).esCorrecto());
		assertTrue(hitoEntidadService.validateAndSave(modificacion).esCorrecto());

		HitoEntidadDTO leido = hitoEntidadService.findById(modificacion.getId());
		assertEquals("Modificación", leido.getTipoHitoDto().getValor());
		// The read DTO gives the mediator's full name as the first name followed by both surnames
		// of the person behind the entity.
		assertEquals("Ana Ruiz Gil", leido.getNombreCompletoMediador());
		// The milestone lists its expedients, which here is exactly the one it was saved with.
		assertEquals(List.of(expediente.getId()), ids(leido.getExpedientes()));
		// An end date keeps the milestone in the by-expedient list but removes it from the active
		// list, so only the inscription is left there.
		leido.setFechaBajaHito(fecha(2023, 1, 1));
		hitoEntidadService.modify(leido);
		assertIds(hitoEntidadService.findHitosByIdExpediente(expediente.getId()), inscripcion, modificacion);
		assertIds(hitoEntidadService.findHitosActivosByIdExpediente(expediente.getId()), inscripcion);

		// The screen's type column filters by the description ("modif" is TH_M) or by the key itself.
		Map<String, Object> porDescripcion = filtros("idEntidad", entidad.getId(), "hito.tipoHitoDto.valor", "modif");
		assertEquals(1L, hitoEntidadService.numeroElementos(porDescripcion));
		// With one match, sorting by fechaHito returns just the modification.
		assertIds(hitoEntidadService.buscarElementosPaginados(porDescripcion, 0, 10, "fechaHito", "ASCENDING"), modificacion);
		// "ción" is in every type's description: the last one (Cancelación, TH_C) is taken, and this entity has none.
		assertEquals(0L, hitoEntidadService.numeroElementos(filtros("idEntidad", entidad.getId(), "hito.tipoHitoDto.valor", "ción")));
		// ' th_i ' has to be trimmed and compared case-insensitively with the type key to match
		// the inscription.
		assertIds(hitoEntidadService.buscarElementosPaginados(filtros("idEntidad", entidad.getId(), "tipoHitoBusq", " th_i "), 0, 10, null, null), inscripcion);
		// With only the entity filter both milestones are returned, and descending tipoHito puts
		// TH_M before TH_I.
		assertIds(hitoEntidadService.buscarElementosPaginados(filtros("idEntidad", entidad.getId()), 0, 10, "tipoHito", "DESCENDING"), modificacion, inscripcion);

		// EL is a soft removal: listaNoEliminadas drops the record and numeroElementos stops
		// counting it, but the record remains until delete.
		inscripcion.setEstado("EL");
		hitoEntidadService.modify(inscripcion);
		assertIds(hitoEntidadService.listaNoEliminadas(hitoEntidadService.findHitosByIdExpediente(expediente.getId())), modificacion);
		assertEquals(1L, hitoEntidadService.numeroElementos(filtros("idEntidad", entidad.getId())));
		hitoEntidadService.delete(inscripcion.getId());
		assertNull(hitoEntidadService.findById(inscripcion.getId()));

		// For TH_M a blank tipoModificacion counts as missing, and the year 1850 is rejected as a
		// date; the two messages come back in this order.
		HitoEntidadDTO sinModificacion = hito(entidad, expediente, "TH_M", " ");
		sinModificacion.setFechaHito(fecha(1850, 1, 1));
		assertEquals(List.of("Tipo de modificación: Campo obligatorio", "Fecha del hito: Fecha no válida"),
				mensajes(hitoEntidadService.validateAndSave(sinModificacion)));
		// With an empty type only the type message is returned, so the null tipoModificacion is
		// not reported.
		assertEquals(List.of("Tipo de hito: Campo obligatorio"),
				mensajes(hitoEntidadService.validateAndSave(hito(entidad, expediente, "", null))));
		// A failed validateAndSave stores nothing, so no id is set.
		assertNull(sinModificacion.getId());
	}

	/**
	 * Builds an unsaved active president, appointed 2020-06-01, on a new person from the base
	 * helper and in the given organo.
	 */
	private AdministradorResponsableDTO administrador(EntidadDTO entidad, String organo) {
		AdministradorResponsableDTO administrador = new AdministradorResponsableDTO();
		administrador.setEntidad(entidad);
		administrador.setPersona(persona());
		administrador.setOrgano(organo);
		administrador.setCargo("CARGO_PRESIDENTE");
		administrador.setFechaNombramiento(fecha(2020, 6, 1));
		administrador.setEstado("AC");
		return administrador;
	}

	private HitoMiembroDTO hitoMiembro(AdministradorResponsableDTO administrador, String tipo) {
		HitoMiembroDTO hito = new HitoMiembroDTO();
		hito.setAdministradorResponsable(administrador);
		hito.setTipoHito(tipo);
		hito.setFechaHito(fecha(2021, 1, 1));
		hito.setEstado("AC");
		return hito;
	}

	@Test
	void administradoresYSusHitos() throws Exception {
		EntidadDTO entidad = entidad();
		AdministradorResponsableDTO consejero = administrador(entidad, "ORG_CONSEJO");
		AdministradorResponsableDTO unico = administrador(entidad, "ORG_UNICO");
		// validateAndSave returns a result object and save returns a boolean; both store the
		// record and set its id.
		assertTrue(administradorResponsableService.validateAndSave(consejero).esCorrecto());
		assertTrue(administradorResponsableService.save(unico));
		AdministradorResponsableDTO leido = administradorResponsableService.findById(consejero.getId());
		assertEquals(consejero.getPersona().getId(), leido.getPersona().getId());
		leido.setCargo("CARGO_VOCAL");
		administradorResponsableService.modify(leido);
		assertEquals("CARGO_VOCAL", administradorResponsableService.findById(consejero.getId()).getCargo());
		// The organo filter separates the two administrators: ORG_UNICO returns only unico, and
		// ORG_CONSEJO counts one.
		assertIds(administradorResponsableService.buscarElementosPaginados(
				filtros("idEntidad", entidad.getId(), "organo", "ORG_UNICO"), 0, 10, "organo", "ASCENDING"), unico);
		assertEquals(1L, administradorResponsableService.numeroElementos(filtros("idEntidad", entidad.getId(), "organo", "ORG_CONSEJO")));

		HitoMiembroDTO nombramiento = hitoMiembro(consejero, "THM_NOMBRAMIENTO");
		HitoMiembroDTO cese = hitoMiembro(consejero, "THM_CESE");
		// The end date on the cessation keeps it out of the active finders; the appointment has no
		// end date.
		cese.setFechaBajaHito(fecha(2022, 1, 1));
		assertTrue(hitoMiembroService.save(nombramiento) && hitoMiembroService.save(cese));
		assertIds(hitoMiembroService.findHitosMiembrosByIdAdministradorResponsable(consejero.getId()), nombramiento, cese);
		assertIds(hitoMiembroService.findHitosMiembrosActivosByIdAdministradorResponsable(consejero.getId()), nombramiento);
		// The active lookup by type finds the appointment, described as 'Nombramiento'; THM_CESE
		// finds nothing because its only milestone has ended.
		HitoMiembroDTO activo = hitoMiembroService.findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(consejero.getId(), "THM_NOMBRAMIENTO");
		assertEquals("Nombramiento", activo.getTipoHitoMiembroDto().getValor());
		assertNull(hitoMiembroService.findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(consejero.getId(), "THM_CESE"));
		assertIds(hitoMiembroService.buscarElementosPaginados(filtros("idAdministradorResponsable", consejero.getId(),
				"hito.tipoHitoMiembroDto.valor", "cese"), 0, 10, "fechaHito", "ASCENDING"), cese);
		// Among this administrator's milestones, 'nombra' in tipoHitoBusq matches only the
		// appointment.
		assertEquals(1L, hitoMiembroService.numeroElementos(
				filtros("idAdministradorResponsable", consejero.getId(), "tipoHitoBusq", "nombra")));
		// Setting EL is enough for the active lookup to return null, even though there is no end
		// date.
		nombramiento.setEstado("EL");
		hitoMiembroService.modify(nombramiento);
		assertNull(hitoMiembroService.findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(consejero.getId(), "THM_NOMBRAMIENTO"));
		assertIds(hitoMiembroService.listaNoEliminadas(hitoMiembroService.findHitosMiembrosByIdAdministradorResponsable(consejero.getId())), cese);
		hitoMiembroService.delete(nombramiento.getId());
		assertNull(hitoMiembroService.findById(nombramiento.getId()));

		unico.setEstado("EL");
		administradorResponsableService.modify(unico);
		// The list combines the earlier read with a fresh read of unico, so listaNoEliminadas
		// filters on the stored EL state.
		assertIds(administradorResponsableService.listaNoEliminadas(List.of(leido, administradorResponsableService.findById(unico.getId()))), leido);
		administradorResponsableService.delete(unico.getId());
		assertNull(administradorResponsableService.findById(unico.getId()));

		// An empty DTO gives three required-field messages in a fixed order and is not stored.
		AdministradorResponsableDTO vacio = new AdministradorResponsableDTO();
		assertEquals(List.of("Órgano: Campo obligatorio", "Cargo: Campo obligatorio", "Datos identificativos: Campo obligatorio"),
				mensajes(administradorResponsableService.validateAndSave(vacio)));
		assertNull(vacio.getId());
	}

	@Test
	void medidasDeControlYMediosPersonales() throws Exception {
		EntidadDTO entidad = entidad();
		// The second measure starts earlier and has an end date, so ascending fechaInicio lists it
		// before the first.
		MedidaControlDTO primera = new MedidaControlDTO();
		primera.setEntidad(entidad);
		primera.setDescripcion("Auditoría");
		primera.setFechaInicio(fecha(2021, 1, 1));
		primera.setEstado("AC");
		MedidaControlDTO segunda = new MedidaControlDTO();
		segunda.setEntidad(entidad);
		segunda.setDescripcion("Inspección");
		segunda.setFechaInicio(fecha(2020, 1, 1));
		segunda.setFechaFin(fecha(2020, 12, 31));
		segunda.setEstado("AC");
		assertTrue(medidaControlService.validateAndSave(primera).esCorrecto());
		assertTrue(medidaControlService.validateAndSave(segunda).esCorrecto());
		MedidaControlDTO leida = medidaControlService.findById(primera.getId());
		// publicidad must survive modify and a fresh read.
		leida.setPublicidad(true);
		medidaControlService.modify(leida);
		assertTrue(medidaControlService.findById(primera.getId()).isPublicidad());
		Map<String, Object> deLaEntidad = filtros("idEntidad", entidad.getId());
		assertIds(medidaControlService.buscarElementosPaginados(deLaEntidad, 0, 10, "fechaInicio", "ASCENDING"), segunda, primera);
		// After the second measure is marked EL, the entity filter counts only the first one.
		segunda.setEstado("EL");
		medidaControlService.modify(segunda);
		assertEquals(1L, medidaControlService.numeroElementos(deLaEntidad));
		assertIds(medidaControlService.listaNoEliminadas(List.of(leida, medidaControlService.findById(segunda.getId()))), leida);
		medidaControlService.delete(segunda.getId());
		assertNull(medidaControlService.findById(segunda.getId()));
		MedidaControlDTO mala = new MedidaControlDTO();
		mala.setFechaInicio(fecha(2021, 1, 1));
		mala.setFechaFin(fecha(2020, 1, 1));
		assertEquals(List.of("Descripción: Campo obligatorio", "Fecha de fin: No puede ser anterior a la fecha de inicio"),
				mensajes(medidaControlService.validateAndSave(mala)));
		assertNull(mala.getId());

		// Two yearly snapshots of staff figures; one is stored through validateAndSave and the
		// other through plain save.
		MedioPersonalDTO datos2021 = new MedioPersonalDTO();
		datos2021.setEntidad(entidad);
		datos2021.setFechaDatos(fecha(2021, 12, 31));
		datos2021.setNumeroEmpleado2(4);
		datos2021.setEstado("AC");
		MedioPersonalDTO datos2022 = new MedioPersonalDTO();
		datos2022.setEntidad(entidad);
		datos2022.setFechaDatos(fecha(2022, 12, 31));
		datos2022.setNumeroEmpleado2(6);
		datos2022.setEstado("AC");
		assertTrue(medioPersonalService.validateAndSave(datos2021).esCorrecto());
		assertTrue(medioPersonalService.save(datos2022));
		MedioPersonalDTO leido = medioPersonalService.findById(datos2021.getId());
		leido.setNumeroEmpleado3(2);
		medioPersonalService.modify(leido);
		assertEquals(2, medioPersonalService.findById(datos2021.getId()).getNumeroEmpleado3());
		// Descending fechaDatos puts the 2022 data before the 2021 data.
		assertIds(medioPersonalService.buscarElementosPaginados(deLaEntidad, 0, 10, "fechaDatos", "DESCENDING"), datos2022, datos2021);
		datos2022.setEstado("EL");
		medioPersonalService.modify(datos2022);
		assertEquals(1L, medioPersonalService.numeroElementos(deLaEntidad));
		assertIds(medioPersonalService.listaNoEliminadas(List.of(leido, medioPersonalService.findById(datos2022.getId()))), leido);
		medioPersonalService.delete(datos2022.getId());
		assertNull(medioPersonalService.findById(datos2022.getId()));
		// The date 1899-12-31 is rejected, that is the only message for this otherwise empty DTO,
		// and the DTO stays unsaved.
		MedioPersonalDTO fueraDeRango = new MedioPersonalDTO();
		fueraDeRango.setFechaDatos(fecha(1899, 12, 31));
		assertEquals(List.of("Fecha de los datos: Fecha no válida"), mensajes(medioPersonalService.validateAndSave(fueraDeRango)));
		assertNull(fueraDeRango.getId());
	}
}
