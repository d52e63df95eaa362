/*
 * Checks, against the full Spring context, that documentation variables stored for a case file end
 * up in one label-to-value map and that variables can be loaded per related object. The case file
 * is created through TrewaPrueba.expediente. Variable rows are saved straight through the
 * repository. The service then generates the remaining variables, and the map is read back by the
 * file's XExpe identifier rather than by its database id.
 */
package es.ja.chie.backoffice.administracionelectronica;

import static es.ja.chie.backoffice.administracionelectronica.TrewaPrueba.expediente;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.administracionelectronica.VariablesDocumentacionService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;
import es.ja.chie.backoffice.model.repository.VariablesDocumentacionRepository;

@SpringBootTest
class VariablesDocumentacionServiceTest {

	@Autowired
	private VariablesDocumentacionService variablesService;
	@Autowired
	private VariablesDocumentacionRepository variablesRepository;
	@Autowired
	private ExpedienteService expedienteService;
	@Autowired
	private TrewaService trewaService;
	@Autowired
	private MediadorService mediadorService;

	/**
	 * Saves one variable row through the repository. It links the row to the case file with a new
	 * Expedientes that holds only the id.
	 */
	private void variable(Long idExpediente, String etiqueta, String valor) {
		VariablesDocumentacion v = new VariablesDocumentacion();
		v.setExpediente(new Expedientes());
		v.getExpediente().setId(idExpediente);
		v.setEtiqueta(etiqueta);
		v.setValor(valor);
		variablesRepository.save(v);
	}

	@Test
	void variablesDeLaDocumentacionDelExpediente() throws Exception {
		ExpedienteDTO exp = expediente(trewaService, expedienteService, "INSC_F_AV", "J2V0001S");
		variable(exp.getId(), "NOMBRE_SOLICITANTE", "J2 primero");
		variable(exp.getId(), "NUMERO_EXPEDIENTE", exp.getNumeroExpediente());
		// This is a second NOMBRE_SOLICITANTE for the same file. The assertion below expects the
		// value saved later to be the one kept in the map.
		variable(exp.getId(), "NOMBRE_SOLICITANTE", "J2 último");
		// Generation is expected to add PUESTO_TRABAJO_FIRMA and FECHA_ENTRADA_REGISTRO and to
		// keep the stored NOMBRE_SOLICITANTE unchanged.
		variablesService.generarVariablesExpediente(exp.getIdCadena(), 4);
		Map<String, String> variables = variablesService.obtenerMapVariables(exp.getXExpe());
		assertEquals("J2 último", variables.get("NOMBRE_SOLICITANTE"));
		assertEquals("JEFE/A DEL SERVICIO DE MEDIADORES DE SEGUROS", variables.get("PUESTO_TRABAJO_FIRMA"));
		assertTrue(variables.containsKey("FECHA_ENTRADA_REGISTRO"));

		// Un mapa por objeto relacionado con el expediente; este área no resuelve variables
		assertTrue(variablesService.cargarVariables(exp).isEmpty());
		MediadorDTO mediador = new MediadorDTO();
		mediadorService.save(mediador);
		// Related object ids are written as a semicolon-delimited string, here one id wrapped in
		// separators. The result is then expected to hold exactly one map, keyed by that id.
		exp.setIdsObjetosRelacionados(";" + mediador.getId() + ";");
		Map<Long, ?> porObjeto = variablesService.cargarVariables(exp);
		assertEquals(1, porObjeto.size());
		assertTrue(porObjeto.containsKey(mediador.getId()));
	}
}
