/*
 * Bean linking a document's file information to the expediente it belongs to.
 */
package es.ja.chie.backoffice.dto.comun;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Documento del expediente con la informaci&oacute;n de su fichero.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DocumentacionDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private InformacionFicheroDTO informacionFicheros;

	/**
	 * The expediente id is kept as a String here, unlike BaseDTO's Long id.
	 */
	private String idExpediente;

	private String estadoExpediente;

	private String usuario;

	private Date fechaExpediente;
}
