/*
 * Converts general parameters between entity and DTO. Both hooks set id, clave, tipo and valor
 * explicitly after the inherited property copy.
 */
package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.business.converter.comun.ParametrosGeneralesConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.model.entity.impl.ParametrosGenerales;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Converter de Parametros Generales.
 */
@Configuration
@Component
public class ParametrosGeneralesConverterImpl extends BaseConverterImpl<ParametrosGenerales, ParametrosGeneralesDTO>
		implements ParametrosGeneralesConverter {

	/** constante LOG. */
	private static final Log LOG = LogFactory.getLog(ParametrosGeneralesConverterImpl.class);

	/** serialVersionUID. */
	private static final long serialVersionUID = 3072738337526994626L;

	@Override
	public final ParametrosGeneralesDTO crearInstanciaDTO() {
		return new ParametrosGeneralesDTO();
	}

	@Override
	public final ParametrosGenerales crearInstanciaEntity() {
		return new ParametrosGenerales();
	}

	@Override
	public final void setAtributosDTO(final ParametrosGenerales entity, final ParametrosGeneralesDTO dto) {
		// Runs after BeanUtils.copyProperties inside convert, so these four values are written
		// last and replace whatever the copy put in those fields.
		dto.setId(entity.getId());
		dto.setClave(entity.getClave());
		dto.setTipo(entity.getTipo());
		dto.setValor(entity.getValor());
	}

	@Override
	public final void setAtributosEntity(final ParametrosGeneralesDTO dto, final ParametrosGenerales entity) {
		// The same rule applies in the other direction: the entity takes id, clave, tipo and valor
		// from the DTO after the generic copy.
		entity.setId(dto.getId());
		entity.setClave(dto.getClave());
		entity.setTipo(dto.getTipo());
		entity.setValor(dto.getValor());
	}

}
