/*
 * Brings expedientes started in VEAJA into the backoffice database.
 * sincronizaEntregasVEAJAconBackoffice asks TrewaService for the expedientes started in the last
 * NUMERO_DIAS_PROCESAR days, skips any already found in the backoffice by its Trewa id, and passes
 * the XML of each other one to procesarEntrega. procesarEntrega parses that XML into entregas,
 * lets the handler chosen by each entrega's procedimiento build an expediente, then saves the
 * expediente marked PROCESADO_VEAJA followed by the entrega. A failure on one expediente is logged
 * and does not stop the others.
 */
package es.ja.chie.backoffice.business.service.impl.administracionelectronica;

import es.ja.chie.backoffice.api.service.administracionelectronica.EntregaVeaService;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.ProcesamientoEspecificoVEAJAService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.comun.TratamientoXMLService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoFactoryService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProcesamientoEspecificoVEAJAServiceImpl implements ProcesamientoEspecificoVEAJAService {

	private static final Logger log = LoggerFactory.getLogger(ProcesamientoEspecificoVEAJAServiceImpl.class);

	private static final long serialVersionUID = 1L;

	public static final String INICIADO_VEAJA = "INICIADO_VEAJA";

	/**
	 * This is the only estado written here: procesarEntrega sets it on every expediente it builds
	 * from an entrega.
	 */
	public static final String PROCESADO_VEAJA = "PROCESADO_VEAJA";

	public static final String INICIADO_BACKOFFICE = "INICIADO_BACKOFFICE";

	public static final String RESUELTO = "RESUELTO";

	// Numero de dias anteriores en los que se miran los expedientes para procesar
	public static final Integer NUMERO_DIAS_PROCESAR = new Integer(10);

	private static final Log LOG = LogFactory.getLog(ProcesamientoEspecificoVEAJAServiceImpl.class);

	@Autowired
	private ExpedienteService expedienteService;

	@Autowired
	private TratamientoXMLService tratamientoXMLService;

	@Autowired
	private TrewaService trewaService;

	@Autowired
	protected ParametrosGeneralesService parametrosGeneralesService;

	@Autowired
	private GestionProcedimientoFactoryService gestionProcedimientoFactory;

	private Map<String, String> mapaDescripcionOperacionPorTipo = null;

	@Autowired
	private EntregaVeaService entregaVeaService;

	/**
	 * Returns the correct result whenever the list of expedientes could be fetched, even if single
	 * expedientes failed; those failures appear only in the log, and the result of procesarEntrega
	 * is never checked.
	 */
	public ResultadoDTO sincronizaEntregasVEAJAconBackoffice() {
		LOG.info("[sincronizaEntregasVEAJAconBackoffice] Se comienza con la sincronizacion de expedientes entre Backoffice y VEAJA");

		ResultadoDTO resultado = new ResultadoDTO();

		try {

			// 1. Obtener los expedientes procesados por la llamada a VEA de inicio de
			// expediente
			LOG.info("[sincronizaEntregasVEAJAconBackoffice] Se obtienen los expedientes Iniciados desde VEAJA de los ultimos ");
			// An expediente not yet in the backoffice is attempted again on every call that still
			// returns it within this window.
			List<ExpedienteDTO> expedientesIniciadosVEAJA = trewaService.obtenerExpedientesIniciadosVeajaUltimosDias(NUMERO_DIAS_PROCESAR);

			if (CollectionUtils.isNotEmpty(expedientesIniciadosVEAJA)) {
				LOG.info("[sincronizaEntregasVEAJAconBackoffice] Se revisan los expedientes de los ultimos " + NUMERO_DIAS_PROCESAR + " días. Se han encontrado: " + expedientesIniciadosVEAJA.size());
				expedientesIniciadosVEAJA.forEach(expedienteVeaja -> {
					ExpedienteDTO expBackoffice;
					// The try sits inside the loop, so an exception for one expediente, including
					// one thrown out of procesarEntrega, is logged and the loop goes on with the
					// next.
					try {
						// Compruebo si existe el elemento en el backoffice
						expBackoffice = expedienteService.findExpedienteByIdExpedienteTrewa(expedienteVeaja.getIdCadena());
						LOG.info("[sincronizaEntregasVEAJAconBackoffice] Se procesa el expediente: " + expedienteVeaja.getIdCadena() + " || Num: " + expedienteVeaja.getNumeroExpediente());
						// Absence from the backoffice is the only test for whether an expediente
						// still needs processing; one already present is just logged.
						if (expBackoffice == null) {
							LOG.info("[sincronizaEntregasVEAJAconBackoffice] - El expediente NO está en la BBDD de backoffice. Se obtiene el XML de la entrega y se procesa");
							// Obtener el XML a procesar
							String xmlEntrega = trewaService.obtenerOtrosDatosExpediente(expedienteVeaja.getXExpe());
							// Se procesa
							this.procesarEntrega(xmlEntrega);
						} else {
							LOG.info("[sincronizaEntregasVEAJAconBackoffice] Ya existe en la BBDD de Backoffice. Expediente con id " + expBackoffice.getId());
						}

					} catch (Exception ex) {
						LOG.error("Error al realizar el procesamiento especifico. " + ex, ex);
					}
				});
			} else {
				LOG.info("[sincronizaEntregasVEAJAconBackoffice] Se revisan los expedientes de los ultimos " + NUMERO_DIAS_PROCESAR + " días. NO HAY EXPEDIENTES QUE PROCESAR");
			}
		} catch (Exception e) {
			// Reached only for failures outside the per-expediente catch, mainly when the list
			// cannot be fetched; the error result then replaces the correct one.
			LOG.error("[sincronizaEntregasVEAJAconBackoffice] ERROR AL REALIZAR PROCESAMIENTO ESPECIFICO DE INICIO. " + e, e);
			return ResultadoDTO.crearResultadoDTOErroneo("", "Error al procesar la entrega");
		}

		return ResultadoDTO.crearResultadoDTOCorrecto();
	}

	/**
	 * Null or empty XML, or XML that yields no entregas, does nothing and still returns the
	 * correct result. An exception from the parser, the factory, a handler or a save is not caught
	 * here: it ends the loop, so later entregas in the same XML are not handled, and it reaches
	 * the caller.
	 */
	public ResultadoDTO procesarEntrega(String xmlEntrega) {
		LOG.info("[procesarEntrega] Se procesa la siguiente Entrega " + xmlEntrega);
		LOG.debug("debug");
		LOG.info("info");
		LOG.info("trace");
		// Compruebo si hay entregas a procesar
		if (StringUtils.isNotEmpty(xmlEntrega)) {

			List<EntregaDTO> entregas = tratamientoXMLService.procesarEntrega(xmlEntrega);

			// Se almacenan las entregas
			if (CollectionUtils.isNotEmpty(entregas)) {
				entregas.forEach(entrega -> {
					// The handler depends on the entrega's procedimiento, so entregas of different
					// procedimientos in one XML are built into expedientes in different ways.
					GestionProcedimientoService gestionProcedimiento = gestionProcedimientoFactory.obtenerClaseGestionProcedimiento(entrega.getProcedimiento());

					// Se crea un expediente y se actualiza en los datos el estado de procesamiento
					ExpedienteDTO expedienteVeaja = gestionProcedimiento.realizarProcesamientoEspecificoExpediente(entrega);
					// Set before saving so the stored expediente already carries PROCESADO_VEAJA.
					expedienteVeaja.setEstado(PROCESADO_VEAJA);
					expedienteService.save(expedienteVeaja);

					// Se guardan los datos recuperados en la tabla de Entrega. Only once its
					// expediente is saved, so an entrega whose processing fails is not stored and
					// the next run, which processes it again, does not store it twice.
					entregaVeaService.save(entrega);
				});
			}
		}

		return ResultadoDTO.crearResultadoDTOCorrecto();
	}

}
