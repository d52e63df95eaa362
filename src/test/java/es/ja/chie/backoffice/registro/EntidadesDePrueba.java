/*
 * Static builders for the registry tests: an unsaved address that differs only in postal code, an
 * unsaved natural person on that address, and helpers that store a person or an entity with its
 * links. Storing follows a fixed order: the owner is saved without links, the linked records are
 * saved, and then modify writes the links. ids reduces a DTO list to its ids so that assertions
 * can check order.
 */
package es.ja.chie.backoffice.registro;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import java.util.stream.Collectors;
import java.util.List;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

/** Builds the records that registry tests hang their own records on. */
final class EntidadesDePrueba {

	private EntidadesDePrueba() {
	}

	/**
	 * Street, province and municipality are fixed and the caller chooses the postal code; the
	 * tests check 41001 on persons and 41002 on entity domiciles.
	 */
	static DireccionDTO direccion(String codigoPostal) {
		DireccionDTO d = new DireccionDTO();
		d.setTipoVia("CL");
		d.setNombreVia("Larga");
		d.setNumero("3");
		d.setPais("ESPAÑA");
		d.setCodigoPostal(codigoPostal);
		ProvinciasDTO provincia = new ProvinciasDTO();
		provincia.setId("41");
		d.setProvinciaDTO(provincia);
		MunicipiosDTO municipio = new MunicipiosDTO();
		municipio.setId("091");
		d.setMunicipioDTO(municipio);
		return d;
	}

	/** A natural person with DNI, e-mail and a saved address. */
	static PersonaDTO persona(String identificacion, String nombre) {
		PersonaDTO p = new PersonaDTO();
		p.setTipo("F");
		p.setTipoIdent("DNI");
		p.setIdentificacion(identificacion);
		p.setNombre(nombre);
		p.setApellido1("Ruiz");
		p.setApellido2("Gil");
		p.setSexo("H");
		p.setPais("ESPAÑA");
		p.setEmail("ana.ruiz@example.org");
		p.setDireccion(direccion("41001"));
		return p;
	}

	static PersonaDTO guardaPersona(DireccionService direcciones, PersonaService personas, String identificacion,
			String nombre) {
		PersonaDTO p = persona(identificacion, nombre);
		DireccionDTO direccion = p.getDireccion();
		// The address is detached for the first save and attached again only after it has its own
		// id, so modify stores the link and the returned DTO holds the saved address.
		p.setDireccion(null);
		personas.save(p);
		direcciones.save(direccion);
		p.setDireccion(direccion);
		personas.modify(p);
		return p;
	}

	static EntidadDTO guardaEntidad(DireccionService direcciones, PersonaService personas, EntidadService entidades,
			String identificacion, String nombre, String tipoEstado) {
		EntidadDTO e = new EntidadDTO();
		e.setTipoEntidad("MEDIADORES_CORREDOR_SEGUROS");
		e.setTipoEstado(tipoEstado);
		// The key is built from the identification, for example J3-73310001J, so entities with
		// different identifications get different keys.
		e.setClave("J3-" + identificacion);
		entidades.save(e);
		e.setPersona(guardaPersona(direcciones, personas, identificacion, nombre));
		e.setDireccionDomicilioSocial(direccion("41002"));
		direcciones.save(e.getDireccionDomicilioSocial());
		entidades.modify(e);
		return e;
	}

	/** Ids of a result list (paged search, finder), in its order. */
	static List<Long> ids(List<?> lista) {
		// An element that is not a BaseDTO fails with ClassCastException.
		return lista.stream().map(dto -> ((BaseDTO<?>) dto).getId()).collect(Collectors.toList());
	}
}
