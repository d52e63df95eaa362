package es.ja.chie.backoffice.dto.administracionelectronica;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una tarea de un expediente con sus condiciones y documentos.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TareasTRWSDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Long idTareaRecuperada;

	private String etiquetaTarea;

	/** "S" o "N". */
	private String cumple;

	/** "T" o "F". */
	private String aportado;

	private String revisado;

	private String observaciones;

	private ExpedienteDTO expediente;

	/** Condición que se está guardando. */
	private CondicionesTRWSDTO condicion;

	private List<CondicionesTRWSDTO> condicionesTarea;

	private List<DocumentacionDTO> documentosDTO;

	private Boolean esTareaAdmisionConformidadValidacion;
}
