package es.ja.chie.backoffice.dto.registrodocumentopermitido;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un documento permitido de un expediente.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DocumentoPermitidoDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String tipoDocumento;

	/** Identificador del tipo de documento en Trew@. */
	private Long idTipoDocumento;

	private String resultado;

	private ExpedienteDTO expedienteDto;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
