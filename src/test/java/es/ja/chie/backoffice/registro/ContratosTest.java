/*
 * Covers policies, contracts, and the branches and products of a contract through their registry
 * services, each test building fresh records on a fixture mediator. Each follows save by
 * validateAndSave and by save, read back and modify, filtered and paged search, soft deletion by
 * setting estado to EL, hard deletion, and where present the validation messages of an invalid
 * record. Searches are narrowed with idMediador or idContrato so other rows do not affect counts.
 */
package es.ja.chie.backoffice.registro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import es.ja.chie.backoffice.api.service.registrocontrato.ContratoService;
import es.ja.chie.backoffice.api.service.registrocontratoproducto.ContratoProductoService;
import es.ja.chie.backoffice.api.service.registrocontratoramo.contratoRamoService;
import es.ja.chie.backoffice.api.service.registropoliza.PolizaService;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.dto.registrocontratoproducto.ContratoProductoDTO;
import es.ja.chie.backoffice.dto.registrocontratoramo.ContratoRamoDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropoliza.PolizaDTO;

/** Policies, contracts, and the branches and products of a contract. */
class ContratosTest extends RegistroFixtureBase {

	@Autowired
	private PolizaService polizaService;
	@Autowired
	private ContratoService contratoService;
	@Autowired
	private contratoRamoService contratoRamoService;
	@Autowired
	private ContratoProductoService contratoProductoService;

	/**
	 * Builds an unsaved active policy with capital 1000.00 starting 2020-01-01; the invalid
	 * policy's end date is compared with that start.
	 */
	private PolizaDTO poliza(MediadorDTO mediador, String codigo, String tipo) {
		PolizaDTO poliza = new PolizaDTO();
		poliza.setMediador(mediador);
		poliza.setCodigo(codigo);
		poliza.setTipoPoliza(tipo);
		poliza.setCapital(new BigDecimal("1000.00"));
		poliza.setFechaInicio(fecha(2020, 1, 1));
		poliza.setEstado("AC");
		return poliza;
	}

	@Test
	void polizasDeUnMediador() throws Exception {
		MediadorDTO mediador = mediador();
		String codigo = uid();
		PolizaDTO rc = poliza(mediador, codigo + "A", "TP_RC");
		PolizaDTO cp = poliza(mediador, codigo + "B", "TP_CP");
		assertTrue(polizaService.validateAndSave(rc).esCorrecto());
		assertTrue(polizaService.save(cp));

		PolizaDTO leida = polizaService.findById(rc.getId());
		assertEquals(codigo + "A", leida.getCodigo());
		assertEquals(mediador.getId(), leida.getMediador().getId());
		leida.setCapital(new BigDecimal("2500.00"));
		polizaService.modify(leida);
		// compareTo is used because BigDecimal.equals also compares scale, so 2500 and 2500.00
		// would differ.
		assertEquals(0, new BigDecimal("2500").compareTo(polizaService.findById(rc.getId()).getCapital()));

		// The mediator's policies, sorted by code; responsibility keeps its type, capacity excludes it.
		Map<String, Object> delMediador = filtros("idMediador", mediador.getId());
		assertEquals(2L, polizaService.numeroElementos(delMediador));
		// Codes end in A for rc and B for cp, so descending gives cp then rc, and page 1 of size 1
		// in ascending order holds the second code, B.
		assertIds(polizaService.buscarElementosPaginados(delMediador, 0, 10, "codigo", "DESCENDING"), cp, rc);
		assertIds(polizaService.buscarElementosPaginados(delMediador, 1, 1, "codigo", "ASCENDING"), cp);
		assertIds(polizaService.buscarElementosPaginados(
				filtros("idMediador", mediador.getId(), "tipoPolizaResponsabilidad", "TP_RC"), 0, 10, null, null), rc);
		assertIds(polizaService.buscarElementosPaginados(
				filtros("idMediador", mediador.getId(), "tipoPolizaCapacidad", "TP_RC"), 0, 10, null, null), cp);

		// A policy marked deleted leaves the search and the not-deleted list; a deleted one is gone.
		cp.setEstado("EL");
		polizaService.modify(cp);
		assertEquals(1L, polizaService.numeroElementos(delMediador));
		assertIds(polizaService.listaNoEliminadas(List.of(polizaService.findById(rc.getId()), polizaService.findById(cp.getId()))), rc);
		polizaService.delete(rc.getId());
		assertNull(polizaService.findById(rc.getId()));

		// A blank type counts as missing and an end date of 2019-12-31 falls before the 2020-01-01
		// start, so validation returns both messages in this order and saves nothing.
		PolizaDTO mala = poliza(mediador, uid(), " ");
		mala.setFechaFin(fecha(2019, 12, 31));
		ResultadoDTO resultado = polizaService.validateAndSave(mala);
		assertEquals(List.of("Tipo: Campo obligatorio", "Fecha de fin: No puede ser anterior a la fecha de inicio"),
				mensajes(resultado));
		assertNull(mala.getId());
	}

	/**
	 * Builds an unsaved active contract of the given type starting 2021-03-01, the date the
	 * invalid contracts' other dates are checked against.
	 */
	private ContratoDTO contrato(MediadorDTO mediador, String tipo) {
		ContratoDTO contrato = new ContratoDTO();
		contrato.setMediador(mediador);
		contrato.setTipoContrato(tipo);
		contrato.setFechaInicio(fecha(2021, 3, 1));
		contrato.setEstado("AC");
		return contrato;
	}

	@Test
	void contratosDeUnMediador() throws Exception {
		MediadorDTO mediador = mediador();
		ContratoDTO agencia = contrato(mediador, "TC_AGENCIA");
		ContratoDTO colaboracion = contrato(mediador, "TC_COLABORACION");
		assertTrue(contratoService.validateAndSave(agencia).esCorrecto());
		assertTrue(contratoService.save(colaboracion));

		ContratoDTO leido = contratoService.findById(agencia.getId());
		assertEquals("TC_AGENCIA", leido.getTipoContrato());
		// A newly saved contract reads back with registroREEF false; after modify with
		// usuarioCreacion set to SYSTEM_MIGRACION_REF it reads back true, so the flag follows that
		// creator value.
		assertEquals(false, leido.isRegistroREEF());
		leido.setPactoDomicilio(true);
		leido.setUsuarioCreacion("SYSTEM_MIGRACION_REF");
		contratoService.modify(leido);
		leido = contratoService.findById(agencia.getId());
		assertTrue(leido.isPactoDomicilio());
		assertTrue(leido.isRegistroREEF());

		// The type filter is a trimmed, case-insensitive "contains".
		assertIds(contratoService.buscarElementosPaginados(filtros("idMediador", mediador.getId()), 0, 10, "tipoContrato", "ASCENDING"),
				agencia, colaboracion);
		assertEquals(1L, contratoService.numeroElementos(filtros("idMediador", mediador.getId(), "tipoContrato", " colab ")));

		colaboracion.setEstado("EL");
		contratoService.modify(colaboracion);
		assertIds(contratoService.buscarElementosPaginados(filtros("idMediador", mediador.getId()), 0, 10, null, null), agencia);
		// leido has agencia's id, so it is the record kept; the EL contract returned by findById
		// is filtered out.
		assertIds(contratoService.listaNoEliminadas(List.of(contratoService.findById(colaboracion.getId()), leido)), agencia);
		contratoService.delete(colaboracion.getId());
		assertNull(contratoService.findById(colaboracion.getId()));

		// An empty type plus an end date of 2021-02-01 and a notification date of 2021-01-01, both
		// before the 2021-03-01 start, give three messages in this order.
		ContratoDTO malo = contrato(mediador, "");
		malo.setFechaFin(fecha(2021, 2, 1));
		malo.setFechaNotificacion(fecha(2021, 1, 1));
		assertEquals(List.of("Tipo contrato: Campo obligatorio", "Fecha de fin: No puede ser anterior a la fecha de inicio",
				"Fecha de notificación: No puede ser anterior a la fecha de inicio"), mensajes(contratoService.validateAndSave(malo)));
		// A fresh contract has no end or notification date, so a null start yields only the
		// missing-start message.
		malo = contrato(mediador, "TC_AGENCIA");
		malo.setFechaInicio(null);
		assertEquals(List.of("Fecha inicio: Campo obligatorio"), mensajes(contratoService.validateAndSave(malo)));
		assertNull(malo.getId());
	}

	@Test
	void ramosYProductosDeUnContrato() {
		MediadorDTO mediador = mediador();
		ContratoDTO contrato = contrato(mediador, "TC_AGENCIA");
		contratoService.save(contrato);
		ContratoDTO otro = contrato(mediador, "TC_AGENCIA");
		contratoService.save(otro);

		ContratoRamoDTO vida = new ContratoRamoDTO();
		vida.setContrato(contrato);
		vida.setTipoRamo("RAMO_VIDA");
		vida.setEstado("AC");
		ContratoRamoDTO noVida = new ContratoRamoDTO();
		noVida.setContrato(contrato);
		noVida.setTipoRamo("RAMO_NO_VIDA");
		noVida.setEstado("AC");
		// ajeno belongs to the other contract and checks that the per-contract lookup and the
		// idContrato filter leave it out.
		ContratoRamoDTO ajeno = new ContratoRamoDTO();
		ajeno.setContrato(otro);
		ajeno.setTipoRamo("RAMO_VIDA");
		ajeno.setEstado("AC");
		assertTrue(contratoRamoService.save(vida) && contratoRamoService.save(noVida) && contratoRamoService.save(ajeno));

		assertIds(contratoRamoService.findListRamosByContrato(contrato.getId()), vida, noVida);
		assertEquals(contrato.getId(), contratoRamoService.findById(vida.getId()).getContrato().getId());
		Map<String, Object> delContrato = filtros("idContrato", contrato.getId());
		assertEquals(2L, contratoRamoService.numeroElementos(delContrato));
		// RAMO_NO_VIDA sorts before RAMO_VIDA, so ascending by tipoRamo gives noVida then vida.
		assertIds(contratoRamoService.buscarElementosPaginados(delContrato, 0, 10, "tipoRamo", "ASCENDING"), noVida, vida);
		vida.setEstado("EL");
		contratoRamoService.modify(vida);
		assertIds(contratoRamoService.findListRamosByContrato(contrato.getId()), noVida);
		assertEquals(1L, contratoRamoService.numeroElementos(delContrato));
		contratoRamoService.delete(vida.getId());
		assertNull(contratoRamoService.findById(vida.getId()));

		ContratoProductoDTO auto = new ContratoProductoDTO();
		auto.setContrato(contrato);
		auto.setNombre("Automóvil");
		auto.setEstado("AC");
		ContratoProductoDTO hogar = new ContratoProductoDTO();
		hogar.setContrato(contrato);
		hogar.setNombre("Hogar");
		hogar.setEstado("AC");
		// Products are counted and paged with no filter, so the count is taken before saving and
		// the last two by id are the new ones.
		long antes = contratoProductoService.numeroElementos(filtros());
		assertTrue(contratoProductoService.save(auto) && contratoProductoService.save(hogar));
		assertEquals(antes + 2, contratoProductoService.numeroElementos(filtros()));
		assertIds(contratoProductoService.buscarElementosPaginados(filtros(), 0, 2, "id", "DESCENDING"), hogar, auto);
		assertIds(contratoProductoService.findListProductoByContrato(contrato.getId()), auto, hogar);
		// Name and estado change in one modify: findById still returns the EL product with its new
		// name, while findListProductoByContrato and listaNoEliminadas leave it out.
		auto.setNombre("Auto");
		auto.setEstado("EL");
		contratoProductoService.modify(auto);
		assertIds(contratoProductoService.findListProductoByContrato(contrato.getId()), hogar);
		assertEquals("Auto", contratoProductoService.findById(auto.getId()).getNombre());
		assertIds(contratoProductoService.listaNoEliminadas(List.of(contratoProductoService.findById(auto.getId()), hogar)), hogar);
		contratoProductoService.delete(hogar.getId());
		assertNull(contratoProductoService.findById(hogar.getId()));
	}
}
