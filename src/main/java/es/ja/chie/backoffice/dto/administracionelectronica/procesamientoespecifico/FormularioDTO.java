/*
 * Holds one form of an entrega; camposFormulario starts as an empty HashMap, so fields can be put
 * straight away unless a setter replaces it with null.
 */
package es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * DTO de un formulario de una entrega con sus campos (nombre - valor).
 */
@Data
public class FormularioDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idFormulario;

	private Boolean correcto;

	private Boolean firmado;

	private Integer ordenFormulario;

	private String tipoFormulario;

	private Long idDocumentoTrewa;

	private String csv;

	private String eni;

	private Map<String, String> camposFormulario = new HashMap<>();
}
