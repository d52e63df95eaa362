/*
 * Converts person records between Persona entities and PersonaDTOs, and also builds a TrInteresado
 * from a PersonaDTO. Both setAtributos methods copy the identity, contact and notification fields
 * one at a time and force the status to "AC". Both also hand the address to the injected
 * DireccionConverter, so any change to how addresses are mapped belongs there. convertInteresado
 * reads only a DTO, and it logs its entry, a null input and its end.
 */
package es.ja.chie.backoffice.business.converter.impl.registropersonas;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;
import es.ja.chie.backoffice.model.entity.impl.Persona;

import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import trewa.bd.trapi.trapiui.tpo.TrInteresado;

@Configuration
@Component
public class PersonaConverterImpl extends
		BaseConverterImpl<Persona, PersonaDTO> implements PersonaConverter {

	/**
	 * Constante serialVersionUID.
	 */
	private static final long serialVersionUID = -2186892352009191748L;

	/**
	 * Commons Logging logger; in this class only convertInteresado writes to it.
	 */
	private static final Log LOG = LogFactory.getLog(PersonaConverterImpl.class);
	
	// Convertidores
	@Autowired
	private DireccionConverter direccionConverter;

	@Override
	public PersonaDTO crearInstanciaDTO() {
		return new PersonaDTO();
	}

	@Override
	public Persona crearInstanciaEntity() {
		return new Persona();
	}

	/**
	 * Each field is copied as is with no null checks, so a null in the entity becomes a null in
	 * the DTO.
	 */
	@Override
	public void setAtributosDTO(Persona entity, PersonaDTO dto) {
		
		dto.setTipo(entity.getTipo());
		dto.setIdentificacion(entity.getIdentificacion());
		dto.setNombre(entity.getNombre());
		dto.setApellido1(entity.getApellido1());
		dto.setApellido2(entity.getApellido2());
		dto.setSexo(entity.getSexo());
		dto.setDenominacion(entity.getDenominacion());
		dto.setFechaNacimiento(entity.getFechaNacimiento());
		dto.setPais(entity.getPais());
		dto.setTipoIdent(entity.getTipoIdent());
		dto.setTipoRegistro(entity.getTipoRegistro());
		dto.setObservaciones(entity.getObservaciones());
		dto.setTelefono(entity.getTelefono());
		dto.setEmail(entity.getEmail());
		dto.setMovil(entity.getMovil());
		dto.setFax(entity.getFax());
		dto.setEmailNotif(entity.getEmailNotif());
		dto.setTelefonoNotif(entity.getTelefonoNotif());
		dto.setMovilNotif(entity.getMovilNotif());
		dto.setFaxNotif(entity.getFaxNotif());
		
		// Status is set to "AC" whatever value the entity holds, so every DTO built here carries
		// "AC".
		dto.setEstado("AC");
		
		dto.setNacionalidad(entity.getNacionalidad());
		dto.setLugarNacim(entity.getLugarNacim());
		
		DireccionDTO direccion = new DireccionDTO();
		// The address goes through DireccionConverter rather than a plain field copy, so the DTO
		// receives a DireccionDTO and not the Direccion entity.
		direccion = this.direccionConverter.convert(entity.getDireccion());
		dto.setDireccion(direccion);

	}

	/**
	 * Reverse of setAtributosDTO with the same fields. Here too the entity's status is forced to
	 * "AC" rather than taken from the DTO.
	 */
	@Override
	public void setAtributosEntity(PersonaDTO dto, Persona entity) {
		
		entity.setTipo(dto.getTipo());
		entity.setIdentificacion(dto.getIdentificacion());
		entity.setNombre(dto.getNombre());
		entity.setApellido1(dto.getApellido1());
		entity.setApellido2(dto.getApellido2());
		entity.setSexo(dto.getSexo());
		entity.setDenominacion(dto.getDenominacion());
		entity.setFechaNacimiento(dto.getFechaNacimiento());
		entity.setPais(dto.getPais());
		entity.setTipoIdent(dto.getTipoIdent());
		entity.setTipoRegistro(dto.getTipoRegistro());
		entity.setObservaciones(dto.getObservaciones());
		entity.setTelefono(dto.getTelefono());
		entity.setEmail(dto.getEmail());
		entity.setMovil(dto.getMovil());
		entity.setFax(dto.getFax());
		entity.setEmailNotif(dto.getEmailNotif());
		entity.setTelefonoNotif(dto.getTelefonoNotif());
		entity.setMovilNotif(dto.getMovilNotif());
		entity.setFaxNotif(dto.getFaxNotif());
		entity.setEstado("AC");		
		entity.setNacionalidad(dto.getNacionalidad());
		entity.setLugarNacim(dto.getLugarNacim());
		
		Direccion direccion = new Direccion();
		direccion = this.direccionConverter.convert(dto.getDireccion());
		entity.setDireccion(direccion);

	}

	/**
	 * Returns null when dto is null. Otherwise it maps name, both surnames, identification number
	 * and type, and sex onto a new TrInteresado. Example: a DTO with nombre "ACME", apellido1 "-"
	 * and identificacion "B1" also gets RAZONSOCIAL "ACME" and NUMIDENTEMPR "B1".
	 */
	@Override
	public TrInteresado convertInteresado(@Valid PersonaDTO dto) {
		
		LOG.info("Entrando en el convertidor de PersonaDTO to TrInteresado");
		
        TrInteresado interesado = null;
        
        if (dto != null) {
        	interesado = new TrInteresado();
        	
        	interesado.setNOMBRE(dto.getNombre());
			interesado.setAPELLIDO1(dto.getApellido1());
			interesado.setAPELLIDO2(dto.getApellido2());
			interesado.setNUMIDENT(dto.getIdentificacion());
			interesado.setTIPOIDENT(dto.getTipoIdent());
			
			interesado.setSEXO(dto.getSexo());

			
			/* Si es una entidad se mapean también los datos de empresa
			 * 
			 */
			if (dto.getApellido1().equalsIgnoreCase("-")) {
				// A first surname of "-" marks the record as an entity rather than a person. In
				// that case the name, identification and identification type are also written to
				// the company fields.
				interesado.setRAZONSOCIAL(dto.getNombre());
		        interesado.setNUMIDENTEMPR(dto.getIdentificacion());
		        interesado.setTIPOIDENTEMPR(dto.getTipoIdent());
			}
			
	 	} else {
	 		// Reached only when the input is null; the method then returns null.
	 		LOG.info("EL INTERESADO OBJETO DE CONVERSIÓN (PersonasDTO) ES NULL");
	 	}
	 	
	 	LOG.info("FIN");
	 	
		return interesado;
	}

	

}
