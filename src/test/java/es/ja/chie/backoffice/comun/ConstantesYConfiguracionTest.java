/*
 * Checks that configuration constants of the active profile are read as strings, booleans and
 * ints, including after a reload. It also checks that the per-operation configuration is found
 * only by its exact operation code.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.comun.ConfiguracionesTipoOperacionService;
import es.ja.chie.backoffice.api.service.comun.ConstantesService;
import es.ja.chie.backoffice.dto.comun.ConfiguracionTipoOperacionDTO;

@SpringBootTest
class ConstantesYConfiguracionTest {

	@Autowired
	private ConstantesService constantes;

	@Autowired
	private ConfiguracionesTipoOperacionService configuraciones;

	@Test
	void constantesDelPerfilActivo() {
		assertEquals("RMED", constantes.getConstanteStr("expanded.trewa.sistema"));
		assertEquals("BACKOFFICE", constantes.getConstante("expanded.trewa.usuario"));
		assertTrue(constantes.getConstanteBoolean("spring.jpa.defer-datasource-initialization"));
		// The test expects false for this property, so a value that is not read as true gives
		// false instead of an error.
		assertFalse(constantes.getConstanteBoolean("spring.sql.init.mode"));
		// The int reader parses the raw text, so a non-numeric constant such as the system code
		// throws NumberFormatException.
		assertThrows(NumberFormatException.class, () -> constantes.getConstanteInt("expanded.trewa.sistema"));
		// After a reload, existing keys still resolve. An unknown key gives null rather than
		// throwing.
		constantes.reload();
		assertEquals("sa", constantes.getConstanteStr("spring.datasource.hikari.username"));
		assertNull(constantes.getConstante("j5.no.existe"));
	}

	@Test
	void configuracionDeUnaOperacion() {
		// MOD_J_AV is expected to give one procedure code, used for both Trewa and RPS, and a
		// non-complex operation that starts at the INICIO transition.
		ConfiguracionTipoOperacionDTO conf = configuraciones.obtenerConfiguracionByOperacion("MOD_J_AV");
		assertEquals("MJAV", conf.getCodigoProcedimientoTrewa());
		assertEquals("MJAV", conf.getCodigoProcedimientoRPS());
		assertEquals("MOD_J_AV", conf.getCodigoOperacionSubclase());
		assertEquals("RMS", conf.getAreaFuncional());
		assertEquals("INICIO", conf.getTransicioninicio());
		assertFalse(conf.getOperacionCompleja());
		// La operación se compara entera y exacta
		assertNull(configuraciones.obtenerConfiguracionByOperacion("mod_j_av").getCodigoProcedimientoTrewa());
		// A prefix of the code matches nothing either. Both misses return an object whose fields
		// are null, not null itself, since its getters are called without error.
		assertNull(configuraciones.obtenerConfiguracionByOperacion("MOD_J").getAreaFuncional());
	}
}
