/*
 * Spring Boot tests of TrewaService against the Trew@ API. They cover the connection user and
 * profiles, cases with their phases and interested parties, documents attached to a case, and
 * catalogues of provinces, municipalities, countries, street types, procedures, signers and
 * components. Cases come from TrewaPrueba.expediente, and task and phase steps are also read or
 * made through separate API instances with their own users. The service is a shared bean whose
 * connection user the first test switches, so BACKOFFICE is restored in a finally block.
 */
package es.ja.chie.backoffice.administracionelectronica;

import static es.ja.chie.backoffice.administracionelectronica.TrewaPrueba.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.FaseExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;
import trewa.bd.trapi.trapiui.tpo.TrDatoComponente;
import trewa.bd.trapi.trapiui.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrInteresadoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrPerfilUsuario;
import trewa.bd.trapi.trapiui.tpo.TrTareaExpediente;

@SpringBootTest
class TrewaServiceTest {

	@Autowired
	private TrewaService trewaService;
	@Autowired
	private ExpedienteService expedienteService;

	@Test
	void conexionUsuarioYPerfiles() throws Exception {
		assertTrue(trewaService.comprobarConexionTrewa());
		// Before any switch, the assigned user is the configured BACKOFFICE.
		assertEquals("BACKOFFICE", trewaService.obtenerUsuarioAsignadoExpediente().get("CODUSARIO"));
		try {
			trewaService.establecerUsuarioConexionTrewa("TRAMITADOR1");
			Map<String, String> usuario = trewaService.obtenerUsuarioAsignadoExpediente();
			assertEquals("María", usuario.get("NOMBRE"));
			assertEquals("M", usuario.get("INICIALES"));
			// Un usuario que Trew@ no conoce descarta la conexión: la siguiente vuelve al usuario configurado
			trewaService.establecerUsuarioConexionTrewa("J2_NADIE");
			assertEquals("BACKOFFICE", trewaService.obtenerUsuarioAsignadoExpediente().get("CODUSARIO"));
		} finally {
			// Runs even when an assertion above fails, so no other user stays set on the shared
			// service.
			trewaService.establecerUsuarioConexionTrewa("BACKOFFICE");
		}
		// For BACKOFFICE the profiles come back in the order TRAMITADOR, ADMIN.
		assertEquals(List.of("TRAMITADOR", "ADMIN"), Arrays.stream(trewaService.obtenerPerfilesUsuario("BACKOFFICE"))
				.map(TrPerfilUsuario::getCODPERFIL).collect(Collectors.toList()));
		// A null user yields null, not an empty array.
		assertNull(trewaService.obtenerPerfilesUsuario(null));
	}

	@Test
	void expedientesFasesEInteresados() throws Exception {
		ExpedienteDTO exp = expediente(trewaService, expedienteService, "INSC_F_AV", "J2T0001S");
		String id = exp.getIdCadena();
		assertEquals("J2T0001S", trewaService.obtenerNifInteresadoExpediente(id));
		// The format is "NIF - name surname1 surname2", built from the fields TrewaPrueba.persona
		// sets.
		assertEquals("J2T0001S - NombreJ2T0001S Apellido Segundo", trewaService.obtenerNifNombreInteresadoExpediente(id));
		assertEquals(exp.getNumeroExpediente(), trewaService.obtenerExpedienteTrewa(id).getNUMEXP());
		// A case created this way has empty other-data, not null.
		assertEquals("", trewaService.obtenerOtrosDatosExpediente(exp.getXExpe()));

		// Los pasos de tarea y fase que da un tramitador en Trew@
		trewaService.modificarEstadoTareaFinalizado(id, "1");
		Properties usuario = new Properties();
		usuario.setProperty("expanded.trewa.usuario", "CONSULTOR1");
		// Reads the tasks through a separate CONSULTOR1 instance to confirm that Trew@ itself now
		// holds the first task as F.
		TrTareaExpediente[] tareas = TrAPIUIFactory.crearAPIUI(usuario, "RMED").obtenerTareasExpediente(new TpoPK(id), false, null, null);
		assertEquals("F", tareas[0].getESTADO());
		tramitar(exp.getXExpe(), 2);
		List<FaseExpedienteDTO> fases = trewaService.obtenerFasesExpediente(id);
		// Phases are listed with the current one first, and the tramitador who moved the case is
		// recorded on it.
		assertEquals(List.of("ACTOS DE INSTRUCCIÓN", "ADMISIÓN Y CONFORMIDAD DE LA SOLICITUD"),
				fases.stream().map(FaseExpedienteDTO::getDescripcionFase).collect(Collectors.toList()));
		// The format is "full name - user code".
		assertEquals("María García López - TRAMITADOR1", fases.get(0).getTramitadorFase());
		assertEquals("ACTOS DE INSTRUCCIÓN", trewaService.obtenerExpediente(id).getFaseExpedienteDescripcion());
		assertEquals("INSTRUCCION", trewaService.obtenerNombreMetafase(id));
		assertEquals("RESOLUCIÓN", trewaService.obtenerNombreFase(3L));

		PersonaDTO otro = persona("J2T0002I", null);
		// An empty string means the association succeeded. The same person with the same reason a
		// second time returns a non-empty message.
		assertEquals("", trewaService.asociarGuardarInteresadoExpedienteTrewa(exp, otro, "INTERESADO"));
		assertNotEquals("", trewaService.asociarGuardarInteresadoExpedienteTrewa(exp, otro, "INTERESADO"), "ya es interesado por esa razón");
		assertEquals(1, trewaService.obtenerInteresadoSimpleByNif("J2T0002I").length);
		assertEquals(List.of(exp.getNumeroExpediente()), trewaService.obtenerExpedientesNifInteresado("J2T0002I").stream()
				.map(ExpedienteDTO::getNumeroExpediente).collect(Collectors.toList()));
		List<TrInteresadoExpediente> interesados = trewaService.cargarListadoInteresados(exp);
		// The applicant plus the party just added.
		assertEquals(2, interesados.size());
		// Removes the second entry, which the next assertion shows was the INTERESADO added above.
		trewaService.eliminarInteresado(trewaService.obtenerExpedienteTrewa(id), interesados.get(1));
		assertEquals(List.of("SOLICITANT"), trewaService.obtenerPersonaInteresadosExpediente(id).stream()
				.map(PersonaDTO::getRazon).collect(Collectors.toList()));
		assertEquals(3, trewaService.obtenerRazonesInteres().length);
		assertEquals("REPRESENTA", trewaService.obtenerRazonInteresSeleccionada("REPRESENTA")[0].getRAZONINT().getABREVIATURA());
	}

	@Test
	void documentosDelExpediente() throws Exception {
		ExpedienteDTO exp = expediente(trewaService, expedienteService, "INSC_J_CS", "J2T0003S");
		List<DocumentoPermitidoDTO> permitidos = trewaService.cargarListadoDocumentosPermitidos(exp, null);
		// With no exclusions the three document types come back by id. Passing the first as
		// already present removes it from the second call's result.
		assertEquals(List.of(1L, 2L, 3L), permitidos.stream().map(DocumentoPermitidoDTO::getIdTipoDocumento).collect(Collectors.toList()));
		assertEquals(List.of(2L, 3L), trewaService.cargarListadoDocumentosPermitidos(exp, permitidos.subList(0, 1)).stream()
				.map(DocumentoPermitidoDTO::getIdTipoDocumento).collect(Collectors.toList()));

		trewaService.incorporarDocumentoExpediente(exp, new ByteArrayInputStream("J2 pdf".getBytes()), "DOCUMENTACIÓN ACREDITATIVA");
		List<DocumentacionDTO> documentos = trewaService.obtenerDocumentosByIdExpediente(exp.getIdCadena());
		assertEquals(1, documentos.size());
		DocumentacionDTO doc = documentos.get(0);
		assertEquals("TERMINADO", doc.getEstadoExpediente());
		assertEquals("test.pdf", doc.getInformacionFicheros().getNombre());
		assertEquals("DOC_ACRED", doc.getInformacionFicheros().getCodigo());
		// The stored blob must hold exactly the bytes uploaded.
		assertEquals("J2 pdf", new String(doc.getInformacionFicheros().getFicheros().getBlob()));
		// Un documento que la fase no permite no se incorpora
		assertThrows(RuntimeException.class, () -> trewaService.incorporarDocumentoExpediente(exp, new ByteArrayInputStream("J2".getBytes()), "RESOLUCIÓN"));
		// The rejected upload leaves the count at one.
		assertEquals(1, trewaService.obtenerDocumentosByIdExpediente(exp.getIdCadena()).size());
	}

	@Test
	void catalogosDeTrewa() throws Exception {
		assertEquals("ALMERÍA", trewaService.obtenerProvincias().get(0).getDescripcionProvincia());
		// Code 41 finds SEVILLA; the unknown code 99 gives null.
		assertEquals("SEVILLA", trewaService.obtenerProvincia("41").getDescripcionProvincia());
		assertNull(trewaService.obtenerProvincia("99"));
		assertEquals(List.of("MARBELLA", "MÁLAGA"), trewaService.obtenerMunicipios("29").stream()
				.map(m -> m.getNombreMunicipio()).collect(Collectors.toList()));
		assertEquals("MARBELLA", trewaService.obtenerMunicipio("069", "29").getNombreMunicipio());
		// An unknown municipality returns an object with a null id instead of null, unlike
		// obtenerProvincia.
		assertNull(trewaService.obtenerMunicipio("091", "29").getId());
		assertEquals(4, trewaService.obtenerPaises().size());
		assertEquals("PORTUGAL", trewaService.obtenerPais("620").getNombre());
		// Countries behave like municipalities: an unknown code yields an object with a null name.
		assertNull(trewaService.obtenerPais("999").getNombre());
		assertEquals(5, trewaService.obtenerTipoVias().size());
		assertEquals("AVENIDA", trewaService.obtenerTipoVia("AV").getDescripcionTipoVia());

		// Takes the first procedure definition for the abbreviation MJCS.
		TrDefProcedimiento proc = trewaService.obtenerDefProcedimiento("MJCS")[0];
		assertEquals("RMED11", proc.getCODIGORPA());
		assertEquals("ADMITIR", trewaService.obtenerTransicionPorRefTransicion(proc, "2")[0].getTRANSICION().getETIQUETA());

		assertEquals("JEFE/A DEL SERVICIO DE MEDIADORES DE SEGUROS", trewaService.obtenerDatosFirmantes(4).get("PUESTO_TRABAJO_FIRMA"));
		// A signer with no assignment gets a placeholder text instead of null.
		assertEquals("No existe firmante asignado", trewaService.obtenerDatosFirmantes(1).get("PUESTO_TRABAJO_FIRMA"));

		assertEquals("localhost", trewaService.obtenerComponente("NOTIFICA_RMED")[0].getDIRECCIONIP());
		// Collectors.toMap throws on a repeated attribute name, so each attribute of the component
		// must appear once.
		Map<String, String> datos = Arrays.stream(trewaService.obtenerDatosComponente("NOTIFICA_RMED"))
				.collect(Collectors.toMap(TrDatoComponente::getATRIBUTO, TrDatoComponente::getVALOR));
		assertEquals("8080", datos.get("PUERTO"));
		assertEquals("A01004456", datos.get("CODIGO_DIR3"));
	}
}
