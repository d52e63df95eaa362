/*
 * Maps between the ArticuloSancion entity and its DTO in both directions, as a Spring bean built
 * on BaseConverterImpl, which supplies the empty objects through crearInstanciaDTO and
 * crearInstanciaEntity and takes the field copying from setAtributosDTO and setAtributosEntity.
 * Each linked record (the normative article, the referenced article-sanction and the sanction) is
 * handed to its own injected converter, not copied field by field. Toward the DTO, the
 * offending-article key is also resolved through ParametrosGeneralesService. Toward the entity,
 * only that key travels back, together with the converted links, dates, audit fields and state.
 */
package es.ja.chie.backoffice.business.converter.impl.registroarticulosancion;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroarticulonormativa.ArticuloNormativaConverter;
import es.ja.chie.backoffice.business.converter.registroarticulosancion.ArticuloSancionConverter;
import es.ja.chie.backoffice.business.converter.registrosanciones.SancionConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;
import es.ja.chie.backoffice.dto.registroarticulosancion.ArticuloSancionDTO;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;
import es.ja.chie.backoffice.model.entity.impl.ArticuloNormativa;
import es.ja.chie.backoffice.model.entity.impl.ArticuloSancion;
import es.ja.chie.backoffice.model.entity.impl.Sancion;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 *
 * Implementación para Converter de la tabla ArticuloSancion
 *
 */
@Configuration
@Component
public class ArticuloSancionConverterImpl extends
		BaseConverterImpl<ArticuloSancion, ArticuloSancionDTO> implements ArticuloSancionConverter {

	private static final long serialVersionUID = 1L;

	@Autowired
	private ArticuloNormativaConverter articuloNormativaConverter;
	/**
	 * The converter injects its own interface type, so a referenced article-sanction is mapped
	 * with the same rules as the outer record.
	 */
	@Autowired
	private ArticuloSancionConverter articuloSancionConverter;
	@Autowired
	private SancionConverter sancionConverter;
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;


	@Override
	public ArticuloSancionDTO crearInstanciaDTO() {
		return new ArticuloSancionDTO();
	}

	@Override
	public ArticuloSancion crearInstanciaEntity() {
		return new ArticuloSancion();
	}

	/**
	 * Fills a DTO already created by the base class: it converts the three linked records, then
	 * runs the parameter lookup, then copies the alta/baja dates, the four audit values renamed
	 * from the entity's createdBy, createdDate, lastModifiedBy and lastModifiedDate, and the
	 * state.
	 */
	@Override
	public void setAtributosDTO(ArticuloSancion entity, ArticuloSancionDTO dto) {
		ArticuloNormativaDTO articuloNormativa = new ArticuloNormativaDTO();
		articuloNormativa = articuloNormativaConverter.convert(entity.getArticuloNormativa());
		dto.setArticuloNormativa(articuloNormativa);

		ArticuloSancionDTO articuloSancion = new ArticuloSancionDTO();
		articuloSancion = articuloSancionConverter.convert(entity.getArticuloSancion());
		dto.setArticuloSancion(articuloSancion);

		SancionDTO sancion = new SancionDTO();
		sancion = sancionConverter.convert(entity.getSancion());
		dto.setSancion(sancion);

		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// The stored offending-article value is a key into the general parameters. The DTO
		// receives the resolved parameter record too; the raw key comes with the base property copy.
		parametros = parametrosGeneralesService.findByClave(entity.getArticuloInfractor());
		dto.setArticuloInfractorDTO(parametros);

		// The alta and baja dates keep the same names on both sides, while the audit values below
		// switch to the DTO's Spanish names.
		dto.setFechaAltaArticuloSancion(entity.getFechaAltaArticuloSancion());
		dto.setFechaBajaArticuloSancion(entity.getFechaBajaArticuloSancion());
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());
	}

	/**
	 * Mirrors setAtributosDTO, except that no parameter lookup runs. Only the articuloInfractor
	 * key is copied back, so anything set on articuloInfractorDTO has no effect on the entity.
	 */
	@Override
	public void setAtributosEntity(ArticuloSancionDTO dto, ArticuloSancion entity) {
		ArticuloNormativa articuloNormativa = new ArticuloNormativa();
		articuloNormativa = articuloNormativaConverter.convert(dto.getArticuloNormativa());
		entity.setArticuloNormativa(articuloNormativa);

		ArticuloSancion articuloSancion = new ArticuloSancion();
		articuloSancion = articuloSancionConverter.convert(dto.getArticuloSancion());
		entity.setArticuloSancion(articuloSancion);

		Sancion sancion = new Sancion();
		sancion = sancionConverter.convert(dto.getSancion());
		entity.setSancion(sancion);

		// The dates are copied as they are, with no check that baja falls after alta.
		entity.setFechaAltaArticuloSancion(dto.getFechaAltaArticuloSancion());
		entity.setFechaBajaArticuloSancion(dto.getFechaBajaArticuloSancion());
		entity.setArticuloInfractor(dto.getArticuloInfractor());
		// The audit values from the DTO overwrite the entity's, so a DTO filled by setAtributosDTO
		// carries the same creator and dates back on a round trip.
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

	}

}
