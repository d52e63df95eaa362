package es.ja.chie.backoffice.administracionelectronica;

import java.util.List;
import java.util.Properties;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;

/** Datos de prueba de J2 y la parte de Trew@ (un tramitador que mueve el expediente de fase). */
final class TrewaPrueba {

	private TrewaPrueba() {
	}

	static PersonaDTO persona(String nif, String razon) {
		PersonaDTO p = new PersonaDTO();
		p.setIdentificacion(nif);
		p.setNombre("Nombre" + nif);
		p.setApellido1("Apellido");
		p.setApellido2("Segundo");
		p.setTipoIdent("NIF");
		p.setRazon(razon);
		return p;
	}

	/** Expediente creado en Trew@ con su solicitante e inicializado en el back office. */
	static ExpedienteDTO expediente(TrewaService trewa, ExpedienteService expedientes, String tipo, String nif)
			throws Exception {
		Integer id = trewa.crearExpedienteAsociadoAInteresado(null, tipo, null, "O", null, List.of(persona(nif, "SOLICITANT")));
		return expedientes.inicializarExpedienteAPartirDeTrewa(String.valueOf(id), tipo);
	}

	/** Trew@ lleva el expediente por la transición (2 ADMITIR, 3 PROPONER_RESOLUCION). */
	static void tramitar(Long xExpe, long transicion) throws Exception {
		Properties p = new Properties();
		p.setProperty("expanded.trewa.usuario", "TRAMITADOR1");
		TrAPIUIFactory.crearAPIUI(p, "RMED").tramitarExpediente(new TpoPK(xExpe), null, new TpoPK(transicion), null, null,
				null, null, null, false);
	}
}
