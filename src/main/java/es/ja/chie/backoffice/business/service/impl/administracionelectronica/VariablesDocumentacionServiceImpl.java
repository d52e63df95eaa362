/*
 * Builds, stores and reads back the tagged text values (a tag plus a value) that belong to an
 * expedient for document generation. Generation looks up the expedient by its Trewa identifier. It
 * then asks a procedure-specific service, chosen by the procedure abbreviation, for variables
 * grouped by related-object id. It adds the signer's job post and signer data for the document
 * type, plus a registry entry date, and saves the whole list in one saveAll call. cargarVariables
 * resolves variables the same way but converts them to DTOs without saving.
 */
package es.ja.chie.backoffice.business.service.impl.administracionelectronica;

import es.ja.chie.backoffice.api.common.DateUtil;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.administracionelectronica.VariablesDocumentacionService;
import es.ja.chie.backoffice.api.service.comun.TratamientoXMLService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.VariablesDocumentacionConverter;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoFactoryService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.VariablesDocumentacionDTO;
import es.ja.chie.backoffice.dto.trws.OperacionXMLDTO;
import es.ja.chie.backoffice.dto.trws.ProcedimientoXMLDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;
import es.ja.chie.backoffice.model.repository.VariablesDocumentacionRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

@SuppressWarnings(value = { "all" })
@Service
@Data
public class VariablesDocumentacionServiceImpl extends BaseServiceImpl<VariablesDocumentacion, VariablesDocumentacionDTO> implements VariablesDocumentacionService {

	/**
	 * Logger Slf4J
	 */
	private static final Logger log = LoggerFactory.getLogger(VariablesDocumentacionServiceImpl.class);

	/**
	 * Logger Apache
	 */
	private static final Log LOG = LogFactory.getLog(VariablesDocumentacionServiceImpl.class);
	private static final long serialVersionUID = 1L;
	// Start marker logged by several methods, paired with a "FIN" entry once their main call has
	// returned.
	private static final String LOGINFOINICIO = "INICIO";

	// Resolved from the classpath root because of the leading slash; read only by xmlToObject.
	public static final String VARIABLESDOCUMENTACION_LOCATION = "/variablesDocumentacion/BO_20200413_recursosVariables_V0.xml";

	@Autowired
	private VariablesDocumentacionRepository variablesDocumentacionRepository;

	@Autowired
	private VariablesDocumentacionConverter variablesDocumentacionConverter;

	@Autowired
	private TratamientoXMLService tratamientoXMLService;

	@Autowired
	private TrewaService trewaService;


	@Autowired
	private ExpedienteService expedienteService;

	// Supplies the procedure-specific implementation that knows how to build variables for a given
	// procedure abbreviation.
	@Autowired
	private GestionProcedimientoFactoryService gestionProcedimientoFactory;


	public final String ESPACIO = " ";

	// Accepts any object and turns it into text with String.valueOf before the lookup. It maps the
	// Trewa identifier to the local expedient id, loads the stored variables for that id, and lets
	// the converter fold them into a tag-to-value map.
	public Map<String, String> obtenerMapVariables(final Object refExpediente) {
		LOG.info(LOGINFOINICIO);
		ExpedienteDTO exp = this.expedienteService.findExpedienteByIdExpedienteTrewa(String.valueOf(refExpediente));
		List<VariablesDocumentacion> variables = this.variablesDocumentacionRepository.findByExpediente(exp.getId());
		LOG.info("FIN");
		return this.variablesDocumentacionConverter.obtenerMapVariables(variables);
	}

	// Thin delegate that fetches the expedient from the Trewa service rather than from the local
	// repository.
	public ExpedienteDTO obtenerExpediente(final String idExpe) {
		LOG.info(LOGINFOINICIO);
		ExpedienteDTO dto = this.trewaService.obtenerExpediente(idExpe);
		LOG.info("FIN");
		return dto;
	}

	public void generarVariablesExpediente(final String idExpedienteTrewa, final Integer idTipoDocumento) throws Exception {
		LOG.info(LOGINFOINICIO);
		ExpedienteDTO expedienteDTO = this.expedienteService.findExpedienteByIdExpedienteTrewa(idExpedienteTrewa);
		// Only the id is set on a new entity, which is enough for the saved variables to reference
		// the existing expedient row without loading it.
		Expedientes expediente = new Expedientes();
		expediente.setId(expedienteDTO.getId());
		List<VariablesDocumentacion> variables = new ArrayList<>();
		// El servicio del procedimiento puede resolver una lista nula para un objeto relacionado
		this.resolverVariablesParaObjetoRelacionado(expedienteDTO).values().stream().filter(Objects::nonNull).forEach(variables::addAll);
		// The signer variables are appended after the procedure variables and before the registry
		// date.
		this.obtenerDatosFirmante(idTipoDocumento, expediente, variables);
		VariablesDocumentacion fechaEntrada = new VariablesDocumentacion();
		fechaEntrada.setExpediente(expediente);
		fechaEntrada.setEtiqueta("FECHA_ENTRADA_REGISTRO");
		// Holds an empty string when no date can be derived, so this variable is stored even
		// without a date.
		fechaEntrada.setValor(this.obtenerfechaEntradaRegistro(expedienteDTO));
		variables.add(fechaEntrada);
		// All variables are written in one call; nothing in this method deletes variables already
		// stored for the same expedient.
		this.variablesDocumentacionRepository.saveAll(variables);
		LOG.info("FIN");
	}


	// Each related-object id keeps its own list, converted entity by entity to DTOs; nothing is
	// persisted here.
	public Map<Long, List<VariablesDocumentacionDTO>> cargarVariables(final ExpedienteDTO expediente) throws Exception {

		Map<Long, List<VariablesDocumentacion>> mapaVariables = this.resolverVariablesParaObjetoRelacionado(expediente);

		Map<Long, List<VariablesDocumentacionDTO>> mapaResultado = new HashMap<>();

		for (Long idMapa : mapaVariables.keySet()) {
			mapaResultado.put(idMapa, this.variablesDocumentacionConverter.convertListDTO(mapaVariables.get(idMapa)));
		}

		return mapaResultado;
	}

	// Unmarshals the bundled XML with JAXB into a ProcedimientoXMLDTO and returns its operations.
	// The resource is opened as a File, so it must exist as a plain file on disk rather than
	// inside an archive.
	private List<OperacionXMLDTO> xmlToObject() throws JAXBException, FileNotFoundException {

		LOG.info(LOGINFOINICIO);

		// recursos variables.xml
		URL fileLocation = this.getClass().getResource(VARIABLESDOCUMENTACION_LOCATION);
		// getResource returns null when the resource is not found, and calling getFile on it then
		// throws NullPointerException.
		File file = new File(fileLocation.getFile());

		JAXBContext jaxbContext = JAXBContext.newInstance(ProcedimientoXMLDTO.class);

		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		ProcedimientoXMLDTO procedimiento = (ProcedimientoXMLDTO) unmarshaller.unmarshal(file);

		List<OperacionXMLDTO> operaciones = procedimiento.getOperaciones();
		LOG.info("FIN");

		return operaciones;
	}


	// Example: if the extra-data XML is not blank, the first delivery's date is formatted. If that
	// XML yields no deliveries, the result stays "" even when a creation date exists, because the
	// fallback is reached only for blank XML.
	private String obtenerfechaEntradaRegistro(final ExpedienteDTO expDTO) {

		String xml = this.trewaService.obtenerOtrosDatosExpediente(expDTO.getXExpe());

		String fechaRegistro = "";

		// Le damos prioridad a la entrada de registro sobre el alta del expediente
		if (StringUtils.isNotBlank(xml)) {
			List<EntregaDTO> entregas = this.tratamientoXMLService.procesarEntrega(xml);
			// Emptiness is checked before get(0); a null first element also leaves the date empty.
			if (!entregas.isEmpty() && entregas.get(0) != null) {
				fechaRegistro = DateUtil.localDateTimeToString(entregas.get(0).getFecha(), null);
			}
		} else if (expDTO.getFechaAltaExpediente() != null) {
			// Fallback used only when Trewa returns blank extra data and the expedient has a
			// creation date.
			fechaRegistro = DateUtil.dateToString(expDTO.getFechaAltaExpediente(), null);
		}
		return fechaRegistro;
	}

	// Fetches the signer data configured for the document type and adds two variables to the
	// caller's list, changing that list in place. A key missing from the map gives a null value,
	// which is still added.
	private void obtenerDatosFirmante(final Integer idTipoDocumento, final Expedientes expediente, final List<VariablesDocumentacion> variables) {
		Map<String, String> mapDatosFirmante = this.trewaService.obtenerDatosFirmantes(idTipoDocumento);

		VariablesDocumentacion puestoTrabajo = new VariablesDocumentacion();
		puestoTrabajo.setExpediente(expediente);
		puestoTrabajo.setEtiqueta("PUESTO_TRABAJO_FIRMA");
		puestoTrabajo.setValor(mapDatosFirmante.get("PUESTO_TRABAJO_FIRMA"));

		variables.add(puestoTrabajo);

		VariablesDocumentacion datosFirmante = new VariablesDocumentacion();
		datosFirmante.setExpediente(expediente);
		datosFirmante.setEtiqueta("DATOS_FIRMANTE");
		datosFirmante.setValor(mapDatosFirmante.get("DATOS_FIRMANTE"));

		variables.add(datosFirmante);
	}

	/**
	 * Carga las variables de documentación del expediente en un mapa donde la clave es el id del objeto asociado y el valor son todas sus variables de documentación.
	 *
	 * @param expedienteDTO expediente cuyas variables se resuelven
	 */
	private Map<Long, List<VariablesDocumentacion>> resolverVariablesParaObjetoRelacionado(final ExpedienteDTO expedienteDTO) throws Exception {

		// This empty map is replaced by the service result below, so the caller receives whatever
		// map that service builds.
		Map<Long, List<VariablesDocumentacion>> mapaVariablesDocumentacion = new HashMap<>();

		// Obtenemos, la clase específica que resuelve la necesidad de obtener y procesar las variables.
		GestionProcedimientoService gestionProcedimiento = this.gestionProcedimientoFactory.obtenerClaseGestionProcedimiento(expedienteDTO.getAbreviaturaProcedimiento());

		// Generamos el mapa a través del servicio relacionado
		mapaVariablesDocumentacion = gestionProcedimiento.resolverMapaVariablesExpediente(expedienteDTO);

		return mapaVariablesDocumentacion;
	}

	@Override
	public List<?> buscarElementosPaginados(final Map<String, Object> filtrosBusqueda, final int first, final int pageSize, final String sortField, final String sortOrderValue) {
		return null;
	}

	@Override
	public Long numeroElementos(final Map<String, Object> filtros) {
		return null;
	}

	@Override
	protected PageRequest getFiltroColumnas(final String sortOrder, final String sortField, final int page, final int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<VariablesDocumentacion> buscadorEntityPaginado(final Map<String, Object> filtros) {
		return null;
	}

	// Gives BaseServiceImpl's generic operations the injected converter for this entity and DTO
	// pair.
	@Override
	public BaseConverter<VariablesDocumentacion, VariablesDocumentacionDTO> getConverter() {
		return this.variablesDocumentacionConverter;
	}

	// Gives the inherited CRUD operations the injected repository; entity ids are Long.
	@Override
	public JpaRepository<VariablesDocumentacion, Long> getRepository() {
		return this.variablesDocumentacionRepository;
	}

	@Override
	public JpaSpecificationExecutor<VariablesDocumentacion> getRepositorySpecification() {
		return null;
	}

	@Override
	protected List<VariablesDocumentacionDTO> tratamientoListaResultados(final List<VariablesDocumentacionDTO> listaDto) {
		return null;
	}

}
