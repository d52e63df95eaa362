package es.ja.chie.backoffice.business.service.impl.registromediadores;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for mediators. Its one method links a filing to an existing entity found through the
 * applicant's identification number, and never registers new persons or entities.
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements
		MediadorService {

	/**
	 * Logger.
	 * */
	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);
	
	/**
	 * PersonaService personaService
	 * */
	@Autowired
	private PersonaService personaService;
	
	/**
	 * DireccionService direccionService
	 * */
	@Autowired
	private DireccionService direccionService;

	/**
	 * EntidadService entidadService
	 * */
	@Autowired
	private EntidadService entidadService;
	
	
	/**
	 * tipoExpedienteModificacion return MediadorDTO
	 * */
	public MediadorDTO tipoExpedienteModificacion(EntregaDTO entrega, String tipoMediador) {

		// Returns a non-null MediadorDTO in every branch. It is empty when the person has no id,
		// the person has no entity, or the entity's state is not accepted. It is filled from the
		// stored mediator only when an existing entity is linked.
		LOG.info("Entra en el metodo tipoExpedienteModificacion: se realiza la busqueda de una entidad existente por el cif del solicitante" +
				" y si existe lo enlazamos al expediente"); 
		MediadorDTO mediador = null;
		PersonaDTO personaExiste = null;
		EntidadDTO entidadExistente = null;
		new ParametrosGeneralesDTO();
		

	    /*****************************************************************      
	     *	Datos referentes al solicitante
		****************************************************************/ 	    		    			    			    			    	
	    
	    //Obtenemos los valores del formulario pretramitado.
		Map<String,String> camposFormulario = obtenerCamposFormularioModelo(entrega,"MODELO_0");
		
		// The identifier is passed to the lookup as read, without trimming or case changes. If the
		// form lacks the field, null is passed through.
		String cif = camposFormulario.get("SOLI1_NUMIDENT");
	
		LOG.info("Buscamos en BD la persona solicitante con el  cif :"+cif+":");
		personaExiste= personaService.getPersonaByIdentificacion(cif); 
		if(personaExiste != null && personaExiste.getId() != null){
			
			LOG.info("Existe la persona solicitante con el  cif :"+cif+": y con el ID : "+personaExiste.getId().toString());
			
			LOG.info("Buscamos en BD la entidad asociada a la persona con el  cif :"+cif+":");
			entidadExistente = entidadService.findEntidadByPersona(personaExiste.getId());
			
			if(entidadExistente!= null && entidadExistente.getId() != null){
				LOG.info("entidadExistente :"+ entidadExistente.getId().toString());
				
				// Only entities in MEDIADORES_ALTA or MEDIADORES_PENDIENTE_DE_MODIFICACION are
				// linked, and the comparison ignores case. Because state is set to
				// MEDIADORES_PENDIENTE_DE_MODIFICACION below, a repeated filing for the same
				// entity passes this check again.
				if(!entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_ALTA") && !entidadExistente.getTipoEstado().equalsIgnoreCase("MEDIADORES_PENDIENTE_DE_MODIFICACION") ){
					
					LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@:"+entrega.getIdExpediente());
					LOG.info(" La persona solicitante existe en nuestra BD y la entidad tiene un tipo de estado "+entidadExistente.getTipoEstado()+"), el cual " +
							"es distinto de ( "+ "MEDIADORES_PENDIENTE_DE_MODIFICACION"+"), en este caso dejamos el expediente sin asociarle la entidad");
					mediador = new MediadorDTO();
					
				}else{
					LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@:"+entrega.getIdExpediente());
					LOG.info(" La persona(entidad) solicitante existe en nuestra BD y la entidad asociada tiene un tipo de estado igual a ("+entidadExistente.getTipoEstado()+"), entonces le asignamos la entidad existente al expediente");
					
					/*
					 *Guardamos los datos de los tipos de domicilios en el caso de que se rellenaran en el formulario
					 */
					String checkNotific = camposFormulario.get("SOLI1_MEDIO_NOTIF_ORDINARIA");
					//Si la casilla de la entidad solicitante no esta marcada miramos los datos del solicitante(representante)
					String checkNotifcPJ = camposFormulario.get("MEDIO_NOTIF_ORDINARIA");
					// BooleanUtils.toBoolean treats "true", "on" and "yes" as true, ignoring case,
					// and null or any other text as false. Either box, for the entity or the
					// representative, triggers the address and contact update.
					if (BooleanUtils.toBoolean(checkNotific) || BooleanUtils.toBoolean(checkNotifcPJ)){
						LOG.info("Guardamos los datos del tipos de domicilios de notificación en el caso de que se rellenaran en el formulario");
					
						// The existing address DTO is overwritten field by field, and no
						// direccionService call is made for it here. Form fields that are absent
						// become null and replace stored values.
						if (entidadExistente.getDomicilioNotificacion()!= null){
							entidadExistente.getDomicilioNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
							entidadExistente.getDomicilioNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
							entidadExistente.getDomicilioNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
							entidadExistente.getDomicilioNotificacion().setEstado("AC");
							entidadExistente.getDomicilioNotificacion().setFechaAlta(new Date());
							entidadExistente.getDomicilioNotificacion().setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
							entidadExistente.getDomicilioNotificacion().setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
							entidadExistente.getDomicilioNotificacion().setNumero(camposFormulario.get("NOTIF_NUMERO"));
							entidadExistente.getDomicilioNotificacion().setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
							entidadExistente.getDomicilioNotificacion().setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
							entidadExistente.getDomicilioNotificacion().setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
							entidadExistente.getDomicilioNotificacion().setPortal(camposFormulario.get("NOTIF_PORTAL"));
							entidadExistente.getDomicilioNotificacion().setProvincia(camposFormulario.get("NOTIF_CODPROV"));
							entidadExistente.getDomicilioNotificacion().setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
							entidadExistente.getDomicilioNotificacion().setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
						
						
						}else {
							//se crea el domicilio notificación
							DireccionDTO domicilioNotificacion = new DireccionDTO();
							domicilioNotificacion.setBloque(camposFormulario.get("NOTIF_BLOQUE"));
							domicilioNotificacion.setCodigoPostal(camposFormulario.get("NOTIF_CP"));
							domicilioNotificacion.setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
							domicilioNotificacion.setEstado("AC");
							domicilioNotificacion.setFechaAlta(new Date());
							domicilioNotificacion.setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
							domicilioNotificacion.setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
							domicilioNotificacion.setNumero(camposFormulario.get("NOTIF_NUMERO"));
							domicilioNotificacion.setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
							domicilioNotificacion.setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
							domicilioNotificacion.setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
							domicilioNotificacion.setPortal(camposFormulario.get("NOTIF_PORTAL"));
							domicilioNotificacion.setProvincia(camposFormulario.get("NOTIF_CODPROV"));
							domicilioNotificacion.setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
							domicilioNotificacion.setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
							
							// The new address is saved and read back by its base id, so the entity
							// points to the stored copy. This relies on save setting the base id
							// on this DTO.
							direccionService.save(domicilioNotificacion);
							domicilioNotificacion = direccionService.findById(domicilioNotificacion.getBaseId());
							entidadExistente.setDomicilioNotificacion(domicilioNotificacion);
						}
						
						// Notification phone, fax and email are kept on the person, not on the
						// address, so the person is modified whenever either box is ticked.
						personaExiste.setTelefonoNotif(camposFormulario.get("NOTIF_TELEFONO"));
						personaExiste.setFaxNotif(camposFormulario.get("NOTIF_FAX"));
						personaExiste.setEmailNotif(camposFormulario.get("NOTIF_EMAIL"));
						
						personaService.modify(personaExiste);
						
					
					}
					
					// The entity type is overwritten with the caller's tipoMediador whatever it
					// was before.
					entidadExistente.setPersona(personaExiste);
					//Ponemos el tipo de mediador correspondiente
					entidadExistente.setTipoEntidad(tipoMediador);
					entidadExistente.setTipoEstado("MEDIADORES_PENDIENTE_DE_MODIFICACION");
					entidadService.save(entidadExistente);
					// The entity is read back after saving so that the representative step and the
					// mediator lookup use the stored state and id.
					entidadExistente = entidadService.findById(entidadExistente.getBaseId());
					
					/*****************************************************************      
				     *	Datos referentes al Representante Legal
					****************************************************************/ 
					datosRepresentanteFormularioModeloCero(entrega,entidadExistente, false);
				
					/*
					 * Buscamos el mediador asociado a la entidadExiste anterior
					 */
					LOG.info(" Buscamos el mediador asociado a la entidadExiste anterior para luego asociarlo al expediente");
					// The mediator is looked up by the id of the re-read entity, not by the
					// applicant's identifier.
					mediador = findMediadorByEntidad(entidadExistente.getId());
					LOG.info("Mediador existente :"+ mediador.getId().toString());
				}	
			
			}else{
				LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@:"+entrega.getIdExpediente());
				LOG.info(" La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");
				mediador = new MediadorDTO();
			}
			
				
		} else {
			LOG.info("El expediente de"+entrega.getTipoExpediente()+" con ID expediente trew@ :"+entrega.getIdExpediente());
			LOG.info(" La persona solicitante no existe en nuestra BD por lo tanto no  la damos de alta en BD y no la asignamos al expediente");
			mediador = new MediadorDTO();
		}
		
		return mediador;
		
	}

}
