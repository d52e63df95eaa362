/*
 * Seeds two corredor mediators, one in MEDIADORES_ALTA and one in MEDIADORES_BAJA, with contracts
 * with an insurer, partners and appointed officers, then reads three reports from
 * InformePuiService between openConnection and closeConnection. Each report is a flat list of
 * strings, six per row, and mios regroups it into rows, keeping only this test's mediators. The
 * boolean argument picks the baja mediator (true) or the other (false), as the J5P-1 and J5P-2
 * results show. The second argument is text shaped like an SQL condition; null and the empty
 * string add nothing in these calls.
 */
package es.ja.chie.backoffice.informes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.registroadministradorresponsable.AdministradorResponsableService;
import es.ja.chie.backoffice.api.service.registrocontrato.ContratoService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registroentidadexterna.EntidadExternaService;
import es.ja.chie.backoffice.api.service.registroinformepui.InformePuiService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrosocio.SocioService;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosocio.SocioDTO;

@SpringBootTest
class InformePuiServiceTest {

	@Autowired
	private InformePuiService informe;
	@Autowired
	private PersonaService personaService;
	@Autowired
	private EntidadService entidadService;
	@Autowired
	private MediadorService mediadorService;
	@Autowired
	private EntidadExternaService entidadExternaService;
	@Autowired
	private ContratoService contratoService;
	@Autowired
	private SocioService socioService;
	@Autowired
	private AdministradorResponsableService administradorService;

	@Test
	void contratosSociosYAltosCargosDeLosMediadores() {
		MediadorDTO alta = mediador("J5P-1", "MEDIADORES_ALTA", persona("J5P00001A", null, "J5 CORREDURIA SL"));
		MediadorDTO baja = mediador("J5P-2", "MEDIADORES_BAJA", persona("J5P00002B", null, "J5 BAJA SL"));
		EntidadExternaDTO aseguradora = new EntidadExternaDTO();
		aseguradora.setClave("J5C0001");
		aseguradora.setPersona(persona("J5P00009Z", null, "J5 SEGUROS SA"));
		entidadExternaService.save(aseguradora);
		// The alta mediator gets one open contract and one ending 2024-02-01; the contracts report
		// shows a single J5P-1 row, so the ended contract is left out.
		contrato(alta, aseguradora, null);
		contrato(alta, aseguradora, fecha("2024-02-01T00:00"));
		contrato(baja, aseguradora, null);

		PersonaDTO socia = persona("J5P00003C", "EVA", null);
		socia.setApellido1("J5LUNA");
		socia.setApellido2("J5SOL");
		// persona already saved this person once; it is saved again after the surnames are set,
		// and the report's EVA J5LUNA J5SOL shows the stored record carries them.
		personaService.save(socia);
		socio(alta.getEntidad(), socia, 62.5, null);
		// LUIS has a leave date of 2024-01-01, so only EVA is listed for J5P-1, with 62.5 shown as
		// 62.5 and the shared alta date as 10/03/2024 12:00.
		socio(alta.getEntidad(), persona("J5P00004D", "LUIS", null), 37.5, fecha("2024-01-01T00:00"));
		socio(baja.getEntidad(), persona("J5P00007G", null, "J5 SOCIA SA"), 100.0, null);

		PersonaDTO consejero = persona("J5P00005E", "PIO", null);
		// PIO gets two records, one with only the appointment and one with only the cessation,
		// which the report joins into one row; a name is the first name plus two surnames
		// separated by spaces, so PIO without surnames reads as PIO and two spaces.
		cargo(alta.getEntidad(), consejero, fecha("2020-05-04T10:30"), null);
		cargo(alta.getEntidad(), consejero, null, fecha("2023-07-08T09:15"));
		cargo(alta.getEntidad(), persona("J5P00006F", "RAUL", null), fecha("2021-01-02T08:00"), null);

		informe.openConnection();
		try {
			// A contract row is mediator key, insurer key, insurer name and three blank fields.
			assertEquals(List.of(List.of("J5P-1", "J5C0001", "J5 SEGUROS SA", " ", " ", " ")), mios(informe.getContratosPoi(false, null)));
			assertEquals(List.of(List.of("J5P-2", "J5C0001", "J5 SEGUROS SA", " ", " ", " ")), mios(informe.getContratosPoi(true, "")));
			assertEquals(List.of(List.of("J5P-1", "J5P00003C", "EVA J5LUNA J5SOL", "62.5", "10/03/2024 12:00", " ")),
					mios(informe.getSociosPoi(false, null)));
			// Los dos nombramientos del mismo cargo se unen en uno con sus dos fechas
			assertEquals(List.of(List.of("J5P-1", "J5P00005E", "PIO  ", " ", "04/05/2020 10:30", "08/07/2023 09:15"),
					List.of("J5P-1", "J5P00006F", "RAUL  ", " ", "02/01/2021 08:00", " ")), mios(informe.getAltosCargosPoi(false, null)));
			// Una participación entera se lee sin decimales, como la da el formato 9999D99
			assertEquals(List.of(List.of("J5P-2", "J5P00007G", "J5 SOCIA SA", "100", "10/03/2024 12:00", " ")),
					mios(informe.getSociosPoi(true, null)));
			// Una fecha de baja que la base de datos no lee es un error, no un informe vacío
			assertThrows(RuntimeException.class, () -> informe.getSociosPoi(true, "AND hie.FECHA_HITO >= '10/03/2024'"));
		} finally {
			informe.closeConnection();
		}
	}

	/** Las filas (de 6 valores) de los mediadores de esta prueba. */
	private static List<List<String>> mios(List<String> valores) {
		// Walks the list in steps of six and keeps slices whose first value, the mediator key,
		// starts with J5P-; the length must be a multiple of six or subList throws. The rows are
		// views on the input list.
		List<List<String>> filas = new ArrayList<>();
		for (int i = 0; i < valores.size(); i += 6) {
			if (valores.get(i).startsWith("J5P-")) {
				filas.add(valores.subList(i, i + 6));
			}
		}
		return filas;
	}

	private PersonaDTO persona(String identificacion, String nombre, String denominacion) {
		PersonaDTO persona = new PersonaDTO();
		persona.setTipo(denominacion == null ? "F" : "J");
		persona.setIdentificacion(identificacion);
		persona.setNombre(nombre);
		persona.setDenominacion(denominacion);
		personaService.save(persona);
		return persona;
	}

	/**
	 * Creates a corredor entity in the given state, attaching the saved person through modify
	 * after the first save, and wraps it in a saved mediator.
	 */
	private MediadorDTO mediador(String clave, String tipoEstado, PersonaDTO persona) {
		EntidadDTO entidad = new EntidadDTO();
		entidad.setClave(clave);
		entidad.setTipoEntidad("MEDIADORES_CORREDOR_SEGUROS");
		entidad.setTipoEstado(tipoEstado);
		entidadService.save(entidad);
		entidad.setPersona(persona);
		entidadService.modify(entidad);
		MediadorDTO mediador = new MediadorDTO();
		mediador.setEntidad(entidad);
		mediadorService.save(mediador);
		return mediador;
	}

	private void contrato(MediadorDTO mediador, EntidadExternaDTO aseguradora, Date fechaFin) {
		ContratoDTO contrato = new ContratoDTO();
		contrato.setMediador(mediador);
		contrato.setEntidadExterna(aseguradora);
		contrato.setFechaInicio(fecha("2020-01-01T00:00"));
		contrato.setFechaFin(fechaFin);
		contratoService.save(contrato);
	}

	private void socio(EntidadDTO entidad, PersonaDTO persona, Double participacion, Date baja) {
		SocioDTO socio = new SocioDTO();
		socio.setEntidad(entidad);
		socio.setPersonaSocio(persona);
		socio.setParticipacion(participacion);
		socio.setFechaDeBaja(baja);
		// Every partner shares this alta date, which the report prints as 10/03/2024 12:00.
		socio.setFechaAltaSocio(fecha("2024-03-10T12:00"));
		socioService.save(socio);
	}

	private void cargo(EntidadDTO entidad, PersonaDTO persona, Date nombramiento, Date cese) {
		AdministradorResponsableDTO cargo = new AdministradorResponsableDTO();
		cargo.setEntidad(entidad);
		cargo.setPersona(persona);
		cargo.setFechaNombramiento(nombramiento);
		cargo.setFechaCese(cese);
		cargo.setEstado("AC");
		administradorService.save(cargo);
	}

	private static Date fecha(String fecha) {
		// Reads an ISO local date-time such as 2020-05-04T10:30 in the system time zone; the
		// reports print it as 04/05/2020 10:30.
		return Date.from(LocalDateTime.parse(fecha).atZone(ZoneId.systemDefault()).toInstant());
	}
}
