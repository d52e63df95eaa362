/*
 * Converts counters between entity and DTO using only the inherited bean property copy, because
 * both hooks add nothing.
 */
package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.business.converter.comun.ContadorConverter;
import es.ja.chie.backoffice.dto.comun.ContadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Contador;

import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Converter de Contadores.
 */
@Configuration
@Component
public class ContadorConverterImpl extends BaseConverterImpl<Contador, ContadorDTO>
		implements ContadorConverter {

	/** serialVersionUID. */
	private static final long serialVersionUID = -2679645578317829564L;

	
	@Override
	public ContadorDTO crearInstanciaDTO() {
		return new ContadorDTO();
	}

	@Override
	public Contador crearInstanciaEntity() {
		return new Contador();
	}

	/**
	 * Empty in both directions: the property copy in convert fills every field that the two
	 * classes share by name and compatible type.
	 */
	@Override
	public void setAtributosDTO(final Contador entity, ContadorDTO dto) {
		//No hacer nada
	}

	@Override
	public void setAtributosEntity(final ContadorDTO dto, Contador entity) {
		//No hacer nada
	}

}
