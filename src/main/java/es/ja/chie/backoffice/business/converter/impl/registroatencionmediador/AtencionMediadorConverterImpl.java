/*
 * Maps the link between a customer attention and a mediator in both directions, for
 * BaseConverterImpl, which provides the new instances and invokes the two setAtributos methods.
 * Both linked records go to their injected converters, and only the state is copied directly. The
 * same three values go each way, so a change to one direction needs the matching change in the
 * other to keep round trips intact.
 */
package es.ja.chie.backoffice.business.converter.impl.registroatencionmediador;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroatencioncliente.AtencionClienteConverter;
import es.ja.chie.backoffice.business.converter.registroatencionmediador.AtencionMediadorConverter;
import es.ja.chie.backoffice.business.converter.registromediadores.MediadorConverter;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;
import es.ja.chie.backoffice.dto.registroatencionmediador.AtencionMediadorDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.AtencionCliente;
import es.ja.chie.backoffice.model.entity.impl.AtencionMediador;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 *
 * Implementación para Converter de la tabla AtencionMediador
 *
 */
@Configuration
@Component
public class AtencionMediadorConverterImpl extends
		BaseConverterImpl<AtencionMediador, AtencionMediadorDTO> implements AtencionMediadorConverter {

	private static final long serialVersionUID = 1L;

	/**
	 * The nested attention is mapped entirely by this converter; none of its fields are copied
	 * here.
	 */
	@Autowired
	private AtencionClienteConverter atencionClienteConverter;
	@Autowired
	private MediadorConverter mediadorConverter;

	@Override
	public AtencionMediadorDTO crearInstanciaDTO() {
		return new AtencionMediadorDTO();
	}

	@Override
	public AtencionMediador crearInstanciaEntity() {
		return new AtencionMediador();
	}

	/**
	 * Produces a DTO whose attention and mediator are full DTOs returned by the delegate
	 * converters, plus the state. No dates or audit fields are mapped for this link.
	 */
	@Override
	public void setAtributosDTO(AtencionMediador entity, AtencionMediadorDTO dto) {
		AtencionClienteDTO atencionCliente = new AtencionClienteDTO();
		atencionCliente = atencionClienteConverter.convert(entity.getAtencionCliente());
		dto.setAtencionCliente(atencionCliente);

		MediadorDTO mediador = new MediadorDTO();
		mediador = mediadorConverter.convert(entity.getMediador());
		dto.setMediador(mediador);

		dto.setEstado(entity.getEstado());


	}


	/**
	 * The reverse of setAtributosDTO: it rebuilds the attention and mediator entities from their
	 * nested DTOs through the same two converters, then copies the state.
	 */
	@Override
	public void setAtributosEntity(AtencionMediadorDTO dto, AtencionMediador entity) {
		AtencionCliente atencionCliente = new AtencionCliente();
		atencionCliente = atencionClienteConverter.convert(dto.getAtencionCliente());
		entity.setAtencionCliente(atencionCliente);


		Mediador mediador = new Mediador();
		mediador = mediadorConverter.convert(dto.getMediador());
		entity.setMediador(mediador);

		// The state is the link's own value, kept apart from the state held by the nested
		// attention.
		entity.setEstado(dto.getEstado());

	}

}
