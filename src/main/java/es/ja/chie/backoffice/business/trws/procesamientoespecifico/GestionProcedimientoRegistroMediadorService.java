package es.ja.chie.backoffice.business.trws.procesamientoespecifico;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.registrolistacancelacion.ListaCancelacionService;
import es.ja.chie.backoffice.api.service.registrolistamodificacion.ListaModificacionService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.business.service.impl.registromediadores.MediadorServiceImpl;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.impl.GestionProcedimientoBase;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.trws.OperacionXMLDTO;
import es.ja.chie.backoffice.dto.trws.ProcedimientoXMLDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import lombok.Data;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <b>Descripción: </b>Clase que implementa los métodos mínimos del servicio de gestión de
 * procedimiento de registros de mediadores.<br />
 * <b>Proyecto: BackOffice EVES</b><br />
 *
 */

@Service
@Data
public class GestionProcedimientoRegistroMediadorService extends GestionProcedimientoBase implements GestionProcedimientoService {

	private static final Log LOG = LogFactory.getLog(GestionProcedimientoRegistroMediadorService.class);

	@Autowired
	private MediadorService mediadoresService;
	@Autowired
	private ExpedienteService expedientesService;
	@Autowired
	private ListaCancelacionService listaCancelacionService;
	@Autowired
	private ListaModificacionService listaModificacionService;

	/**
	 * The leading slash makes getResource resolve this path from the classpath root, not from this
	 * class's package.
	 */
	public static final String VARIABLESDOCUMENTACION_LOCATION = "/variablesDocumentacion/BO_20200413_recursosVariables_V0.xml";

	@Override
	public String obtenerOperacionExpediente(EntregaDTO entregaVEAJA) {
		// The result is an empty string, never null, when the delivery, its forms or the MODELO_0
		// fields are missing.
		String operacion = "";
		if (entregaVEAJA != null && entregaVEAJA.getFormularios() != null) {
			// Del modelo0 si no existe el campo registrado podemos deducir si es una inscripción o una modificación
			// si es una cancelación o no, también sabremos. Así de esta forma qué tipo de expediente de registro de
			// mediadores
			// hay que crear.
			Map<String, String> camposFormulario = mediadoresService.obtenerCamposFormularioModelo(entregaVEAJA, "MODELO_0");
			if (camposFormulario != null && camposFormulario.size() != 0) {
				// BooleanUtils.toBoolean accepts values such as "true", "yes" or "on" in any case.
				// Anything else, null included, counts as false, so a missing TIPO_INSCRIPCION
				// gives a modification unless CABECERA3 marks a cancellation.
				if (BooleanUtils.toBoolean(camposFormulario.get("TIPO_INSCRIPCION"))) {
					operacion = "REGISTROMEDIADORES_INSCRIPCION";
				} else if (BooleanUtils.toBoolean(camposFormulario.get("CABECERA3"))) {
					operacion = "REGISTROMEDIADORES_CANCELACION";
				} else if (!BooleanUtils.toBoolean(camposFormulario.get("TIPO_INSCRIPCION"))) {
					operacion = "REGISTROMEDIADORES_MODIFICACION";
				}
			}
		}
		return operacion;
	}

	@Override
	public void realizarEjecucionResolucionExpediente(ExpedienteDTO expediente, BaseDTO<?> objetoDTODelExpediente) {
		LOG.info("ENTRANDO EN realizarEjecucionResolucionExpediente. tipo de expediente: " + expediente.getTipo());
		// The cast assumes the object came from this service, as cargarObjetoDTODelExpediente
		// builds it. Any other BaseDTO subtype throws ClassCastException.
		MediadorDTO mediador = (MediadorDTO) objetoDTODelExpediente;
		LOG.info("MEDIADOR OBJETO DEL EXPEDIENTE: " + expediente.getIdsObjetosRelacionados());
		LOG.info("ID MEDIADOR: " + mediador.getId());

		String estadoAsignado = "";
		// Switching on a null type throws NullPointerException. Unlisted types leave the state
		// empty.
		switch (expediente.getTipo()) {
			case "REGISTROMEDIADORES_CANCELACION":
				estadoAsignado = "CANCELADA";
				break;
			case "REGISTROMEDIADORES_CANCELACION_OFICIO":
				estadoAsignado = "CANCELADA";
				break;
			case "REGISTROMEDIADORES_INSCRIPCION":
				estadoAsignado = "INSCRITA";
				break;
			default:
				break;
		}
		LOG.info("FIN realizarEjecucionResolucionExpediente");
	}

	@Override
	public BaseDTO<?> inicializaObjetoExpediente() {
		return new MediadorDTO();
	}

	@Override
	public BaseDTO<?> cargarObjetoDTODelExpediente(Long idExpediente) {
		// A null id yields a new empty MediadorDTO instead of a lookup.
		if (idExpediente == null)
			return inicializaObjetoExpediente();
		else
			return mediadoresService.findById(idExpediente);
	}

	@Override
	public ExpedienteDTO tratamientoEspecificoPorArea(ExpedienteDTO expedienteDTO, EntregaDTO entregaDTO) {
		// Por si acaso mediadoresService no está inicializado.
		if (mediadoresService == null)
			mediadoresService = new MediadorServiceImpl();
		try {
			// A ParseException is passed on, so the expedient is not saved here as if the delivery
			// had been processed.
			expedienteDTO = mediadoresService.procesarEntrega(entregaDTO, expedienteDTO);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		expedientesService.save(expedienteDTO);
		return expedienteDTO;
	}

	/**
	 * Metodo que se encarga de transformar el xml en una lista de JAVA para que sea más fácil de entender.
	 * 
	 * @return Devuelve una lista de operaciones con los flujos para resolver las variables (reglas).
	 * @throws JAXBException
	 * @throws FileNotFoundException
	 */
	private List<OperacionXMLDTO> xmlToObject() throws JAXBException, FileNotFoundException {

		LOG.info("INICIO");

		// getResource returns null when the file is not on the classpath. The next line then
		// throws NullPointerException, not FileNotFoundException.
		URL fileLocation = this.getClass().getResource(GestionProcedimientoRegistroMediadorService.VARIABLESDOCUMENTACION_LOCATION);
		File file = new File(fileLocation.getFile());
		JAXBContext jaxbContext = JAXBContext.newInstance(ProcedimientoXMLDTO.class);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// The cast assumes the XML root element binds to ProcedimientoXMLDTO.
		ProcedimientoXMLDTO procedimiento = (ProcedimientoXMLDTO) unmarshaller.unmarshal(file);
		List<OperacionXMLDTO> operaciones = procedimiento.getOperaciones();

		LOG.info("FIN");

		return operaciones;
	}

	/**
	 * This overload does nothing for this area. The two-argument overload does the work.
	 */
	@Override
	public void tratamientoEspecificoPorArea(ExpedienteDTO expedienteDTO) {
		
	}

	@Override
	public List<VariablesDocumentacion> resolverVariablesDocumentacion(BaseDTO objetoDTODelExpediente, Expedientes expediente) {
		// Returning null means every entry that resolverMapaVariablesExpediente builds for this
		// area holds a null list.
		return null;
	}
	
}
