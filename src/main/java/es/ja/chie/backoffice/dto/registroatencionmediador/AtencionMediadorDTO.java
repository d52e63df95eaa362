package es.ja.chie.backoffice.dto.registroatencionmediador;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de la relación entre un mediador y su atención al cliente.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AtencionMediadorDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private AtencionClienteDTO atencionCliente;

	private MediadorDTO mediador;
}
