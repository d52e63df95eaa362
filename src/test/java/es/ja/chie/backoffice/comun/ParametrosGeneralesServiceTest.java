/*
 * Checks the general-parameters service: lookups by key and by type, Jasper descriptions, request
 * types split into ex officio and party, province and municipality data read from Trew@, and
 * methods that only return null. The implementation keeps provinces in static fields shared by
 * every instance. The Trew@ failure test therefore saves them, clears them and puts them back in a
 * finally block, so other tests in the shared context still see the loaded data.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.service.impl.comun.ParametrosGeneralesServiceImpl;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;

@SpringBootTest
class ParametrosGeneralesServiceTest {

	@Autowired
	private ParametrosGeneralesService servicio;

	@Test
	void parametrosPorTipoClaveYJasper() {
		assertEquals("Baja", servicio.findByClave("MEDIADORES_BAJA").getValor());
		assertEquals("TIPO_ESTADO", servicio.findByClave("MEDIADORES_BAJA").getTipo());
		assertTrue(claves(servicio.findByTipo("TIPO_ESTADO")).containsAll(List.of("MEDIADORES_ALTA", "MEDIADORES_SUSPENDIDO")));
		// El tipo Jasper se compara sin distinguir mayúsculas
		assertEquals("Corredor de Seguros", servicio.findByTipoJasper("tipo_entidad").get("MEDIADORES_CORREDOR_SEGUROS"));
		assertEquals("Inscripción", servicio.obtenerDescripcionByTipo("TIPO_HITO").get("TH_I"));
		// An empty filter is expected to list the two entity types other than the exclusive agent.
		assertEquals(List.of("MEDIADORES_AGENTE_VINCULADO", "MEDIADORES_CORREDOR_SEGUROS"), claves(servicio.findByTipoEntidadSinAE("")));
	}

	@Test
	void tiposDeSolicitudDeOficioYDeParte() {
		// OFICIO gives the two ex officio request types and parte gives the three party ones. A
		// null filter gives an empty list, not null.
		assertEquals(List.of("REGISTROMEDIADORES_CANCELACION_OFICIO", "REGISTROMEDIADORES_MODIFICACION_OFICIO"),
				claves(servicio.findByTipoExpOficioClave("OFICIO")));
		assertEquals(List.of("REGISTROMEDIADORES_CANCELACION", "REGISTROMEDIADORES_INSCRIPCION", "REGISTROMEDIADORES_MODIFICACION"),
				claves(servicio.findByTipoExpOficioClave("parte")));
		assertEquals(List.of(), servicio.findByTipoExpOficioClave(null));
	}

	@Test
	void valorPorClaveYCacheTrasLasOpcionesDeOficioYDeEntidad() {
		// obtenerValorByClave and findByClaveMap exist only on the implementation, so the proxy is
		// unwrapped first.
		ParametrosGeneralesServiceImpl impl = AopTestUtils.getUltimateTargetObject(servicio);
		assertEquals("Baja", impl.obtenerValorByClave("MEDIADORES_BAJA"));
		// The option lookups are called between key reads to check that they leave key lookups
		// working: TIPO_HITO still gives its three keys, and TH_I still resolves.
		servicio.findByTipoExpOficioClave("parte");
		assertEquals(List.of("TH_C", "TH_I", "TH_M"), claves(impl.findByClaveMap("TIPO_HITO")));
		servicio.findByTipoEntidadSinAE("");
		assertEquals("Inscripción", impl.obtenerValorByClave("TH_I"));
	}

	@Test
	void cargaSinProvinciasDeTrewa() throws Exception {
		ParametrosGeneralesServiceImpl impl = AopTestUtils.getUltimateTargetObject(servicio);
		TrewaService trewa = impl.getTrewaService();
		// getField with a class reads static fields. These caches are saved so they can be
		// restored afterwards.
		Object provincias = ReflectionTestUtils.getField(ParametrosGeneralesServiceImpl.class, "provinciasList");
		Object mapa = ReflectionTestUtils.getField(ParametrosGeneralesServiceImpl.class, "provinciasMap");
		TrewaService sinProvincias = mock(TrewaService.class);
		// obtenerProvincias is declared to throw, so a checked Exception can be stubbed to
		// simulate Trew@ failing.
		when(sinProvincias.obtenerProvincias()).thenThrow(new Exception("J5 sin Trew@"));
		impl.setTrewaService(sinProvincias);
		// With both caches cleared, the assertions expect lookups by type to keep working despite
		// the failure, and a province lookup to return null.
		ReflectionTestUtils.setField(ParametrosGeneralesServiceImpl.class, "provinciasList", null);
		ReflectionTestUtils.setField(ParametrosGeneralesServiceImpl.class, "provinciasMap", null);
		try {
			assertEquals(List.of("TH_C", "TH_I", "TH_M"), claves(servicio.findByTipo("TIPO_HITO")));
			assertNull(servicio.findByCodProvincia("41"));
		} finally {
			// Restoring in finally ensures that a failed assertion does not leave the mock and the
			// empty caches behind for later tests.
			impl.setTrewaService(trewa);
			ReflectionTestUtils.setField(ParametrosGeneralesServiceImpl.class, "provinciasList", provincias);
			ReflectionTestUtils.setField(ParametrosGeneralesServiceImpl.class, "provinciasMap", mapa);
		}
	}

	@Test
	void provinciasMunicipiosYBusquedasSinImplementar() {
		assertEquals("SEVILLA", servicio.findByCodProvincia("41").getDescripcionProvincia());
		// At least eight provinces are expected. Municipalities of Málaga are then keyed by their
		// three-digit code.
		assertTrue(servicio.obtenerProvincias().size() >= 8);
		assertNull(servicio.findByCodProvincia("99"));
		Map<String, String> malaga = servicio.findAllMunicipioByProvincia("29").stream()
				.collect(Collectors.toMap(m -> m.getId(), m -> m.getNombreMunicipio()));
		assertEquals("MARBELLA", malaga.get("069"));
		// Municipality lookups take the municipality code and then the province code. An unknown
		// or null municipality code gives null.
		assertEquals("MARBELLA", servicio.findByCodMunicipios("069", "29").getNombreMunicipio());
		assertEquals("GRANADA", servicio.findByCodMunicipios("087", "18").getNombreMunicipio());
		assertNull(servicio.findByCodMunicipios("999", "29"));
		assertNull(servicio.findByCodMunicipios(null, "29"));
		// Ni estados ni búsqueda paginada están implementados en este servicio
		assertNull(servicio.busquedaTipoEstado());
		assertNull(servicio.buscarElementosPaginados(Map.of(), 0, 10, null, null));
		assertNull(servicio.numeroElementos(Map.of()));
	}

	private static List<String> claves(List<OpcionDTO> opciones) {
		// Sorts the keys so the assertions don't depend on the order in which the service returns
		// options.
		return opciones.stream().map(OpcionDTO::getClave).sorted().collect(Collectors.toList());
	}
}
