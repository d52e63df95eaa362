/*
 * Declares task-condition work on an expedient: loading conditions, persisting task data, running
 * the resolution and checking which task it meets.
 */
package es.ja.chie.backoffice.api.service.administracionelectronica;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;

import java.util.List;

/**
 * Servicio de las condiciones de las tareas de tramitación de un expediente.
 */
public interface TRWSService {

	/**
	 * Receives a TareasTRWSDTO and returns one, alongside the task name and its phase id as
	 * strings.
	 */
	TareasTRWSDTO cargarCondicionesTarea(ExpedienteDTO expediente, String tarea, String idFaseTarea, TareasTRWSDTO tareaTRWSDTO) throws Exception;

	List<BaseDTO<?>> cargarObjetoDTODelExpediente(ExpedienteDTO expediente) throws Exception;

	void persistirDatosTarea(TareasTRWSDTO tareasTRWSDTO) throws Exception;

	void persistirEstudioDocumentacion(TareasTRWSDTO tareasTRWSDTO);

	ExpedienteDTO obtenerDatosExpedienteBackoffice(String refExpediente) throws Exception;

	List<BaseDTO<?>> ejecutarResolucionExpediente(ExpedienteDTO expediente) throws Exception;

	/**
	 * The three expedienteCumpleTarea variants return a String, while the list variant takes a
	 * task and returns TareasTRWSDTO entries.
	 */
	String expedienteCumpleTarea(ExpedienteDTO expediente);

	String expedienteCumpleTareaFirstConditionConformidadSolicitud(ExpedienteDTO expediente);

	String expedienteCumpleTareaFirstConditionEstudioDocumentacion(ExpedienteDTO expediente);

	List<TareasTRWSDTO> expedienteCumpleTareaList(ExpedienteDTO expediente, String tarea);
}
