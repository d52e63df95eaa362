/*
 * Declares the operations a procedure handler offers: choosing an expedient operation from a
 * delivery, turning a delivery into a processed expedient, loading the expedient's related
 * objects, executing its resolution and mapping each related object's id to its documentation
 * variables.
 */
package es.ja.chie.backoffice.business.trws.procesamientoespecifico;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;

import java.util.List;
import java.util.Map;

/**
 * <b>Descripción: </b>Interfaz que define los métodos mínimos del servicio de gestión de
 * procedimiento.<br />
 * <b>Proyecto: BackOffice EVES</b><br />
 *
 */
public interface GestionProcedimientoService {

	public String obtenerOperacionExpediente(EntregaDTO entregaVEAJA);

	public ExpedienteDTO realizarProcesamientoEspecificoExpediente(EntregaDTO entregaDTO);

	/**
	 * Callers must handle a checked Exception, since loading the related objects may fail.
	 */
	public List<BaseDTO<?>> cargarListaObjetoDTODelExpediente(ExpedienteDTO expediente) throws Exception;

	public void realizarEjecucionResolucionExpediente(ExpedienteDTO expediente, BaseDTO<?> objetoDTODelExpediente);

	Map<Long, List<VariablesDocumentacion>> resolverMapaVariablesExpediente(ExpedienteDTO expedienteDTO);

}
