/*
 * Checks PDF generation from a Jasper template and the sending of notification batches through the
 * Notifica client that NotificacionService sets up. The send test first calls instanciarApi for a
 * system code, then creates a real case file in Trew@ and sends twice. The last test builds the
 * service by hand with a mocked TrewaService and expects setup to fail when the certificate entry
 * has no value.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.JasperService;
import es.ja.chie.backoffice.api.service.comun.NotificacionService;
import es.ja.chie.backoffice.business.service.impl.comun.NotificacionServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import trewa.bd.trapi.trapiui.tpo.TrComponente;
import trewa.bd.trapi.trapiui.tpo.TrDatoComponente;

@SpringBootTest
class JasperYNotificacionTest {

	@Autowired
	private JasperService jasperService;

	@Autowired
	private NotificacionService notificacionService;

	@Autowired
	private TrewaService trewaService;

	@Test
	void pdfDeLaNotificacion() throws Exception {
		// Fills the template at that classpath path with one parameter. The result is checked by
		// its first four bytes, which begin every PDF file.
		InputStream pdf = jasperService.generarPDFNotificacion("/jasper/notificacionResolucion.jrxml", Map.of("CODIGO_POSTAL", "41001"));
		byte[] bytes = pdf.readAllBytes();
		assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.ISO_8859_1));
	}

	@Test
	void remesaEnviadaANotifica() throws Exception {
		notificacionService.instanciarApi("RMED");
		ExpedienteDTO expediente = new ExpedienteDTO();
		// Creates a real case file in Trew@, so the batch refers to an existing file. Its numeric
		// id becomes XExpe.
		expediente.setXExpe(trewaService.crearExpediente("INSC_F_CS", null, "J5", null).longValue());
		expediente.setAbreviaturaProcedimiento("IFCS");
		PersonaDTO interesado = new PersonaDTO();
		interesado.setIdentificacion("J5000001A");
		// Only selected people are meant as recipients, so the second person is left unselected.
		interesado.setSeleccionado(true);
		PersonaDTO noSeleccionado = new PersonaDTO();
		noSeleccionado.setIdentificacion("J5000002B");

		// A positive id means the batch was accepted. A refused batch gives -1 rather than an
		// exception, as the next assertion shows.
		int id = notificacionService.enviarRemesa(List.of(interesado, noSeleccionado), documento(), expediente, "J5 resolución");
		assertTrue(id > 0);
		// Sin destinatarios seleccionados Notifica rechaza la remesa
		assertEquals(-1, notificacionService.enviarRemesa(List.of(noSeleccionado), documento(), expediente, "J5 vacía"));
	}

	@Test
	void clienteDeNotificaMalConfiguradoFalla() {
		TrComponente componente = new TrComponente();
		// The component carries an address, but its certificate entry below has only an attribute
		// name and no value.
		componente.setDIRECCIONIP("localhost");
		// el certificado del sistema está sin valor
		TrDatoComponente certificado = new TrDatoComponente();
		certificado.setATRIBUTO("PKCS12.ARCHIVO.BACKOFFICE");
		TrewaService trewa = mock(TrewaService.class);
		// The mocks answer only for NOTIFICA_J5, which is the component name the test expects for
		// system J5.
		when(trewa.obtenerComponente("NOTIFICA_J5")).thenReturn(new TrComponente[] { componente });
		when(trewa.obtenerDatosComponente("NOTIFICA_J5")).thenReturn(new TrDatoComponente[] { certificado });
		// Created with new, so no Spring wiring applies. The mocked Trewa service is injected
		// through the setter.
		NotificacionServiceImpl servicio = new NotificacionServiceImpl();
		servicio.setTrewaService(trewa);
		assertThrows(IllegalStateException.class, () -> servicio.instanciarApi("J5"));
	}

	private InputStream documento() {
		// Builds minimal bytes that start with the PDF signature. A new stream is made on each
		// call because a stream can be read only once.
		return new ByteArrayInputStream("%PDF-J5".getBytes(StandardCharsets.ISO_8859_1));
	}
}
