/*
 * Checks the numbering service in three areas: case-file numbers built from area, procedure,
 * operation, scope, code, a sequence and a year; prefixed numbers with their own counter; and
 * registry keys with one counter per entity and person type. Counters are shared database state.
 * The tests therefore compare consecutive values rather than absolute ones, except where a new
 * code starts at 0001.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.AopTestUtils;

import es.ja.chie.backoffice.api.service.comun.ContadorService;
import es.ja.chie.backoffice.api.service.comun.NumeradorService;
import es.ja.chie.backoffice.business.service.impl.comun.NumeradorServiceImpl;

@SpringBootTest
class NumeradorServiceTest {

	@Autowired
	private NumeradorService numeradorService;

	@Autowired
	private ContadorService contadorService;

	@Test
	void numeroDeExpedienteConSuSecuencialPorOperacionYTipoDeInicio() throws Exception {
		// A null scope is expected to become AMBITO_AUTONOMICO, and the given year 24 is used as
		// the suffix.
		String numero1 = numeradorService.generarNumeroExpediente("INSC_F_CS", null, "J5A", "24");
		// An empty year falls back to the last two digits of the current year. The sequence reads
		// 0002 because this is the second number for the same operation.
		String numero2 = numeradorService.generarNumeroExpediente("INSC_F_CS", "AMB_J5", "J5A", "");
		String otroTipo = numeradorService.generarNumeroExpediente("INSC_J_AV", null, "J5B", "24");
		String anio = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));

		assertEquals("RMS-IFCS-INSC_F_CS-AMBITO_AUTONOMICO-J5A-0001/24", numero1);
		assertEquals("RMS-IFCS-INSC_F_CS-AMB_J5-J5A-0002/" + anio.substring(2), numero2);
		assertEquals("RMS-IJAV-INSC_J_AV-AMBITO_AUTONOMICO-J5B-0001/24", otroTipo);
	}

	@Test
	void numeroConPrefijoYClavesRegistralesAvanzanSuContador() {
		String anio = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
		String exp1 = numeradorService.generarNumeroExpediente("RMS");
		String exp2 = numeradorService.generarNumeroExpediente("RMS");
		assertTrue(exp1.matches("RMS/\\d{4}/" + anio), exp1);
		// Characters 4 to 8 hold the four-digit sequence after RMS/. For example, RMS/0042/ gives
		// 42, and the next call must give 43.
		assertEquals(Integer.parseInt(exp1.substring(4, 8)) + 1, Integer.parseInt(exp2.substring(4, 8)));

		// Cada tipo de mediador y de persona lleva su propio contador
		int csF = clave(numeradorService.generarClaveRegistral("F", "MEDIADORES_CORREDOR_SEGUROS", "J5"), "CS-F/");
		int csJ = clave(numeradorService.generarClaveRegistral("J", "MEDIADORES_CORREDOR_SEGUROS", "J5"), "CS-J/");
		// A person type other than J is expected to count as F. Here X advances the AV-F counter,
		// which the F call below confirms.
		int avF = clave(numeradorService.generarClaveRegistral("X", "MEDIADORES_AGENTE_VINCULADO", "J5"), "AV-F/");
		int avJ = clave(numeradorService.generarClaveRegistral("J", "MEDIADORES_AGENTE_VINCULADO", "J5"), "AV-J/");
		assertEquals(csF + 1, clave(numeradorService.generarClaveRegistral("F", "MEDIADORES_CORREDOR_SEGUROS", "J5"), "CS-F/"));
		assertEquals(csJ + 1, clave(numeradorService.generarClaveRegistral("J", "MEDIADORES_CORREDOR_SEGUROS", "J5"), "CS-J/"));
		assertEquals(avF + 1, clave(numeradorService.generarClaveRegistral("F", "MEDIADORES_AGENTE_VINCULADO", "J5"), "AV-F/"));
		assertEquals(avJ + 1, clave(numeradorService.generarClaveRegistral("J", "MEDIADORES_AGENTE_VINCULADO", "J5"), "AV-J/"));
		// Exclusive agents get a key made of E007 and the code, with no counter. An unknown entity
		// type gives an empty string.
		assertEquals("E007J5X1", numeradorService.generarClaveRegistral("F", "MEDIADORES_AGENTE_EXCLUSIVO", "J5X1"));
		assertEquals("", numeradorService.generarClaveRegistral("F", "OTRO", "J5"));

		// El contador avanza de uno en uno por tipo y código; sin contador, null
		Long ae = contadorService.obtenerValorContador("NUMERADOR_CLAVE_AE", "NCAE");
		assertEquals(ae + 1, contadorService.obtenerValorContador("NUMERADOR_CLAVE_AE", "NCAE"));
		// An unknown code gives null.
		assertEquals(null, contadorService.obtenerValorContador("NUMERADOR_CLAVE_AE", "J5_NO"));
	}

	@Test
	void cerosDelCodigo() {
		// Unwraps the Spring proxy to reach the implementation class, where generarCerosCodigo is
		// called directly.
		NumeradorServiceImpl impl = AopTestUtils.getUltimateTargetObject(numeradorService);
		// Pads on the left with zeros up to the given width. A longer number is kept whole, not
		// cut, as 12345 shows.
		assertEquals("0027", impl.generarCerosCodigo(4, 27L));
		assertEquals("12345", impl.generarCerosCodigo(4, 12345L));
	}

	private static int clave(String clave, String prefijo) {
		// Pattern.quote keeps the slash and hyphen of the prefix literal. The key must end in
		// exactly four digits, and those digits are returned as the counter value.
		assertTrue(clave.matches(java.util.regex.Pattern.quote(prefijo) + "\\d{4}"), clave);
		return Integer.parseInt(clave.substring(prefijo.length()));
	}
}
