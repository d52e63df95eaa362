/*
 * Seeds two mediators with their people, addresses and milestones through the registry services,
 * then checks the report from InformeMediadoresService. The report is one flat list of strings,
 * ten per mediator, with " " for an empty field, so each filter is checked against one ten-value
 * slice of the unfiltered result. Report calls sit between openConnection and closeConnection, and
 * the finally block closes the connection even when an assertion fails. The shared "J5M" key
 * prefix is passed as the first filter so other rows in the database stay out of the result.
 */
package es.ja.chie.backoffice.informes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registrohito.HitoEntidadService;
import es.ja.chie.backoffice.api.service.registroinformemediadores.InformeMediadoresService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.dto.registroHito.HitoEntidadDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

@SpringBootTest
class InformeMediadoresServiceTest {

	@Autowired
	private InformeMediadoresService informe;
	@Autowired
	private DireccionService direccionService;
	@Autowired
	private PersonaService personaService;
	@Autowired
	private EntidadService entidadService;
	@Autowired
	private MediadorService mediadorService;
	@Autowired
	private HitoEntidadService hitoService;

	@Test
	void informeDeMediadoresConSusFiltros() {
		PersonaDTO fisica = persona("F", "J5M00001A", "NIF", "ESP", "41");
		fisica.setNombre("ANA");
		fisica.setApellido1("J5RUIZ");
		fisica.setApellido2("J5GIL");
		EntidadDTO corredor = mediador("J5M-CS-1", "MEDIADORES_CORREDOR_SEGUROS", "MEDIADORES_ALTA", fisica, "AC");
		// Only the corredor has a TH_I milestone and no TH_C, so its second date column stays
		// blank; the agent has both, giving 05/01/2023 and 01/06/2024.
		hito(corredor, "TH_I", "2024-03-10");
		PersonaDTO juridica = persona("J", "J5M00002B", "CIF", "PRT", "29");
		juridica.setDenominacion("J5 CORREDURIA SL");
		EntidadDTO agente = mediador("J5M-AV-2", "MEDIADORES_AGENTE_VINCULADO", "MEDIADORES_SUSPENDIDO", juridica, "AC");
		hito(agente, "TH_I", "2023-01-05");
		hito(agente, "TH_C", "2024-06-01");

		informe.openConnection();
		try {
			// All sixteen filters are null except the key prefix; the agent (J5M-AV-2) comes
			// first, and fields a person type lacks, such as the legal person's name and surnames,
			// come out as a single space.
			List<String> todos = informe.getInformeMediadores("J5M", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
			assertEquals(List.of(
					"J5M-AV-2", " ", " ", "J5 CORREDURIA SL", "J5M00002B", "Agente Vinculado", "05/01/2023", "01/06/2024", "Suspendido", "Málaga",
					"J5M-CS-1", "ANA", "J5RUIZ J5GIL", " ", "J5M00001A", "Corredor de Seguros", "10/03/2024", " ", "Alta", "Sevilla"), todos);

			// Values 10 to 20 are the corredor's row and 0 to 10 the agent's, matching the
			// unfiltered order.
			List<String> corredorSolo = todos.subList(10, 20);
			List<String> agenteSolo = todos.subList(0, 10);
			assertEquals(corredorSolo, informe.getInformeMediadores("J5M-CS", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null));
			assertEquals(corredorSolo, informe.getInformeMediadores("J5M", "MEDIADORES_CORREDOR_SEGUROS", null, null, null, null, null, null, null, null, null, null, null, null, null, null));
			assertEquals(agenteSolo, informe.getInformeMediadores("J5M", null, "J", null, null, null, null, null, null, null, null, null, null, null, null, null));
			assertEquals(agenteSolo, informe.getInformeMediadores("J5M", null, null, "MEDIADORES_SUSPENDIDO", null, null, null, null, null, null, null, null, null, null, null, null));
			assertEquals(corredorSolo, informe.getInformeMediadores("J5M", null, null, null, "41", null, null, null, null, null, null, null, null, null, null, null));
			// The sixth filter is an ISO lower bound on the TH_I date: 2024-01-01 keeps the
			// corredor (2024-03-10) and drops the agent (2023-01-05); the seventh is the upper
			// bound, so 2023-12-31 keeps only the agent.
			assertEquals(corredorSolo, informe.getInformeMediadores("J5M", null, null, null, null, "2024-01-01", null, null, null, null, null, null, null, null, null, null));
			assertEquals(agenteSolo, informe.getInformeMediadores("J5M", null, null, null, null, null, "2023-12-31", null, null, null, null, null, null, null, null, null));
			// The eighth and ninth filters bound the TH_C date: 2024-06-01 lies between 2024-05-01
			// and 2024-07-01 and the corredor has no TH_C, so only the agent remains; with only
			// the upper bound 2024-05-31 neither passes.
			assertEquals(agenteSolo, informe.getInformeMediadores("J5M", null, null, null, null, null, null, "2024-05-01", "2024-07-01", null, null, null, null, null, null, null));
			assertEquals(List.of(), informe.getInformeMediadores("J5M", null, null, null, null, null, null, null, "2024-05-31", null, null, null, null, null, null, null));
			assertEquals(agenteSolo, informe.getInformeMediadores("J5M", null, null, null, null, null, null, null, null, "CIF", null, null, null, null, null, null));
			// Nationality and name filters match partial text: ES matches ESP but not PRT, and AN,
			// J5RU and J5G are leading parts of the natural person's name and surnames.
			assertEquals(corredorSolo, informe.getInformeMediadores("J5M", null, null, null, null, null, null, null, null, null, "ES", null, null, null, null, null));
			assertEquals(corredorSolo, informe.getInformeMediadores("J5M", null, null, null, null, null, null, null, null, null, null, "AN", "J5RU", "J5G", null, null));
			assertEquals(agenteSolo, informe.getInformeMediadores("J5M", null, null, null, null, null, null, null, null, null, null, null, null, null, "J5 CORR", null));
			// With no key prefix, the partial identification J5M00002 alone narrows the result to
			// the agent.
			assertEquals(agenteSolo, informe.getInformeMediadores(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "J5M00002"));
			// Una fecha que la base de datos no lee es un error, no un informe vacío
			assertThrows(RuntimeException.class, () -> informe.getInformeMediadores("J5M", null, null, null, null, "10/03/2024", null, null, null, null, null, null, null, null, null, null));
		} finally {
			informe.closeConnection();
		}
	}

	/**
	 * Saves an address with the given province code and builds a person around it; the person
	 * itself is saved later, in mediador.
	 */
	private PersonaDTO persona(String tipo, String identificacion, String tipoIdent, String nacionalidad, String provincia) {
		DireccionDTO direccion = new DireccionDTO();
		direccion.setNombreVia("J5 CALLE");
		direccion.setProvincia(provincia);
		direccionService.save(direccion);
		PersonaDTO persona = new PersonaDTO();
		persona.setTipo(tipo);
		persona.setIdentificacion(identificacion);
		persona.setTipoIdent(tipoIdent);
		persona.setNacionalidad(nacionalidad);
		persona.setDireccion(direccion);
		return persona;
	}

	/**
	 * Saves the person with its address cleared, then puts the address back on the DTO. The entity
	 * is saved before the person is attached through modify, and the mediator is saved last with
	 * the given estado; the entity's own estado is AC whatever is passed.
	 */
	private EntidadDTO mediador(String clave, String tipoEntidad, String tipoEstado, PersonaDTO persona, String estado) {
		DireccionDTO direccion = persona.getDireccion();
		persona.setDireccion(null);
		personaService.save(persona);
		persona.setDireccion(direccion);
		EntidadDTO entidad = new EntidadDTO();
		entidad.setClave(clave);
		entidad.setTipoEntidad(tipoEntidad);
		entidad.setTipoEstado(tipoEstado);
		entidad.setEstado("AC");
		entidadService.save(entidad);
		entidad.setPersona(persona);
		entidadService.modify(entidad);
		MediadorDTO mediador = new MediadorDTO();
		mediador.setEntidad(entidad);
		mediador.setEstado(estado);
		mediadorService.save(mediador);
		return entidad;
	}

	private void hito(EntidadDTO entidad, String tipo, String fecha) {
		HitoEntidadDTO hito = new HitoEntidadDTO();
		hito.setEntidad(entidad);
		hito.setTipoHito(tipo);
		// Midnight of an ISO yyyy-MM-dd date in the system time zone; the report prints 2024-03-10
		// as 10/03/2024.
		hito.setFechaHito(Date.from(LocalDate.parse(fecha).atStartOfDay(ZoneId.systemDefault()).toInstant()));
		hito.setEstado("AC");
		hitoService.save(hito);
	}
}
