/*
 * Copies a ListaCancelacion entity into a ListaCancelacionDTO and back. Each direction moves the
 * same set of fields: fechaBajaEa, the person's identity data (NIF/NIE, name, surnames, sex,
 * company name), estMedEncontrado, observaciones, estado and the audit columns. The linked entidad
 * and expediente pass through their own converters. Because the two sets match, a round trip to
 * the DTO and back keeps every mapped value, and no service is called, so the result depends only
 * on the input and the two converters.
 */
package es.ja.chie.backoffice.business.converter.impl.registrolistacancelacion;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registrolistacancelacion.ListaCancelacionConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Entidad;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.ListaCancelacion;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class ListaCancelacionConverterImpl extends BaseConverterImpl<ListaCancelacion, ListaCancelacionDTO> implements ListaCancelacionConverter {
	private static final long serialVersionUID = 7832018244667263152L;
	private static final Log LOG = LogFactory.getLog(ListaCancelacionConverterImpl.class);

	/**
	 * Converts the linked Entidad in both directions.
	 */
	@Autowired
	private EntidadConverter entidadesConverter;

	@Autowired
	private ExpedientesConverter expedientesConverter;

    @Autowired
    private ExpedienteService expedienteService;

    @Autowired
    private MediadorService mediadorService;
    
	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public ListaCancelacionDTO crearInstanciaDTO() {
		return new ListaCancelacionDTO();
	}

	@Override
	public ListaCancelacion crearInstanciaEntity() {
		return new ListaCancelacion();
	}

	/**
	 * Fills the DTO passed in field by field and returns nothing, so if a converter call throws,
	 * the DTO is left partly filled.
	 */
	@Override
	public void setAtributosDTO(ListaCancelacion entity, ListaCancelacionDTO dto) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la ListaCancelacion y creando un DTO...");

		dto.setFechaBajaEa(entity.getFechaBajaEa());
		dto.setObservaciones(entity.getObservaciones());
		// Identity fields are copied as they are, with no trimming or format check, so a null
		// apellido2 or denominacionSocial stays null.
		dto.setNifNie(entity.getNifNie());
		dto.setNombre(entity.getNombre());
		dto.setApellido1(entity.getApellido1());
		dto.setApellido2(entity.getApellido2());
		dto.setSexo(entity.getSexo());
		dto.setDenominacionSocial(entity.getDenominacionSocial());
		dto.setEstMedEncontrado(entity.getEstMedEncontrado());

		EntidadDTO entidadDto = new EntidadDTO();
		// The linked entidad goes through EntidadConverter rather than being copied, so the DTO
		// holds whatever EntidadDTO the converter returns, not the entity itself.
		entidadDto = this.entidadesConverter.convert(entity.getEntidad());
		dto.setEntidad(entidadDto);

		ExpedienteDTO expediente = new ExpedienteDTO();
		expediente = this.expedientesConverter.convert(entity.getExpediente());
		dto.setExpediente(expediente);
		
		// Audit columns map to differently named DTO properties: createdBy to usuarioCreacion,
		// createdDate to fechaCreacion, lastModifiedBy to usuarioActualizacion and
		// lastModifiedDate to fechaActualizacion.
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

		LOG.info("FIN");
	}

	/**
	 * Mirror of setAtributosDTO: it writes the same fields back onto the entity passed in, in the
	 * same groups.
	 */
	@Override
	public void setAtributosEntity(ListaCancelacionDTO dto, ListaCancelacion entity) {
		LOG.info("INICIO");

		LOG.info("Recopilando datos para la creación del ListaCancelacion");
		entity.setFechaBajaEa(dto.getFechaBajaEa());
		entity.setObservaciones(dto.getObservaciones());
		entity.setNifNie(dto.getNifNie());
		entity.setNombre(dto.getNombre());
		entity.setApellido1(dto.getApellido1());
		entity.setApellido2(dto.getApellido2());
		entity.setSexo(dto.getSexo());
		entity.setDenominacionSocial(dto.getDenominacionSocial());
		entity.setEstMedEncontrado(dto.getEstMedEncontrado());

		Entidad entidad = new Entidad();
		// The entity's link is whatever EntidadConverter returns for the DTO's entidad.
		entidad = this.entidadesConverter.convert(dto.getEntidad());
		entity.setEntidad(entidad);

		Expedientes expediente = new Expedientes();
		expediente = this.expedientesConverter.convert(dto.getExpediente());
		entity.setExpediente(expediente);

		// Audit values are copied from the DTO as given, with no defaults filled in here.
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

		LOG.info("FIN");
	}
}
