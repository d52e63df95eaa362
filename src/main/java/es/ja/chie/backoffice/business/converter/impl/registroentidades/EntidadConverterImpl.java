/*
 * Maps Entidad entities to EntidadDTO and back, copying scalar fields directly and delegating the
 * persona and the two addresses, notification and registered office, to the injected
 * PersonaConverter and DireccionConverter. On the way to the DTO, the tipoEntidad and tipoEstado
 * keys are also resolved through ParametrosGeneralesService.findByClave, so the DTO holds both
 * each raw key and its looked-up parameter object. On the way back, only the raw keys are written,
 * and estado is set to a fixed value instead of being read from the DTO.
 */
package es.ja.chie.backoffice.business.converter.impl.registroentidades;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.comun.ParametrosGeneralesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Persona;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration // Es una clase de configuración
@Component // Componente genérico de la capa de negocio
public class EntidadConverterImpl extends BaseConverterImpl<Entidad, EntidadDTO> implements EntidadConverter {

	private static final long serialVersionUID = -5893929439718139873L;

	@Autowired
	private PersonaConverter personasConverter;

	@Autowired
	private DireccionConverter direccionConverter;

	@Autowired
	private ParametrosGeneralesConverter parametrosGeneralesConverter;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public EntidadDTO crearInstanciaDTO() {
		return new EntidadDTO();
	}

	@Override
	public Entidad crearInstanciaEntity() {
		return new Entidad();
	}

	@Override
	public void setAtributosDTO(Entidad entity, EntidadDTO dto) {

		dto.setId(entity.getId());
		dto.setClave(entity.getClave());
		dto.setObservaciones(entity.getObservaciones());
		dto.setTipoAmbito(entity.getTipoAmbito());
		dto.setTipoModoAdm(entity.getTipoModoAdm());
		// The entity's FECHA_INICIO accessor feeds the DTO's fechaInicio, and setAtributosEntity
		// writes it back through setFECHA_INICIO.
		dto.setFechaInicio(entity.getFECHA_INICIO());
		dto.setEstado(entity.getEstado());
		dto.setTipoAmbito(entity.getTipoAmbito());
		dto.setTipoEstado(entity.getTipoEstado());
		dto.setTipoEntidad(entity.getTipoEntidad());
		dto.setFechaEstado(entity.getFechaEstado());
		dto.setExponeCancelacion(entity.getExponeCancelacion());

		PersonaDTO persona = new PersonaDTO();
		persona = personasConverter.convert(entity.getPersona());
		dto.setPersona(persona);

		// Domicilio de notificación
		DireccionDTO direccionDomicilioNoti = new DireccionDTO();
		// The notification and registered-office addresses are separate fields, and each is
		// converted independently by the same DireccionConverter.
		direccionDomicilioNoti = direccionConverter.convert(entity.getDomicilioNotificacion());
		dto.setDomicilioNotificacion(direccionDomicilioNoti);

		// Dirección domicilio social
		DireccionDTO direccionDomicilioSocial = new DireccionDTO();
		direccionDomicilioSocial = direccionConverter.convert(entity.getDireccionDomicilioSocial());
		dto.setDireccionDomicilioSocial(direccionDomicilioSocial);

		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// Each entity-to-DTO conversion makes two findByClave calls, so converting a list of 10
		// entities runs 20 lookups.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoEntidad());
		dto.setTipoEntidadDto(parametros);

		// The local variable is reused for the second lookup, which works only because
		// tipoEntidadDto was already set from the first result; moving that setter below this line
		// would store the tipoEstado lookup in both DTO fields.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoEstado());
		dto.setTipoEstadoDto(parametros);

	}

	@Override
	public void setAtributosEntity(EntidadDTO dto, Entidad entity) {

		entity.setId(dto.getId());
		entity.setId(dto.getId());
		entity.setClave(dto.getClave());
		entity.setObservaciones(dto.getObservaciones());
		entity.setTipoAmbito(dto.getTipoAmbito());
		entity.setTipoModoAdm(dto.getTipoModoAdm());
		// estado is always forced to "AC" here, so any estado on the DTO is dropped; a caller
		// needing another value has to set it on the entity after this method returns.
		entity.setEstado("AC");
		entity.setTipoAmbito(dto.getTipoAmbito());
		entity.setFECHA_INICIO(dto.getFechaInicio());

		// Only the raw tipoEstado and tipoEntidad keys are written back; the DTO's tipoEntidadDto
		// and tipoEstadoDto are never read, so changing only those objects leaves the entity
		// unchanged.
		entity.setTipoEstado(dto.getTipoEstado());
		entity.setTipoEntidad(dto.getTipoEntidad());
		entity.setFechaEstado(dto.getFechaEstado());
		entity.setExponeCancelacion(dto.getExponeCancelacion());

		Persona persona = new Persona();
		// The persona is rebuilt through PersonaConverter, so the entity receives whatever Persona
		// that converter returns for the DTO.
		persona = personasConverter.convert(dto.getPersona());
		entity.setPersona(persona);

		// Domicilio notificación
		Direccion direccionDomicilioNoti = new Direccion();
		direccionDomicilioNoti = direccionConverter.convert(dto.getDomicilioNotificacion());
		entity.setDomicilioNotificacion(direccionDomicilioNoti);

//		Domicilio social
		Direccion direccionDomicilioSocial = new Direccion();
		direccionDomicilioSocial = direccionConverter.convert(dto.getDireccionDomicilioSocial());
		entity.setDireccionDomicilioSocial(direccionDomicilioSocial);
	}
}
