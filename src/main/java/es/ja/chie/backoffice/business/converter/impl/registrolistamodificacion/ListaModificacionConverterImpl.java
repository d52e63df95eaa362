/*
 * Maps ListaModificacion entities to ListaModificacionDTO and back. Toward the DTO it copies
 * fechaSolicitud, the modification type key, otros, observaciones, estado and the audit data. It
 * also converts the linked entidad and expediente through their converters and resolves the type
 * key into a ParametrosGeneralesDTO through ParametrosGeneralesService. Toward the entity it
 * writes the same stored fields and links, but the resolved parameter record is not carried back.
 */
package es.ja.chie.backoffice.business.converter.impl.registrolistamodificacion;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registrolistamodificacion.ListaModificacionConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.ListaModificacion;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class ListaModificacionConverterImpl extends BaseConverterImpl<ListaModificacion, ListaModificacionDTO>
		implements ListaModificacionConverter {
	private static final long serialVersionUID = 7832018244667263152L;
	private static final Log LOG = LogFactory.getLog(ListaModificacionConverterImpl.class);

	@Autowired
	private EntidadConverter entidadesConverter;

	@Autowired
	private ExpedientesConverter expedientesConverter;

	@Autowired
	private ExpedienteService expedienteService;

	@Autowired
	private MediadorService mediadorService;

	/**
	 * Resolves the tipoModificacion key into its parameter record for the DTO.
	 */
	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public ListaModificacionDTO crearInstanciaDTO() {
		return new ListaModificacionDTO();
	}

	@Override
	public ListaModificacion crearInstanciaEntity() {
		return new ListaModificacion();
	}

	/**
	 * Fills the DTO passed in, reading every value from the entity except the parameter record,
	 * which comes from a lookup.
	 */
	@Override
	public void setAtributosDTO(ListaModificacion entity, ListaModificacionDTO dto) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos de la ListaModificacion y creando un DTO...");

		dto.setFechaSolicitud(entity.getFechaSolicitud());

		// The entity accessor is spelled getTipoModificación, with an accented letter, while the
		// DTO uses tipoModificacion; a rename on either side must keep this pairing.
		dto.setTipoModificacion(entity.getTipoModificación());
		dto.setOtros(entity.getOtros());
		dto.setObservaciones(entity.getObservaciones());

		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// Runs after the key copy because it reads the key back from the DTO; before that copy the
		// DTO would not yet hold this entity's key.
		parametros = this.parametrosGeneralesService.findByClave(dto.getTipoModificacion());
		dto.setTipoModificacionDto(parametros);

		EntidadDTO entidadDto = new EntidadDTO();
		entidadDto = this.entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDto);

		ExpedienteDTO expediente = new ExpedienteDTO();
		expediente = this.expedientesConverter.convert(entity.getExpediente());
		dto.setExpediente(expediente);

		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

		LOG.info("FIN");
	}

	/**
	 * Writes only stored values; tipoModificacionDto is derived and never written back, so
	 * changing it on the DTO has no effect on the entity.
	 */
	@Override
	public void setAtributosEntity(ListaModificacionDTO dto, ListaModificacion entity) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos para la creación del ListaModificacion");
		entity.setFechaSolicitud(dto.getFechaSolicitud());
		// Same accented setter name as the getter used in setAtributosDTO.
		entity.setTipoModificación(dto.getTipoModificacion());
		entity.setOtros(dto.getOtros());
		entity.setObservaciones(dto.getObservaciones());

		Entidad entidad = new Entidad();
		entidad = this.entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);

		Expedientes expediente = new Expedientes();
		expediente = this.expedientesConverter.convert(dto.getExpediente());
		entity.setExpediente(expediente);

		// Audit values come straight from the DTO, so the entity carries whatever creator and
		// dates the caller left on it.
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

		LOG.info("FIN");
	}
}
