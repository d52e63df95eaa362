package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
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
		assertEquals(List.of("MEDIADORES_AGENTE_VINCULADO", "MEDIADORES_CORREDOR_SEGUROS"), claves(servicio.findByTipoEntidadSinAE("")));
	}

	@Test
	void tiposDeSolicitudDeOficioYDeParte() {
		assertEquals(List.of("REGISTROMEDIADORES_CANCELACION_OFICIO", "REGISTROMEDIADORES_MODIFICACION_OFICIO"),
				claves(servicio.findByTipoExpOficioClave("OFICIO")));
		assertEquals(List.of("REGISTROMEDIADORES_CANCELACION", "REGISTROMEDIADORES_INSCRIPCION", "REGISTROMEDIADORES_MODIFICACION"),
				claves(servicio.findByTipoExpOficioClave("parte")));
		assertEquals(List.of(), servicio.findByTipoExpOficioClave(null));
	}

	@Test
	void provinciasMunicipiosYBusquedasSinImplementar() {
		assertEquals("SEVILLA", servicio.findByCodProvincia("41").getDescripcionProvincia());
		assertTrue(servicio.obtenerProvincias().size() >= 8);
		assertNull(servicio.findByCodProvincia("99"));
		Map<String, String> malaga = servicio.findAllMunicipioByProvincia("29").stream()
				.collect(Collectors.toMap(m -> m.getId(), m -> m.getNombreMunicipio()));
		assertEquals("MARBELLA", malaga.get("069"));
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
		return opciones.stream().map(OpcionDTO::getClave).sorted().collect(Collectors.toList());
	}
}
