/*
 * Declares the back office operations on expedients: saving and finding them, paging, creating or
 * initialising them from Trew@, and finding them by entity or request.
 */
package es.ja.chie.backoffice.api.service.administracionelectronica;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de los expedientes del backoffice y su relación con Trew@.
 */
public interface ExpedienteService {

	boolean save(ExpedienteDTO dto);

	ExpedienteDTO findById(Long id);

	/**
	 * Returns an untyped list page for the filter map, while numeroElementos takes the same map
	 * type for the total count.
	 */
	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	List<ExpedienteDTO> findExpedientesParaInteresado(Long idDTO, Map<String, String> map, String abreviaturaProcedimiento);

	/** Expediente guardado con ese id de Trew@, o null. */
	ExpedienteDTO findExpedienteByIdExpedienteTrewa(String xExpe);

	/**
	 * Declares a checked Exception, like each create and initialise method here and
	 * findByExpedientesPorTipoProcedimiento, so callers must catch or rethrow.
	 */
	ExpedienteDTO obtenerOInicializarExpediente(String refExpediente, String tipoExpediente) throws Exception;

	/**
	 * There are two overloads: one also receives the expedient type, the other only the Trew@
	 * reference.
	 */
	ExpedienteDTO inicializarExpedienteAPartirDeTrewa(String refExpediente, String tipoExpediente) throws Exception;

	ExpedienteDTO inicializarExpedienteAPartirDeTrewa(String refExpediente) throws Exception;

	/**
	 * The three creation methods differ only in their source, a mediator here and a request in the
	 * next two, and share the other parameters.
	 */
	ExpedienteDTO crearExpedienteTrewa(MediadorDTO mediador, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception;

	ExpedienteDTO crearExpedienteTrewaSolicitud(SolicitudDTO solicitud, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception;

	ExpedienteDTO crearExpedienteTrewaSolicitudCancelacion(SolicitudDTO solicitud, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception;

	/**
	 * Takes any BaseDTO as the received expedient, with the type given as a string.
	 */
	ExpedienteDTO inicializarExpedienteEnBackoffice(String tipoExpediente, BaseDTO<?> expedienteRecibido) throws Exception;

	List<String> procedimientosParaBusqueda();

	List<String> fasesParaBusqueda();

	void actualizarExpedientesFasesTrewa();

	List<ExpedienteDTO> findByExpedientesPorTipoProcedimiento(String abreviaturaProcedimiento) throws Exception;

	void actualizarExpediente(ExpedienteDTO expediente);

	/**
	 * findExpedienteByEntidad returns every match as a list, while the findOne variants return a
	 * single ExpedienteDTO.
	 */
	List<ExpedienteDTO> findExpedienteByEntidad(Long idEntidad);

	ExpedienteDTO findOneExpedienteByEntidad(Long idEntidad);

	ExpedienteDTO findOneExpedienteByEntidadAndLastModifiedDate(Long idEntidad);

	ExpedienteDTO findOneExpedienteByEntidadAndSolicitudAndLastModifiedDate(Long idEntidad);

	ExpedienteDTO findOneExpedienteByEntidadAndSolicitudAndFirstModifiedDate(Long idEntidad);

	/**
	 * Takes a request id, not an entity id.
	 */
	ExpedienteDTO findOneSolicitudbyExpediente(Long idSolicitud);
}
