/*
 * Tests the regulation, article, sanction, sanction-article and sanctioned-entity services. Each
 * step saves records, reads them back, changes one, marks one "EL" and deletes one. The services
 * share one database with other data, so counts are checked against a baseline read before saving,
 * and names carry uid() to stay distinct. The sanction test uses parents saved earlier in it (a
 * regulation and its article, then an entity from the fixture base), and it removes each
 * sanctioned-entity link before the sanction that link points to.
 */
package es.ja.chie.backoffice.registro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import es.ja.chie.backoffice.api.service.registroarticulonormativa.ArticuloNormativaService;
import es.ja.chie.backoffice.api.service.registroarticulosancion.ArticuloSancionService;
import es.ja.chie.backoffice.api.service.registronormativa.NormativaService;
import es.ja.chie.backoffice.api.service.registrosancionentidad.SancionEntidadService;
import es.ja.chie.backoffice.api.service.registrosanciones.SancionService;
import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;
import es.ja.chie.backoffice.dto.registroarticulosancion.ArticuloSancionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;
import es.ja.chie.backoffice.dto.registrosancionentidad.SancionEntidadDTO;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;

/** Regulations and their articles, sanctions with the articles they apply and the entities sanctioned. */
class SancionesNormativaTest extends RegistroFixtureBase {

	@Autowired
	private NormativaService normativaService;
	@Autowired
	private ArticuloNormativaService articuloNormativaService;
	@Autowired
	private SancionService sancionService;
	@Autowired
	private ArticuloSancionService articuloSancionService;
	@Autowired
	private SancionEntidadService sancionEntidadService;

	/**
	 * Returns an unsaved DTO so the caller can assert on the boolean returned by save.
	 */
	private NormativaDTO normativa(String nombre) {
		NormativaDTO normativa = new NormativaDTO();
		normativa.setNombre(nombre);
		normativa.setEstado("AC");
		return normativa;
	}

	/**
	 * Also unsaved; the title is built from the code, so code "2" gives "Artículo 2".
	 */
	private ArticuloNormativaDTO articulo(NormativaDTO normativa, String codigo) {
		ArticuloNormativaDTO articulo = new ArticuloNormativaDTO();
		articulo.setNormativa(normativa);
		articulo.setCodigo(codigo);
		articulo.setTitulo("Artículo " + codigo);
		articulo.setEstado("AC");
		return articulo;
	}

	@Test
	void normativasYSusArticulos() {
		NormativaDTO ley = normativa("Ley " + uid());
		NormativaDTO reglamento = normativa("Reglamento " + uid());
		// Baseline with an empty filter map, so the later checks are relative (antes + 2, antes +
		// 1) and rows from other tests do not matter.
		long antes = normativaService.numeroElementos(filtros());
		assertTrue(normativaService.save(ley) && normativaService.save(reglamento));
		assertEquals(antes + 2, normativaService.numeroElementos(filtros()));
		// The two newest ids by DESCENDING sort are the two just saved, reglamento last saved and
		// so first.
		assertIds(normativaService.buscarElementosPaginados(filtros(), 0, 2, "id", "DESCENDING"), reglamento, ley);
		NormativaDTO leida = normativaService.findById(ley.getId());
		leida.setDescripcion("Distribución de seguros");
		normativaService.modify(leida);
		assertEquals("Distribución de seguros", normativaService.findById(ley.getId()).getDescripcion());

		ArticuloNormativaDTO art1 = articulo(ley, "1");
		ArticuloNormativaDTO art2 = articulo(ley, "2");
		assertTrue(articuloNormativaService.save(art1) && articuloNormativaService.save(art2));
		// Saved last, so it is the newest article; the DESCENDING page of three starts with it,
		// and subList(1, 3) skips it to leave art2, art1.
		articuloNormativaService.save(articulo(reglamento, "1"));
		assertIds(articuloNormativaService.findArticulosNormativaByNormativa(ley.getId()), art1, art2);
		assertEquals(ley.getNombre(), articuloNormativaService.findById(art2.getId()).getNormativa().getNombre());
		assertIds(articuloNormativaService.buscarElementosPaginados(filtros(), 0, 3, "id", "DESCENDING").subList(1, 3), art2, art1);
		art2.setCuerpo("Texto");
		art2.setEstado("EL");
		articuloNormativaService.modify(art2);
		// listaNoEliminadas works on the list it is given; with art2 marked "EL" only art1 is
		// expected back.
		assertIds(articuloNormativaService.listaNoEliminadas(articuloNormativaService.findArticulosNormativaByNormativa(ley.getId())), art1);
		articuloNormativaService.delete(art2.getId());
		// After delete, findById is expected to return null rather than throw.
		assertNull(articuloNormativaService.findById(art2.getId()));

		reglamento.setEstado("EL");
		normativaService.modify(reglamento);
		// One fewer than after the saves: the regulation marked "EL" no longer counts.
		assertEquals(antes + 1, normativaService.numeroElementos(filtros()));
		// The second element is reloaded so its stored "EL" state, not only the local copy, is
		// what gets filtered out.
		assertIds(normativaService.listaNoEliminadas(List.of(leida, normativaService.findById(reglamento.getId()))), leida);
	}

	@Test
	void sancionesConSusArticulosYEntidades() {
		NormativaDTO ley = normativa("Ley " + uid());
		normativaService.save(ley);
		ArticuloNormativaDTO infringido = articulo(ley, "55");
		articuloNormativaService.save(infringido);

		SancionDTO multa = new SancionDTO();
		multa.setTextoSancion("Multa " + uid());
		// Only the fine gets a resolution date; the suspension is saved without one, so the field
		// is optional on save.
		multa.setFechaResolucion(fecha(2022, 3, 1));
		multa.setEstado("AC");
		SancionDTO suspension = new SancionDTO();
		suspension.setTextoSancion("Suspensión " + uid());
		suspension.setEstado("AC");
		long antes = sancionService.numeroElementos(filtros());
		assertTrue(sancionService.save(multa) && sancionService.save(suspension));
		assertEquals(antes + 2, sancionService.numeroElementos(filtros()));
		assertIds(sancionService.buscarElementosPaginados(filtros(), 0, 2, "id", "DESCENDING"), suspension, multa);
		SancionDTO leida = sancionService.findById(multa.getId());
		leida.setFechaCumplimiento(fecha(2022, 9, 1));
		sancionService.modify(leida);
		// Compares epoch milliseconds, so only the instant matters and not which Date class the
		// service returns.
		assertEquals(fecha(2022, 9, 1).getTime(), sancionService.findById(multa.getId()).getFechaCumplimiento().getTime());

		// An article of the sanction, and one that hangs from it.
		ArticuloSancionDTO principal = new ArticuloSancionDTO();
		principal.setSancion(multa);
		principal.setArticuloNormativa(infringido);
		principal.setEstado("AC");
		assertTrue(articuloSancionService.save(principal));
		ArticuloSancionDTO derivado = new ArticuloSancionDTO();
		derivado.setSancion(multa);
		// The derived article points to the main article instead of to a regulation article, which
		// makes it a child of principal.
		derivado.setArticuloSancion(principal);
		derivado.setEstado("AC");
		assertTrue(articuloSancionService.save(derivado));
		assertIds(articuloSancionService.findArticuloSancionByIdSancion(multa.getId()), principal, derivado);
		// Looking up by parent article returns only the child, not principal itself.
		assertIds(articuloSancionService.findArticuloSancionByfkArticulosSancion(principal.getId()), derivado);
		assertEquals(infringido.getId(), articuloSancionService.findById(principal.getId()).getArticuloNormativa().getId());
		// The screen lists the top-level articles of a sanction (articuloSancion "").
		Map<String, Object> raices = filtros("idSancion", multa.getId(), "articuloSancion", "");
		assertIds(articuloSancionService.buscarElementosPaginados(raices, 0, 10, "id", "ASCENDING"), principal);
		assertEquals(2L, articuloSancionService.numeroElementos(filtros("idSancion", multa.getId(), "articuloSancion", "todos")));
		assertEquals(2L, articuloSancionService.numeroElementos(filtros("idSancion", multa.getId())));
		derivado.setEstado("EL");
		articuloSancionService.modify(derivado);
		// Once marked "EL", derivado is filtered out of the sanction's list, leaving principal.
		assertIds(articuloSancionService.listaNoEliminadas(articuloSancionService.findArticuloSancionByIdSancion(multa.getId())), principal);
		articuloSancionService.delete(derivado.getId());
		assertNull(articuloSancionService.findById(derivado.getId()));

		// A fresh entity, with its own new person, from the fixture base.
		EntidadDTO entidad = entidad();
		SancionEntidadDTO multada = new SancionEntidadDTO();
		multada.setEntidad(entidad);
		multada.setSancion(multa);
		multada.setFechaAltaSancionEntidad(fecha(2022, 3, 1));
		multada.setEstado("AC");
		SancionEntidadDTO suspendida = new SancionEntidadDTO();
		suspendida.setEntidad(entidad);
		suspendida.setSancion(suspension);
		suspendida.setEstado("AC");
		assertTrue(sancionEntidadService.save(multada) && sancionEntidadService.save(suspendida));
		assertEquals(multa.getTextoSancion(), sancionEntidadService.findById(multada.getId()).getSancion().getTextoSancion());
		Map<String, Object> deLaEntidad = filtros("idEntidad", entidad.getId());
		// Newest link first: suspendida was saved after multada.
		assertIds(sancionEntidadService.buscarElementosPaginados(deLaEntidad, 0, 10, "id", "DESCENDING"), suspendida, multada);
		suspendida.setFechaBajaSancionEntidad(fecha(2023, 1, 1));
		suspendida.setEstado("EL");
		sancionEntidadService.modify(suspendida);
		// A leave date plus state "EL" drops suspendida from the count, leaving one link.
		assertEquals(1L, sancionEntidadService.numeroElementos(deLaEntidad));
		assertIds(sancionEntidadService.listaNoEliminadas(List.of(sancionEntidadService.findById(suspendida.getId()), multada)), multada);
		sancionEntidadService.delete(suspendida.getId());
		assertNull(sancionEntidadService.findById(suspendida.getId()));

		// Its only link (suspendida) was deleted above, so the sanction is deleted with nothing
		// still pointing to it.
		sancionService.delete(suspension.getId());
		assertNull(sancionService.findById(suspension.getId()));
		// The copy read earlier is still in state "AC", so it is kept.
		assertIds(sancionService.listaNoEliminadas(List.of(leida)), leida);
	}
}
