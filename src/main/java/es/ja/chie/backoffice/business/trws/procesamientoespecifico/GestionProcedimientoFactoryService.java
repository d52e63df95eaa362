package es.ja.chie.backoffice.business.trws.procesamientoespecifico;

/**
 * <b>Descripción: </b>Interfaz que define los métodos mínimos del servicio de gestión de
 * procedimiento.<br />
 * <b>Proyecto: BackOffice EVES</b><br />
 *
 */
public interface GestionProcedimientoFactoryService {
	
	/**
	 * Returns the service for a procedure type code. Callers must handle null for codes that no
	 * implementation covers.
	 */
	public GestionProcedimientoService obtenerClaseGestionProcedimiento(String tipoProcedimiento);

}
