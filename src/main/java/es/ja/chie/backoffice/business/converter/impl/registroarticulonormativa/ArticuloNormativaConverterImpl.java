/*
 * Maps statute articles between the ArticuloNormativa entity and its DTO as a Spring bean built on
 * BaseConverterImpl. Both directions copy the code, body, title and article type, pass the owning
 * Normativa through NormativaConverter, and carry the audit fields and state. No parameter lookups
 * or logging take place, so each mapping is a field-for-field copy plus one nested conversion.
 */
package es.ja.chie.backoffice.business.converter.impl.registroarticulonormativa;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroarticulonormativa.ArticuloNormativaConverter;
import es.ja.chie.backoffice.business.converter.registronormativa.NormativaConverter;
import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;
import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;
import es.ja.chie.backoffice.model.entity.impl.ArticuloNormativa;
import es.ja.chie.backoffice.model.entity.impl.Normativa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * The Class ArticuloNormativaConverterImpl.
 */
@Configuration
@Component
public class ArticuloNormativaConverterImpl extends BaseConverterImpl<ArticuloNormativa, ArticuloNormativaDTO>
		implements ArticuloNormativaConverter {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Converts the article's parent Normativa in both directions, so each article conversion also
	 * converts its Normativa.
	 */
	@Autowired
	private NormativaConverter normativaConverter;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl#
	 * crearInstanciaDTO()
	 */
	@Override
	public ArticuloNormativaDTO crearInstanciaDTO() {

		return new ArticuloNormativaDTO();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl#
	 * crearInstanciaEntity()
	 */
	@Override
	public ArticuloNormativa crearInstanciaEntity() {
		return new ArticuloNormativa();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl#
	 * setAtributosDTO(es.ja.chie.backoffice.model.entity.BaseEntity,
	 * es.ja.chie.backoffice.dto.comun.BaseDTO)
	 */
	@Override
	public void setAtributosDTO(ArticuloNormativa entity, ArticuloNormativaDTO dto) {

		// Copiar propiedades de la entidad origen a la dto destino
		dto.setCodigo(entity.getCodigo());
		dto.setCuerpo(entity.getCuerpo());
		dto.setTitulo(entity.getTitulo());
		dto.setTipoArticulo(entity.getTipoArticulo());
		
		NormativaDTO normativa = new NormativaDTO();
		// The nested normativa goes through its own converter, so any change to how Normativa maps
		// also changes what articles carry.
		normativa = normativaConverter.convert(entity.getNormativa());
		dto.setNormativa(normativa);

		// Audit names differ between the sides: createdBy becomes usuarioCreacion, createdDate
		// fechaCreacion, lastModifiedBy usuarioActualizacion and lastModifiedDate
		// fechaActualizacion, while estado keeps its name.
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl#
	 * setAtributosEntity(es.ja.chie.backoffice.dto.comun.BaseDTO,
	 * es.ja.chie.backoffice.model.entity.BaseEntity)
	 */
	@Override
	public void setAtributosEntity(ArticuloNormativaDTO dto, ArticuloNormativa entity) {

		// Copiar propiedades de la dto origen a la entidad destino
		entity.setCodigo(dto.getCodigo());
		entity.setCuerpo(dto.getCuerpo());
		entity.setTitulo(dto.getTitulo());
		entity.setTipoArticulo(dto.getTipoArticulo());
		Normativa normativa = new Normativa();
		// The DTO's normativa goes back through the same converter used on read, which gives the
		// entity its parent.
		normativa = normativaConverter.convert(dto.getNormativa());
		entity.setNormativa(normativa);

		// ###################################
		// ## Atributos de auditoría ##
		// ###################################
		entity.setCreatedBy(dto.getUsuarioCreacion());
		// Audit values are taken from the DTO as given, mirroring the read direction field for
		// field.
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());

	}

}
