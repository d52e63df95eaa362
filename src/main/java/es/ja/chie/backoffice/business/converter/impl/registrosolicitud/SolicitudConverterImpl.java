/*
 * Maps a Solicitud between the entity and SolicitudDTO in both directions as a Spring bean
 * extending BaseConverterImpl. Contact fields come in two parallel sets, the plain ones and the
 * ones suffixed Notif, and each set is copied one to one. The person goes through
 * PersonaConverter, while DireccionConverter handles both the main address and the notification
 * address. Only the entity-to-DTO direction consults ParametrosGeneralesService, which resolves
 * the tipoSolicitud key into a ParametrosGeneralesDTO. The reverse direction keeps only the key.
 */
package es.ja.chie.backoffice.business.converter.impl.registrosolicitud;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.comun.ParametrosGeneralesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.business.converter.registrosolicitud.SolicitudConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;
import es.ja.chie.backoffice.model.entity.impl.Persona;
import es.ja.chie.backoffice.model.entity.impl.Solicitud;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * 
 *
 * <b>Descripción:</b><br>
 * Clase para convertir BaseEntity en BaseDTO y viceversa
 */
@Configuration
@Component  
public class SolicitudConverterImpl extends BaseConverterImpl<Solicitud , SolicitudDTO>  implements SolicitudConverter{

	private static final long serialVersionUID = 1L;
	@Autowired
	private PersonaConverter personasConverter;
	@Autowired
	private DireccionConverter direccionConverter;
	@Autowired
	private ParametrosGeneralesConverter parametrosGeneralesConverter;
	/**
	 * Looks up the general parameter whose clave equals the solicitud's tipoSolicitud, giving the
	 * DTO the full parameter object beside the raw key.
	 */
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public SolicitudDTO crearInstanciaDTO() {
		return new SolicitudDTO();
	}

	@Override
	public Solicitud crearInstanciaEntity() {
		return new Solicitud();
	}

	@Override
	public void setAtributosDTO(Solicitud entity, SolicitudDTO dto) {
		
		// The entity id is written to both baseId and id on the DTO, so either can be read on the
		// DTO side.
		dto.setBaseId(entity.getId());
		dto.setId(entity.getId());
		dto.setSolicita(entity.getSolicita());
		dto.setClave(entity.getClave());
		dto.setTipoInicio(entity.getTipoInicio());
		dto.setObservaciones(entity.getObservaciones());
		dto.setTipoSolicitud(entity.getTipoSolicitud());
		dto.setEstado(entity.getEstado());
		dto.setEmail(entity.getEmail());
		dto.setTelefono(entity.getTelefono());
		dto.setMovil(entity.getMovil());
		dto.setFax(entity.getFax());
		dto.setEmailNotif(entity.getEmailNotif());
		dto.setTelefonoNotif(entity.getTelefonoNotif());
		dto.setMovilNotif(entity.getMovilNotif());
		dto.setFaxNotif(entity.getFaxNotif());

		PersonaDTO persona = new PersonaDTO();
		persona = personasConverter.convert(entity.getPersona());
		dto.setPersona(persona);

		DireccionDTO direccion = new DireccionDTO();
		direccion = direccionConverter.convert(entity.getDireccion());
		dto.setDireccion(direccion);

		// The notification address is converted in a call of its own, separate from the main
		// address, and is stored in its own DTO field.
		DireccionDTO direccionNotificacion = new DireccionDTO();
		direccionNotificacion = direccionConverter.convert(entity.getDireccionNotificacion());
		dto.setDireccionNotificacion(direccionNotificacion);
		
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// Every conversion to DTO performs one service lookup keyed by tipoSolicitud. Converting
		// 50 solicitudes, for example, makes 50 findByClave calls, and each result becomes that
		// DTO's tipoSolicitudDto.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoSolicitud());
		dto.setTipoSolicitudDto(parametros);
	}

	@Override
	public void setAtributosEntity(SolicitudDTO dto, Solicitud entity) {
		
		// Only id is read back from the DTO; baseId, set alongside it in setAtributosDTO, is not
		// used in this direction.
		entity.setId(dto.getId());
		entity.setSolicita(dto.getSolicita());
		entity.setClave(dto.getClave());
		entity.setTipoInicio(dto.getTipoInicio());
		entity.setObservaciones(dto.getObservaciones());				
		entity.setTipoSolicitud(dto.getTipoSolicitud());
		entity.setEstado(dto.getEstado());
		entity.setEmail(dto.getEmail());
		entity.setTelefono(dto.getTelefono());
		entity.setMovil(dto.getMovil());
		entity.setFax(dto.getFax());
		entity.setEmailNotif(dto.getEmailNotif());
		entity.setTelefonoNotif(dto.getTelefonoNotif());
		entity.setMovilNotif(dto.getMovilNotif());
		entity.setFaxNotif(dto.getFaxNotif());

		Persona persona = new Persona();
		persona = personasConverter.convert(dto.getPersona());
		entity.setPersona(persona);

		Direccion direccion = new Direccion();
		direccion = direccionConverter.convert(dto.getDireccion());
		entity.setDireccion(direccion);

		Direccion direccionNotificacion = new Direccion();
		direccionNotificacion = direccionConverter.convert(dto.getDireccionNotificacion());
		entity.setDireccionNotificacion(direccionNotificacion);
		
		entity.setTipoSolicitud(dto.getTipoSolicitud());
	}

}
