/*
 * Converts EntidadExterna entities to EntidadExternaDTO and back, copying vigente, clave,
 * observaciones and the tipoEntidadExterna key directly, and delegating the nested direccion and
 * persona to the injected DireccionConverter and PersonaConverter. On the way to the DTO, the
 * tipoEntidadExterna key is also resolved via ParametrosGeneralesService.findByClave, so the DTO
 * holds both the key and its parameter object. The reverse direction writes only the key, and
 * setAtributosEntity copies estado while setAtributosDTO does not.
 */
package es.ja.chie.backoffice.business.converter.impl.registroentidadexterna;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.converter.registroentidadexterna.EntidadExternaConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;
import es.ja.chie.backoffice.model.entity.impl.Persona;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration // Es una clase de configuración
@Component // Componente genérico de la capa de negocio
public class EntidadExternaConverterImpl extends BaseConverterImpl<EntidadExterna, EntidadExternaDTO>
		implements EntidadExternaConverter {

	private static final long serialVersionUID = -5455560825199346081L;

	@Autowired
	private DireccionConverter direccionConverter;

	@Autowired
	private PersonaConverter personaConverter;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public EntidadExternaDTO crearInstanciaDTO() {
		return new EntidadExternaDTO();
	}

	@Override
	public EntidadExterna crearInstanciaEntity() {
		return new EntidadExterna();
	}

	@Override
	public void setAtributosDTO(EntidadExterna entity, EntidadExternaDTO dto) {

		// vigente goes through isVigente accessors on both sides, so it travels as a boolean flag,
		// separate from the estado field.
		dto.setVigente(entity.isVigente());
		dto.setClave(entity.getClave());
		dto.setObservaciones(entity.getObservaciones());
		// direccion
		DireccionDTO direccion = new DireccionDTO();
		// Address and person are delegated to their own converters, so their mapping rules live
		// there, and the DTO gets whatever those converters return.
		direccion = direccionConverter.convert(entity.getDireccion());
		dto.setDireccion(direccion);
		// persona
		PersonaDTO persona = new PersonaDTO();
		persona = personaConverter.convert(entity.getPersona());
		dto.setPersona(persona);
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// One lookup runs per conversion; the parameter object goes to tipoEntidadExternaDto,
		// while the next line still keeps the raw key on the DTO.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoEntidadExterna());
		dto.setTipoEntidadExternaDto(parametros);
		dto.setTipoEntidadExterna(entity.getTipoEntidadExterna());

	}

	@Override
	public void setAtributosEntity(EntidadExternaDTO dto, EntidadExterna entity) {

		entity.setVigente(dto.isVigente());
		entity.setClave(dto.getClave());
		entity.setObservaciones(dto.getObservaciones());
		// direccion
		Direccion direccion = new Direccion();
		direccion = direccionConverter.convert(dto.getDireccion());
		entity.setDireccion(direccion);
		// persona
		Persona persona = new Persona();
		persona = personaConverter.convert(dto.getPersona());
		entity.setPersona(persona);
		// Only the key is written back; tipoEntidadExternaDto is not read here, so editing that
		// object alone has no effect on the entity.
		entity.setTipoEntidadExterna(dto.getTipoEntidadExterna());
		// setAtributosDTO does not copy estado back; the base convert's property copy already
		// gives a DTO built from an entity its estado.
		entity.setEstado(dto.getEstado());

	}
}
