package es.ja.chie.backoffice.business.service.impl.administracionelectronica;

import es.ja.chie.backoffice.api.constants.ConstantesTipoExpedientes;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TRWSService;
import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.TratamientoXMLService;
import es.ja.chie.backoffice.business.service.impl.comun.TratamientoXMLServiceImpl;
import es.ja.chie.backoffice.business.trws.converter.CondicionesTRWSConverter;
import es.ja.chie.backoffice.business.trws.converter.CumpleTareaTRWSConverter;
import es.ja.chie.backoffice.business.trws.converter.TareasCondicionesTRWSConverter;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoFactoryService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoService;
import es.ja.chie.backoffice.dto.administracionelectronica.CondicionesTRWSDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.TareasTRWSDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.model.entity.trws.Condiciones;
import es.ja.chie.backoffice.model.entity.trws.CumpleTarea;
import es.ja.chie.backoffice.model.entity.trws.TareasCondiciones;
import es.ja.chie.backoffice.model.repository.trws.CondicionesRepository;
import es.ja.chie.backoffice.model.repository.trws.CondicionesRespRepository;
import es.ja.chie.backoffice.model.repository.trws.CumpleTareasRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Loads and stores the condition checklist of a tramitation task for an expediente, keyed by a
 * label composed from its phase and type, and runs the resolution through the procedure-specific
 * service.
 */
@Service
@Data
public class TRWSServiceImpl implements TRWSService {
	
	private static final Logger log = LoggerFactory.getLogger(TRWSServiceImpl.class);
	private static final Log LOG = LogFactory.getLog(TRWSServiceImpl.class);
	
	private static final String LOGINFOINICIO = "INICIO";
	
	@Autowired	
	private CondicionesRepository condicionesRepository;
	
	@Autowired	
	private CondicionesRespRepository condicionesRespRepository;
	
	@Autowired	
	private CumpleTareasRepository cumpleTareasRepository;
	
	@Autowired
	private CondicionesTRWSConverter condicionesTRWSConverter;
	
	@Autowired
	private TareasCondicionesTRWSConverter tareasCondicionesTRWSConverter;
	
	@Autowired
	private CumpleTareaTRWSConverter cumpleTareaTRWSConverter;
	
	@Autowired
	private ExpedienteService expedienteService;
	
	@Autowired
	private TrewaService trewaService;
	
	@Autowired
	private GestionProcedimientoFactoryService gestionProcedimientoFactory;
	
	@Autowired
	private TratamientoXMLService tratamientoXMLService;
	
	/**
	 * Returns the task DTO with its conditions sorted, the stored answers merged in and all
	 * documents of the expediente.
	 */
	@Override
	public TareasTRWSDTO cargarCondicionesTarea(ExpedienteDTO expediente, String tarea, String idFaseTarea, TareasTRWSDTO tareaTRWSDTO) throws Exception{
		LOG.info(LOGINFOINICIO);
		LOG.info("Se entra en el método cargarCondicionesTarea()");
		/* Se declara la etiqueta */
		String etiquetaCompuesta = "";
		
		/* Se invoca al método y al var se carga la etiqueta */
		LOG.info("Se carga la etiqueta compuesta.");
		// The label depends on the expediente's phase, its type and its request type, and it keys
		// both the stored answers and the condition catalogue below.
		etiquetaCompuesta = cargarEtiquetaCompuesta(expediente, tarea);
		// Without conditions for the label no DTO is built below, yet one is always returned.
		if(tareaTRWSDTO == null) {
			tareaTRWSDTO = new TareasTRWSDTO();
		}
		
		LOG.info("Se buscar el listado de tareas a traves del expediente junto a la etiquetaCompuesta");
		List<CumpleTarea> cumpleTarea = cumpleTareasRepository.findListByTareaByExpediente(expediente.getId(), etiquetaCompuesta);
		
		// The branch depends on whether the repository returned null or a list; an empty list
		// takes the second branch, where the merge loop finds nothing and every condition keeps
		// its unselected default.
		if(cumpleTarea == null) {
			
			/* Se declara un List de objetos DTO de las condiciones */
			List<CondicionesTRWSDTO> condiciones = new ArrayList<>();
			
			LOG.info("Se obtienen las condicionesTarea a traves de la etiquetaCompuesta");
			/* Se obtienen las condiciones asociadas a la etiqueta compuesta */
			List<Object[]> conds = condicionesRepository.obtenerCondicionesTarea(etiquetaCompuesta);
			
			/* Se carga el objeto tareaTRWS con la etiqueta relacionada */
			if(conds != null && !conds.isEmpty() && conds.get(0)[0] instanceof TareasCondiciones) {
				// Each row pairs a TareasCondiciones at index 0 with a Condiciones at index 1.
				// Only the first row supplies the task label, so all rows are assumed to belong to
				// the same task.
				TareasCondiciones tareaCondiciones = (TareasCondiciones) conds.get(0)[0];
				// A caller-supplied DTO is filled in and returned; a new one is created only when
				// none is passed.
				if(tareaTRWSDTO != null) {
					tareaTRWSDTO.setEtiquetaTarea(tareaCondiciones.getTarea());
				}else {
					tareaTRWSDTO = new TareasTRWSDTO();
					tareaTRWSDTO.setEtiquetaTarea(tareaCondiciones.getTarea());
				}
				
				LOG.info("Se accede al bucle para convertir las condiciones");
				for(Object[] fila : conds) {
					// Rows whose second element is not a Condiciones are skipped rather than
					// converted.
					if(fila[1] instanceof Condiciones) {
						Condiciones condicion = (Condiciones) fila[1];
							condiciones.add(condicionesTRWSConverter.convert(condicion));
					}
				}
				
				if(condiciones != null && !condiciones.isEmpty()) {
					// Conditions are listed in order of their condition text. A null text would
					// make the sort throw NullPointerException.
					Comparator<CondicionesTRWSDTO> alphabetic = Comparator.comparing(CondicionesTRWSDTO::getCondicion);
					Collections.sort(condiciones, alphabetic);
				}
				/* Se establece el listado de condiciones dentro de objeto ligado a la Tarea (TareasTRWSDTO) */
				tareaTRWSDTO.setCondicionesTarea(condiciones);
				/* Se cargan y obtenemos los documentos relativos al expediente */
				LOG.info("Cargamos y obtenemos los documentos.");
				tareaTRWSDTO.setDocumentosDTO(trewaService.obtenerDocumentosByIdExpediente(String.valueOf(expediente.getXExpe())));	
			}
		}else {
			
			/* Se declara un List de objetos DTO de las condiciones */
			List<CondicionesTRWSDTO> condiciones = new ArrayList<>();
			
			LOG.info("Se obtienen las condicionesTarea a traves de la etiquetaCompuesta");
			/* Se obtienen las condiciones asociadas a la etiqueta compuesta */
			List<Object[]> conds = condicionesRepository.obtenerCondicionesTarea(etiquetaCompuesta);
			
			/* Se carga el objeto tareaTRWS con la etiqueta relacionada */
			if(conds != null && !conds.isEmpty() && conds.get(0)[0] instanceof TareasCondiciones) {
				TareasCondiciones tareaCondiciones = (TareasCondiciones) conds.get(0)[0];
				if(tareaTRWSDTO != null) {
					tareaTRWSDTO.setEtiquetaTarea(tareaCondiciones.getTarea());
				}else {
					tareaTRWSDTO = new TareasTRWSDTO();
					tareaTRWSDTO.setEtiquetaTarea(tareaCondiciones.getTarea());
				}
				
				LOG.info("Se accede al bucle para convertir las condiciones");
				for(Object[] fila : conds) {
					if(fila[1] instanceof Condiciones) {
						Condiciones condicion = (Condiciones) fila[1];
							condiciones.add(condicionesTRWSConverter.convert(condicion));
					}
				}
			
				if(condiciones != null && !condiciones.isEmpty()) {
					Comparator<CondicionesTRWSDTO> alphabetic = Comparator.comparing(CondicionesTRWSDTO::getCondicion);
					Collections.sort(condiciones, alphabetic);
				}
				/* Se establece el listado de condiciones dentro de objeto ligado a la Tarea (TareasTRWSDTO) */
				tareaTRWSDTO.setCondicionesTarea(condiciones);
			}
			LOG.info("Se accede al bucle CondicionesTRWSDTO cTR : tareaTRWSDTO.getCondicionesTarea() y cumpleTarea");		
			// Stored answers are merged into the conditions by matching the condition id of each
			// CumpleTarea with that of the DTO.
			if(tareaTRWSDTO != null && tareaTRWSDTO.getCondicionesTarea() != null) {
				for(CondicionesTRWSDTO cTR : tareaTRWSDTO.getCondicionesTarea()) {
					if(cTR != null && cTR.getIdCondicion() != null) {
						for(CumpleTarea cumpleT : cumpleTarea) {							
							if(cumpleT != null && cumpleT.getCondiciones() != null && cumpleT.getCondiciones().getId() != null) {
								if(cumpleT.getCondiciones().getId().equals(cTR.getIdCondicion())) {
									// A stored aportado of "T", in any case, marks the condition
									// as selected; every other value leaves it unselected.
									cTR.setCondicionSeleccionada(cumpleT.getAportado().equalsIgnoreCase("T"));
									
									// Cumple and observaciones are taken only from the first
									// matching record; later matches do not overwrite them. The
									// comparison is case-sensitive, so a stored "S" gives "S" and
									// any other value, such as "s", gives "N".
									if(tareaTRWSDTO.getCumple() == null) {
										tareaTRWSDTO.setCumple(cumpleT.getCumple().equals("S")? "S": "N");
										tareaTRWSDTO.setObservaciones(cumpleT.getObservaciones());
									}
								}
							}
						}
					}
				}
			}
			/* Se cargan y obtenemos los documentos relativos al expediente */
			tareaTRWSDTO.setDocumentosDTO(trewaService.obtenerDocumentosByIdExpediente(String.valueOf(expediente.getXExpe())));
		}
		LOG.info("OBTENEMOS TODO EL LISTADO DE DOCUMENTOS SIN IMPORTAR LA FASE");
		// This runs on every path and replaces any list set earlier, so the returned DTO always
		// carries all documents of the expediente, whatever the phase.
		tareaTRWSDTO.setDocumentosDTO(trewaService.obtenerDocumentosByIdExpediente(String.valueOf(expediente.getXExpe())));
		tareaTRWSDTO.setEsTareaAdmisionConformidadValidacion(this.comprobarTareaAdmisionConformidadValidacion(expediente.getTipo()));
		LOG.info("Se va a salir del método cargarCondicionesTarea()");
		LOG.info("FIN");
		return tareaTRWSDTO;
	}
	/**
	 * Este método realiza una serie de comprobaciones y en función de las mismas genera la etiqueta compuesta. 
	 * @param expediente
	 * @param tarea
	 * @return
	 */
	private String cargarEtiquetaCompuesta(ExpedienteDTO expediente, String tarea) {
		/* Se declara una variable de tipo String para almacenar el valor de la etiqueta compuesta */
		String etiquetaCompuesta = "";
		/* Se realiza la comprobación para determinar por cual se entra en base al FaseExpediente actual */
		if (expediente.getFaseExpedienteDescripcion().equalsIgnoreCase("ACTOS DE INSTRUCCIÓN")) {		
			/* Se realizan comprobaciones acerca del tipo de expediente para determinar si es o no de oficio */
			if("IN_MO_AE_O".equalsIgnoreCase(expediente.getTipo()) || "INS_MOD_AE".equalsIgnoreCase(expediente.getTipo())){
				/* Se realiza un comprobacion acerca del TipoSolExpedientes para determinar si es de Inscripción, Modificación */
				if(expediente.getTipoSolAE() != null && 
						("REGISTROMEDIADORES_INSCRIPCION_OFICIO".equalsIgnoreCase(expediente.getTipoSolAE())
							|| "REGISTROMEDIADORES_INSCRIPCION".equalsIgnoreCase(expediente.getTipoSolAE()))) {
					// In the instruction phase, the AE types map to fixed labels: both the ex
					// officio and the ordinary request variants share the same inscription or
					// modification label.
					LOG.info("ESTUDIO_DOCUMENTACION_INSCRIPCION - AE");
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_INSCRIPCION";
				}else if(expediente.getTipoSolAE() != null && 
						("REGISTROMEDIADORES_MODIFICACION_OFICIO".equalsIgnoreCase(expediente.getTipoSolAE())
							|| "REGISTROMEDIADORES_MODIFICACION".equalsIgnoreCase(expediente.getTipoSolAE()))) {
					LOG.info("ESTUDIO_DOCUMENTACION_MODIFICACION - AE");
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_MODIFICACION";
				}else {
					/* En cualquier otro caso, se coge una etiqueta por defecto */
					etiquetaCompuesta = ConstantesTipoExpedientes.montarEtiquetaTipoOperacion(tarea, expediente.getTipo());
				}
			}else {
				/* Se realiza una comprobación acerca del tipo de expediente, para determinar si es Inscripción AV */
				if("INSC_F_AV".equalsIgnoreCase(expediente.getTipo())
						|| "IN_F_AV_O".equalsIgnoreCase(expediente.getTipo())
						|| "INSC_J_AV".equalsIgnoreCase(expediente.getTipo())
						|| "IN_J_AV_O".equalsIgnoreCase(expediente.getTipo())) {
					// These are independent ifs rather than else-ifs. The type lists do not
					// overlap, so at most one assigns. A type in none of them returns the label as
					// it was initialised.
					LOG.info("ESTUDIO_DOCUMENTACION_INSCRIPCION - AV");
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_INSCRIPCION";
				}
				/* Se realiza una comprobación acerca del tipo de expediente, para determinar si es Inscripción CS */
				if("INSC_F_CS".equalsIgnoreCase(expediente.getTipo())
						|| "IN_F_CS_O".equalsIgnoreCase(expediente.getTipo())
						|| "INSC_J_CS".equalsIgnoreCase(expediente.getTipo())
						|| "IN_J_CS_O".equalsIgnoreCase(expediente.getTipo())) {
					LOG.info("ESTUDIO_DOCUMENTACION_INSCRIPCION - CS");
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_INSCRIPCION";
				}
				/* Se realiza una comprobación acerca del tipo de expediente, para determinar si es Modificación AV */
				if("MOD_F_AV".equalsIgnoreCase(expediente.getTipo())
						|| "MO_F_AV_O".equalsIgnoreCase(expediente.getTipo())
						|| "MOD_J_AV".equalsIgnoreCase(expediente.getTipo())
						|| "MO_J_AV_O".equalsIgnoreCase(expediente.getTipo())) {
					LOG.info("ESTUDIO_DOCUMENTACION_MODIFICACION - AV");
					/* Se asigna el valor del atributo de la etiqueta que se compone por ESTUDIO_DOCUMENTACION_MODIFICACION */
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_MODIFICACION";
				}
				/* Se realiza una comprobación acerca del tipo de expediente, para determinar si es Modificación CS */
				if("MOD_F_CS".equalsIgnoreCase(expediente.getTipo())
						|| "MO_F_CS_O".equalsIgnoreCase(expediente.getTipo())
						|| "MOD_J_CS".equalsIgnoreCase(expediente.getTipo())
						|| "MO_J_CS_O".equalsIgnoreCase(expediente.getTipo())) {
					LOG.info("ESTUDIO_DOCUMENTACION_MODIFICACION - CS");
					/* Se asigna el valor del atributo de la etiqueta que se compone por ESTUDIO_DOCUMENTACION_MODIFICACION */
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_MODIFICACION";
				}
				/* Se realiza una comprobación acerca del tipo de expediente, para determinar si es Cancelación AE */
				if("CAN_FJ_AE".equalsIgnoreCase(expediente.getTipo())
						|| "CA_FJ_AE_O".equalsIgnoreCase(expediente.getTipo())) {
					LOG.info("ESTUDIO_DOCUMENTACION_CANCELACION - AE");
					/* Se asigna el valor del atributo de la etiqueta que se compone por ESTUDIO_DOCUMENTACION_CANCELACION */
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_CANCELACION";
				}
				/* Se realiza una comprobación acerca del tipo de expediente, para determinar si es Cancelación CS y AV*/
				if("CAN_CS_AV".equalsIgnoreCase(expediente.getTipo())
						|| "CA_CS_AV_O".equalsIgnoreCase(expediente.getTipo())) {
					LOG.info("ESTUDIO_DOCUMENTACION_CANCELACION - CS y AV");
					/* Se asigna el valor del atributo de la etiqueta que se compone por ESTUDIO_DOCUMENTACION_CANCELACION */
					etiquetaCompuesta = "ESTUDIO_DOCUMENTACION_CANCELACION";
				}
			}		
		/* Se añade una comprobación con el fin de determinar si el expediente es de Inscripción or modificación */
		}else if ("INS_MOD_AE".equalsIgnoreCase(expediente.getTipo())) {
			/* Se realiza una comprobación del campo TipoSolAE para determinar si es de inscripción */
			if(expediente.getTipoSolAE() != null 
					&& "REGISTROMEDIADORES_INSCRIPCION".equalsIgnoreCase(expediente.getTipoSolAE())) {
				LOG.info("");
				// The suffix keeps the type's original case, so a type of "ins_mod_ae" passes
				// "ins_mod_ae_I". The ex officio request values are not matched here and fall
				// through to the plain type.
				etiquetaCompuesta = ConstantesTipoExpedientes.montarEtiquetaTipoOperacion(tarea, expediente.getTipo()+"_I");
			/* Se realiza una comprobación del campo TipoSolAE para determinar si es de modificación */
			}else if(expediente.getTipoSolAE() != null
					&& "REGISTROMEDIADORES_MODIFICACION".equalsIgnoreCase(expediente.getTipoSolAE())) {
				etiquetaCompuesta = ConstantesTipoExpedientes.montarEtiquetaTipoOperacion(tarea, expediente.getTipo()+"_M");
			}else {
				/* Si no ha entrado en ninguna de las anteriores cogemos una etiqueta por defecto */
				etiquetaCompuesta = ConstantesTipoExpedientes.montarEtiquetaTipoOperacion(tarea, expediente.getTipo());
			}
		}else {
			/* Si no ha entrado en la primera condición, vamos a coger una etiqueta por defecto */
			etiquetaCompuesta = ConstantesTipoExpedientes.montarEtiquetaTipoOperacion(tarea, expediente.getTipo());
		}
		return etiquetaCompuesta;
		
	}
	
	@Override
	public List<BaseDTO<?>> cargarObjetoDTODelExpediente(ExpedienteDTO expediente) throws Exception {
		LOG.info(LOGINFOINICIO);
		// The procedure abbreviation selects which GestionProcedimientoService builds the
		// expediente's DTOs.
		GestionProcedimientoService gestionProcedimiento = gestionProcedimientoFactory
				.obtenerClaseGestionProcedimiento(expediente.getAbreviaturaProcedimiento());
		return gestionProcedimiento.cargarListaObjetoDTODelExpediente(expediente);
	}

	
	private EntregaDTO obtenerEntregaPorExpediente(final ExpedienteDTO expedienteDTO) {
		LOG.info(LOGINFOINICIO);
		EntregaDTO entrega = new EntregaDTO();
		String xml = trewaService.obtenerOtrosDatosExpediente(expedienteDTO.getXExpe());
		// A blank XML, or one that yields no entries, returns an empty EntregaDTO; when there are
		// several entries, only the first is used.
		if(StringUtils.isNotBlank(xml)) {
			this.tratamientoXMLService = new TratamientoXMLServiceImpl();
			List<EntregaDTO> entregas = tratamientoXMLService.procesarEntrega(xml);
			if(entregas != null && !entregas.isEmpty()) {
				entrega = entregas.get(0);
			}
		}
		LOG.info("FIN");
		return entrega;
	}	
	
	/**
	 * Runs in one transaction, so a failure while saving any condition rolls back the records
	 * already written in this call.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void persistirDatosTarea(TareasTRWSDTO tareasTRWSDTO) throws Exception{	
		LOG.info(LOGINFOINICIO);
		LOG.info("Se entra al método persistirDatosTarea");
		/* Se declara un List de la entidad cumpleTarea */
		List<CumpleTarea> cumpleTareaList = new ArrayList<>();
		/* Se comprueba si el expediente y el id del mismo es != null y que TareaTRWSDTO tenga una etiquetaTarea != null */
		if(tareasTRWSDTO.getExpediente() != null
				&& tareasTRWSDTO.getExpediente().getId() != null 
				&& tareasTRWSDTO.getEtiquetaTarea() != null){
			/* Se realiza la búsqueda del listado de tareas y se almacena en el List que hemos creado anteriormente */
			cumpleTareaList = cumpleTareasRepository.findListByTareaByExpediente(tareasTRWSDTO.getExpediente().getId(), tareasTRWSDTO.getEtiquetaTarea());
		}
			
		/* Se declara una entidad vacia de CumpleTarea */
		CumpleTarea entity = new CumpleTarea();
		
		// With no stored records, or when the expediente id or task label is missing, one new
		// CumpleTarea is created per condition; otherwise only the existing records whose
		// condition id matches are updated, and conditions without a record are not added.
		LOG.info("Por cada listado de condiciones me creo un registro de cumpleTarea");
		/* Si el listado de cumpleTarea está vacio, se determina que este sea nuevo, por lo que hay que crear un listado */
		if(cumpleTareaList.isEmpty()) {
			
			LOG.info("ENTRA SI LA cumpleTareaList ISEMPTY()");
			LOG.info("Se va a entrar al bucle de CondicionesTRWSDTO");
			/* Se abre un bucle en el que se va iterando por cada listado de condiciones que tengamos asociado a la Tarea */
			for(CondicionesTRWSDTO condicion : tareasTRWSDTO.getCondicionesTarea()) {	
				/* Se comprueba si el listado de condiciones es nulo */
				if(tareasTRWSDTO.getCondicionesTarea() != null) {
					/* Se carga las condiciones en la tareaTRWSDTO */
					tareasTRWSDTO.setCondicion(condicion);		
					/* Se realiza una serie de comprobaciones que permiten asignar al campo de aportado en un String de T o F */
					if(condicion.getCondicionSeleccionada() != null) {
						// The converter builds the entity from the DTO, so the current condition
						// and its aportado flag must be set on it before converting. A null
						// selection counts as not selected, so it does not keep the value the
						// previous iteration left in the DTO.
						tareasTRWSDTO.setAportado(condicion.getCondicionSeleccionada().equals(true)? "T" : "F");
					} else {
						tareasTRWSDTO.setAportado("F");
					}			
					/* Se convierten ese objeto DTO en una entidad (cumpleTarea) */
					entity = cumpleTareaTRWSConverter.convert(tareasTRWSDTO);
					/* Se guarda y se actualiza el repositorio con la entidad */
					cumpleTareasRepository.saveAndFlush(entity);
				}
			}
			LOG.info("Se sale del bucle de CondicionesTRWSDTO");
		}else {
			/* Se entra a la opción con el listado de cumpleTarea con otros datos */
			LOG.info("ENTRA SI LA cumpleTareaList NO ES EMPTY()");
			LOG.info("Se va a entrar al bucle de CondicionesTRWSDTO");
			/* Se abre un bucle en el que se va iterando por cada listado de condiciones que tengamos asociado a la Tarea */
			for(CondicionesTRWSDTO condicion : tareasTRWSDTO.getCondicionesTarea()) {	
				/* Se carga las condiciones en la tareaTRWSDTO */
				tareasTRWSDTO.setCondicion(condicion);
				/* Se realiza una serie de comprobaciones que permiten asignar al campo de aportado en un String de T o F */
				String aportado = (Boolean.TRUE.equals(condicion.getCondicionSeleccionada())? "T" : "F");
				/* Por cada iteración vamos a ir iterando por cada CumpleTarea que esté en la lista */
				for(CumpleTarea cumpleT : cumpleTareaList) {
					/* Se comprueba si la Condicion en el listado de condiciones de la Tarea es la misma que la del CumpleTarea */
					if(condicion.getIdCondicion().equals(cumpleT.getCondiciones().getId())) {
						/* Se comprueba que el campo aportado de CumpleTarea sea != null y sea distinto a aportado (comprobación que hemos hecho más arriba), actualizaremos el atributo */
						if(cumpleT.getAportado() != null && !cumpleT.getAportado().equalsIgnoreCase(aportado)) {
							// The flag is only changed when a value is already stored; a null
							// stored aportado stays null.
							cumpleT.setAportado(aportado);
						}
						/* Se comprueba que las observaciones de la TareaTRWS sea != null y sea distinto que el atributo observaciones de la entidad, actualizaremos el atributo */
						if(tareasTRWSDTO.getObservaciones() != null
								&& !tareasTRWSDTO.getObservaciones().equalsIgnoreCase(cumpleT.getObservaciones())) {
							// Observaciones and cumple belong to the task as a whole, so the same
							// values are written to every matching record.
							cumpleT.setObservaciones(tareasTRWSDTO.getObservaciones());
						}
						/* Se comprueba que el campo cumple de TareaTRWS sea != null y sea distinto que el atributo cumple de la entidad, actualizaremos el atributo */
						if(tareasTRWSDTO.getCumple() != null
								&& !tareasTRWSDTO.getCumple().equalsIgnoreCase(cumpleT.getCumple())){
							cumpleT.setCumple(tareasTRWSDTO.getCumple());
						}
						// The record is saved whenever its condition matches, even if no field
						// changed.
						cumpleTareasRepository.saveAndFlush(cumpleT);
					}
				}

			}
			LOG.info("Se sale de los dos bucles de CondicionesTRWSDTO");
		}		
		LOG.info("Se sale del método persistirDatosTarea");
		LOG.info("FIN");
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void persistirEstudioDocumentacion(final TareasTRWSDTO tareasTRWSDTO) {
		LOG.info(LOGINFOINICIO);
		// Only the expediente is persisted; the task conditions are stored separately by
		// persistirDatosTarea.
		expedienteService.actualizarExpediente(tareasTRWSDTO.getExpediente());
		LOG.info("FIN");
	}

	/**
	 * Uso este metodo para obtener todos los datos desde backoffice relacionados con el expediente a traves de su id de trewa
	 */
	@Override
	public ExpedienteDTO obtenerDatosExpedienteBackoffice(final String refExpediente) throws Exception {
		LOG.info(LOGINFOINICIO);
		ExpedienteDTO expedienteDTO = expedienteService.findExpedienteByIdExpedienteTrewa(refExpediente);
		LOG.info("FIN");
		return expedienteDTO;
	}

	@Override
	public List<BaseDTO<?>> ejecutarResolucionExpediente(ExpedienteDTO expediente) throws Exception {
		LOG.info(LOGINFOINICIO);
		List<BaseDTO<?>> objetoDTODelExpediente = cargarObjetoDTODelExpediente(expediente);
		
		GestionProcedimientoService gestionProcedimiento = gestionProcedimientoFactory
				.obtenerClaseGestionProcedimiento(expediente.getAbreviaturaProcedimiento());
		
		// The resolution is executed with the first DTO only. The state becomes RESUELTO and is
		// saved only when at least one DTO was loaded; an empty list returns without touching the
		// expediente.
		if(CollectionUtils.isNotEmpty(objetoDTODelExpediente)) {
			gestionProcedimiento.realizarEjecucionResolucionExpediente(expediente, objetoDTODelExpediente.get(0));
			expediente.setEstado("RESUELTO");
			expedienteService.save(expediente);
		}			

		LOG.info("FIN");
		return objetoDTODelExpediente;
	}

	/**
	 * Método para comprobar si nos encontramos en la fase especial de Admisión conformidad validación. Actualmente siempre devuelve false.
	 * @param tipoExpediente
	 * @return Boolean 
	 */
	private Boolean comprobarTareaAdmisionConformidadValidacion(final String tipoExpediente) {
		
		// This always returns FALSE, so the flag set on the task DTO is never true.
		return Boolean.FALSE;
		
	}

	@Override
	public String expedienteCumpleTarea(ExpedienteDTO expediente) {
		String res = null;
		// Returns null when the expediente has no CumpleTarea record.
		CumpleTarea cumpleTarea = cumpleTareasRepository.findByExpediente(expediente.getId());
		
		if(cumpleTarea != null) {
			res = cumpleTarea.getCumple();
		}
		LOG.info("[expedienteCumpleTarea] Se comprueba si cumple la tarea para el expediente - id: " + expediente.getId() + " || Número Expediente: " + expediente.getNumeroExpediente() + " || " + " La respuesta es: " + res);
		
		return res;
	}
	
	@Override
	public String expedienteCumpleTareaFirstConditionConformidadSolicitud(ExpedienteDTO expediente) {
		LOG.info("Se accede al método expedienteCumpleTareaFirstCondition()");
		String res = null;
		
		LOG.info("Se realiza la búsqueda con el método findByExpedienteFirstCondition() para buscar el valor de CUMPLE");
		// The repository value is returned unchanged, and is null when nothing is found.
		String cumpleTarea = cumpleTareasRepository.findByExpedienteFirstConditionConformidadSolicitud(expediente.getId());
		
		if(cumpleTarea != null) {
			res = cumpleTarea;
		}
		LOG.info("[expedienteCumpleTarea] Se comprueba si cumple la tarea para el expediente - id: " + expediente.getId() + " || Número Expediente: " + expediente.getNumeroExpediente() + " || " + " La respuesta es: " + res);
		
		return res;
	}
	
	@Override
	public String expedienteCumpleTareaFirstConditionEstudioDocumentacion(ExpedienteDTO expediente) {
		LOG.info("Se accede al método expedienteCumpleTareaFirstCondition()");
		String res = null;
		
		LOG.info("Se realiza la búsqueda con el método findByExpedienteFirstCondition() para buscar el valor de CUMPLE");
		// The repository value is returned unchanged, and is null when nothing is found.
		String cumpleTarea = cumpleTareasRepository.findByExpedienteFirstConditionEstudioDocumentacion(expediente.getId());
		
		if(cumpleTarea != null) {
			res = cumpleTarea;
		}
		LOG.info("[expedienteCumpleTarea] Se comprueba si cumple la tarea para el expediente - id: " + expediente.getId() + " || Número Expediente: " + expediente.getNumeroExpediente() + " || " + " La respuesta es: " + res);
		
		return res;
	}
	
	@Override
	public List<TareasTRWSDTO> expedienteCumpleTareaList(ExpedienteDTO expediente, String tarea) {
		LOG.info("Se accede al método expedienteCumpleTareaFirstCondition()");
		String res = null;
		
		/* Se declara la etiqueta */
		String etiquetaCompuesta = "";
		
		/* Se invoca al método y al var se carga la etiqueta */
		etiquetaCompuesta = cargarEtiquetaCompuesta(expediente, tarea);
		
		LOG.info("Se realiza la búsqueda con el método findListByTareaByExpediente() para buscar el listado de cumpleTareas que pertenece al expediente");
		List<TareasTRWSDTO> tareas = new ArrayList<>();
		for(CumpleTarea cumpleT : cumpleTareasRepository.findListByTareaByExpediente(expediente.getId(), etiquetaCompuesta)) {
			TareasTRWSDTO tareaDTO = new TareasTRWSDTO();
			cumpleTareaTRWSConverter.convertFromCumpleTarea(cumpleT, tareaDTO);
			tareas.add(tareaDTO);
		}
		
		LOG.info("[expedienteCumpleTarea] Se comprueba si cumple la tarea para el expediente - id: " + expediente.getId() + " || Número Expediente: " + expediente.getNumeroExpediente() + " || " + " La respuesta es: " + res);
		
		return tareas;
	}
	
}
