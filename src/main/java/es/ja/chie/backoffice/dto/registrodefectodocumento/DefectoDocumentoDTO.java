package es.ja.chie.backoffice.dto.registrodefectodocumento;

import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un defecto de un documento permitido de un expediente.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DefectoDocumentoDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String descripcion;

	private String elemento;

	/** "S" si el defecto se incluye. */
	private String incluir;

	private boolean checkIncluir;

	/** "S" si el defecto está subsanado. */
	private String subsanado;

	private boolean checkSubsanado;

	private Date fechaSubsanacion;

	private DocumentoPermitidoDTO documentoPermitidoDTO;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
