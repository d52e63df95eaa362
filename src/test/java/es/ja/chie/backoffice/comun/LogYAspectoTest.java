/*
 * Checks, by capturing standard output, what LogService writes at each level. It also checks that
 * an aspect around service calls logs the method name, the start, the end and the duration, and
 * that a call that throws is logged and still rethrown.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import es.ja.chie.backoffice.api.service.comun.ConstantesService;
import es.ja.chie.backoffice.api.service.comun.LogService;

@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class LogYAspectoTest {

	@Autowired
	private LogService logService;

	@Autowired
	private ConstantesService constantesService;

	@Test
	void registraMensajesConSuNivel(CapturedOutput salida) {
		logService.info("J5 info");
		logService.warn("J5 aviso");
		logService.error("J5 error");
		// The pattern below expects trace messages to be written at INFO level and debug messages
		// not to appear at all.
		logService.trace("J5 traza");
		logService.debug("J5 depuracion");
		// (?s) lets .* cross newlines, so the pattern checks the order of the four lines. The
		// captured output is passed as the failure message.
		assertTrue(salida.getOut().matches("(?s).*INFO .*J5 info.*WARN .*J5 aviso.*ERROR .*J5 error.*INFO .*J5 traza.*"), salida.getOut());
		assertFalse(salida.getOut().contains("J5 depuracion"));
	}

	@Test
	void elAspectoCronometraCadaServicio(CapturedOutput salida) {
		constantesService.getConstanteStr("expanded.trewa.sistema");
		String log = salida.getOut();
		// The duration is expected as hours, minutes, seconds and milliseconds, for example
		// 00:00:00.012.
		assertTrue(log.matches("(?s).*Servicio que se va a ejecutar: \\[[\\w.]+\\.getConstanteStr\\].*Inicio ejecución servicio -.*"
				+ "Fin ejecución servicio -.*Duración ejecución servicio - \\d\\d:\\d\\d:\\d\\d\\.\\d{3}.*"), log);
		// Un fallo se registra y llega igual al llamante
		assertThrows(NumberFormatException.class, () -> constantesService.getConstanteInt("expanded.trewa.usuario"));
		// The exception's class name is expected in the log, while assertThrows above shows the
		// exception still reaches the caller.
		assertTrue(salida.getOut().contains("NumberFormatException"));
	}
}
