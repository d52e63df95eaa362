/*
 * Supplies the shared steps of procedure handling and leaves each area's specifics to abstract
 * hooks. Processing a delivery builds the expedient through expedienteService, sets its type from
 * the delivery and hands it to the two-argument tratamientoEspecificoPorArea. Resolving variables
 * converts the expedient to an entity, loads its related objects from the stored ids via
 * cargarObjetoDTODelExpediente, and maps each object's id to the list
 * resolverVariablesDocumentacion returns. The concrete methods match GestionProcedimientoService's
 * signatures, so a subclass implementing that interface inherits them.
 */
package es.ja.chie.backoffice.business.trws.procesamientoespecifico.impl;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Data
@Service
public abstract class GestionProcedimientoBase {
	
	/**
	 * Protected so subclasses can reach it; in this class it only builds the initial expedient.
	 */
	@Autowired
	protected ExpedienteService expedienteService;
	
	/**
	 * Produces the Expedientes entity that resolverVariablesDocumentacion receives for rule
	 * evaluation.
	 */
	@Autowired
	private ExpedientesConverter expedientesConverter;
	
	/**
	 * Any exception is printed and passed on to the caller, so a delivery whose initialisation or
	 * area step failed is not taken as processed.
	 */
	public ExpedienteDTO realizarProcesamientoEspecificoExpediente(EntregaDTO entregaDTO) {
		ExpedienteDTO expedienteDTO = null;
		try {
			// A null entregaDTO, or a null expedient returned here, raises a NullPointerException
			// that the catch wraps like any other failure.
			expedienteDTO = expedienteService.inicializarExpedienteAPartirDeTrewa(String.valueOf(entregaDTO.getIdExpediente()), entregaDTO.getTipoExpediente());
			
			// Inicializamos el tipo de expediente con el expediente asociado a la entrega
			expedienteDTO.setTipo(entregaDTO.getTipoExpediente());

			// The hook's result replaces the initialised DTO, so a null from the hook becomes this
			// method's result.
			expedienteDTO = tratamientoEspecificoPorArea(expedienteDTO, entregaDTO);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return expedienteDTO;
	}
	
	/**
	 * Gives an empty list for a null expedient or for ids that Utils.esVacia deems empty;
	 * otherwise one object per parsed id in order, e.g. ids 4 and 9 give two loads, or one fresh
	 * object when parsing yields no ids.
	 */
	public List<BaseDTO<?>> cargarListaObjetoDTODelExpediente(ExpedienteDTO expediente) throws Exception {
		List<BaseDTO<?>> listaResultado = new ArrayList<>();
		if (expediente != null && !Utils.esVacia(expediente.getIdsObjetosRelacionados())) {
			List<Long> listaIds = Utils.convertIdsObjetosRelacionadosToList(expediente.getIdsObjetosRelacionados());
			if (listaIds != null && !listaIds.isEmpty()) {
				for (Long id : listaIds) {
					listaResultado.add(cargarObjetoDTODelExpediente(id));
				}
			} else {
				// Si no tiene relaciones cargadas, es que se trata de una inscripción
				listaResultado.add(inicializaObjetoExpediente());
			}
		}
		return listaResultado;
	}
	
	public Map<Long, List<VariablesDocumentacion>> resolverMapaVariablesExpediente(ExpedienteDTO expediente) {
		Map<Long, List<VariablesDocumentacion>> mapaVariablesDocumentacion = new HashMap<Long, List<VariablesDocumentacion>>();
		try {
			List<VariablesDocumentacion> listaVariableDocumentacion = null;
			// Entity para la evaluación de las reglas
			Expedientes expedienteTemporal = expedientesConverter.convert(expediente);
			// Obtenemos la lista de objetos relacionadas con el expediente (misma área)
			List<BaseDTO<?>> listaObjetosRelacionadosExpedientes = cargarListaObjetoDTODelExpediente(expediente);
			if (CollectionUtils.isNotEmpty(listaObjetosRelacionadosExpedientes)) {
				// Recorriendo la lista de objetos para obtener el mapa con sus variables relacionadas
				for (BaseDTO dtoObjetoExpediente : listaObjetosRelacionadosExpedientes) {
					listaVariableDocumentacion = resolverVariablesDocumentacion(dtoObjetoExpediente, expedienteTemporal);
					// A repeated id overwrites the list stored for it earlier.
					mapaVariablesDocumentacion.put(dtoObjetoExpediente.getBaseId(), listaVariableDocumentacion);
				}
			}
		} catch (Exception e) {
			// Unlike realizarProcesamientoEspecificoExpediente, failures are swallowed here, so
			// callers get whatever entries were put before the error.
			e.printStackTrace();
		}
		return mapaVariablesDocumentacion;
	}

	public abstract BaseDTO<?> inicializaObjetoExpediente();

	public abstract BaseDTO<?> cargarObjetoDTODelExpediente(Long idExpediente);
	
	/**
	 * Not called by this class; only the two-argument overload is.
	 */
	public abstract void tratamientoEspecificoPorArea(ExpedienteDTO expedienteDTO);

	public abstract String obtenerOperacionExpediente(EntregaDTO entregaDTO);

	public abstract List<VariablesDocumentacion> resolverVariablesDocumentacion(BaseDTO objetoDTODelExpediente, Expedientes expediente);

	public abstract ExpedienteDTO tratamientoEspecificoPorArea(ExpedienteDTO expedienteDTO, EntregaDTO entregaDTO);

	public abstract void realizarEjecucionResolucionExpediente(ExpedienteDTO expediente, BaseDTO<?> objetoDTODelExpediente);
	
}
