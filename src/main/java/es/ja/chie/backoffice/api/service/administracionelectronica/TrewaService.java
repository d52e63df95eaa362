/*
 * Declares the back office's access to Trew@: connection setup, expedient queries and creation,
 * phases, interested parties, documents, and address and country catalogues. Several methods
 * expose Trew@ types such as TrAPIUI and TrExpediente directly, and some declare TrException
 * rather than Exception. Ids pass as String in most methods, but as Long in
 * obtenerOtrosDatosExpediente and obtenerNombreFase.
 */
package es.ja.chie.backoffice.api.service.administracionelectronica;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.FaseExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.PaisDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;
import es.ja.chie.backoffice.dto.comun.TipoViaDTO;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.tpo.TrComponente;
import trewa.bd.trapi.trapiui.tpo.TrDatoComponente;
import trewa.bd.trapi.trapiui.tpo.TrDatosRegistroDocumento;
import trewa.bd.trapi.trapiui.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrExpediente;
import trewa.bd.trapi.trapiui.tpo.TrInteresado;
import trewa.bd.trapi.trapiui.tpo.TrInteresadoExpediente;
import trewa.bd.trapi.trapiui.tpo.TrInteresadoSimple;
import trewa.bd.trapi.trapiui.tpo.TrPerfilUsuario;
import trewa.bd.trapi.trapiui.tpo.TrRazonInteresProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrTransicionDefProcedimiento;
import trewa.exception.TrException;

/**
 * Servicio de acceso a Trew@: expedientes, fases, interesados, documentos y catálogos.
 */
public interface TrewaService {

	/**
	 * Among the connection methods, one takes no arguments, one sets a user code and one reports a
	 * boolean.
	 */
	void inicializarConexionTrewa();

	void establecerUsuarioConexionTrewa(String codigoUsuario);

	boolean comprobarConexionTrewa();

	List<ExpedienteDTO> obtenerExpedientesProcedimientos() throws Exception;

	/**
	 * Takes a list and returns a list. The next method does the same for a single expedient and
	 * declares no exception.
	 */
	List<ExpedienteDTO> actualizaListaExpedientesConInformacionTrewa(List<ExpedienteDTO> lista) throws Exception;

	ExpedienteDTO actualizaListaExpedientesMediadoresConInformacionTrewa(ExpedienteDTO expedienteDto);

	/**
	 * There are two VEAJA queries: one for all started expedients, one for those of the last
	 * numeroDias days, given as a boxed Integer.
	 */
	List<ExpedienteDTO> obtenerExpedientesIniciadosVeaja();

	List<ExpedienteDTO> obtenerExpedientesIniciadosVeajaUltimosDias(Integer numeroDias);

	ExpedienteDTO obtenerExpediente(String idExpediente);

	List<FaseExpedienteDTO> obtenerFasesExpediente(String idExpediente);

	/**
	 * Queries by an interested party's NIF return a list of expedients. The next three return the
	 * NIF, the NIF with name, or a PersonaDTO for one expedient.
	 */
	List<ExpedienteDTO> obtenerExpedientesNifInteresado(String nif) throws Exception;

	String obtenerNifInteresadoExpediente(String idExpediente) throws Exception;

	String obtenerNifNombreInteresadoExpediente(String idExpediente) throws Exception;

	PersonaDTO obtenerPersonaInteresadoExpediente(String idExpediente) throws Exception;

	void modificarEstadoTareaFinalizado(String refExpediente, String refFaseTareaExp) throws Exception;

	/**
	 * All three crearExpediente overloads return an Integer. This one builds from type, scope,
	 * start type and year. The next works from an ExpedienteDTO, procedure, prefix and transition
	 * without a checked exception, and the third does the same through a given TrAPIUI.
	 */
	Integer crearExpediente(String tipoExpediente, String ambito, String tipoInicio, String ejercicio) throws Exception;

	Integer crearExpediente(ExpedienteDTO expedienteDTO, String tipoExpediente, String procedimiento, String prefijoExpediente, String transicion);

	Integer crearExpediente(TrAPIUI apiUI, String tipoExpediente, String definicionProcedimiento, String prefijoExpediente, String transicion) throws Exception;

	List<DocumentacionDTO> obtenerDocumentosByIdExpediente(String idExpediente) throws Exception;

	/**
	 * These three creation methods take the same parameters as ExpedienteService's creation
	 * methods but return Integer instead of ExpedienteDTO.
	 */
	Integer crearExpedienteAsociadoAInteresado(MediadorDTO mediador, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception;

	Integer crearExpedienteAsociadoAInteresadoAESolicitud(SolicitudDTO solicitud, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception;

	Integer crearExpedienteAsociadoAInteresadoAESolicitudCancelacion(SolicitudDTO solicitud, String tipoExpediente, String ambito, String tipoInicio, String ejercicio, List<PersonaDTO> listaInteresados) throws Exception;

	String obtenerNombreMetafase(String id) throws Exception;

	/**
	 * Returns a TrInteresado for a PersonaDTO and declares TrException, the checked exception from
	 * the trewa library.
	 */
	TrInteresado obtenerOcrearInteresadoDesdePersona(PersonaDTO personaDto) throws TrException;

	TrInteresadoSimple[] obtenerInteresadoSimpleByNif(String nif) throws TrException;

	/** XML de "otros datos" del expediente; "" si no hay. */
	String obtenerOtrosDatosExpediente(Long idExpediente);

	/**
	 * Province lookups declare Exception, while the road type, municipality and country lookups
	 * declare none.
	 */
	List<ProvinciasDTO> obtenerProvincias() throws Exception;

	ProvinciasDTO obtenerProvincia(String cod) throws Exception;

	List<TipoViaDTO> obtenerTipoVias();

	TipoViaDTO obtenerTipoVia(String cod);

	/**
	 * Municipality lookups need the province code, given after the municipality code.
	 */
	MunicipiosDTO obtenerMunicipio(String idMun, String idProv);

	List<MunicipiosDTO> obtenerMunicipios(String idProv);

	/**
	 * Procedure definitions, transitions and interest reasons come back as Trew@ arrays. The
	 * transition lookup takes a definition that has already been fetched.
	 */
	TrDefProcedimiento[] obtenerDefProcedimiento(String definicionProcedimiento) throws TrException;

	TrTransicionDefProcedimiento[] obtenerTransicionPorRefTransicion(TrDefProcedimiento defExp, String transicion) throws TrException;

	TrRazonInteresProcedimiento[] obtenerRazonesInteres() throws TrException;

	TrRazonInteresProcedimiento[] obtenerRazonInteresSeleccionada(String razonInteresSeleccionada) throws TrException;

	List<PaisDTO> obtenerPaises();

	PaisDTO obtenerPais(String codPais);

	/**
	 * Takes the document type as an Integer and returns a string-to-string map.
	 */
	Map<String, String> obtenerDatosFirmantes(Integer idTipoDocumento);

	Map<String, String> obtenerUsuarioAsignadoExpediente();

	String obtenerNombreFase(Long id);

	List<PersonaDTO> obtenerPersonaInteresadosExpediente(String idExpediente) throws Exception;

	void incorporarDocumentoExpediente(ExpedienteDTO expediente, InputStream fichero, String docPermitido);

	TrDatoComponente[] obtenerDatosComponente(String nombreComponente);

	TrComponente[] obtenerComponente(String nombreComponente);

	TrExpediente obtenerExpedienteTrewa(String idExp);

	void sincronizarConTrewa() throws Exception;

	/**
	 * Interested parties come back as TrInteresadoExpediente entries, and eliminarInteresado takes
	 * one of these together with its TrExpediente.
	 */
	List<TrInteresadoExpediente> cargarListadoInteresados(ExpedienteDTO expediente);

	/** "" si se asocia, o el mensaje de error de Trew@. */
	String asociarGuardarInteresadoExpedienteTrewa(ExpedienteDTO expediente, PersonaDTO persona, String razonInteresSeleccionada);

	void eliminarInteresado(TrExpediente trExpediente, TrInteresadoExpediente interesado);

	List<DocumentoPermitidoDTO> cargarListadoDocumentosPermitidos(ExpedienteDTO expeDTO, List<DocumentoPermitidoDTO> listaDocumentosPermitidosAux);

	void cronActualizarFaseExpedienteUltimoDia();

	void cronActualizarFaseExpedienteTodos();

	void actualizarExpedientesModificadoUltimoDia();

	TrDatosRegistroDocumento obtenerPrimerRegistroEntrada(String idExpediente);

	/**
	 * Returns the profiles for a user string as a Trew@ array.
	 */
	TrPerfilUsuario[] obtenerPerfilesUsuario(String usuario) throws TrException;
}
