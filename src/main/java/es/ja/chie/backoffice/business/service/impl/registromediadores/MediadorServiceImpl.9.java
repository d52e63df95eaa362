package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.common.DateUtil;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.service.registroentidades.EntidadService;
import es.ja.chie.backoffice.api.service.registrolistacancelacion.ListaCancelacionService;
import es.ja.chie.backoffice.api.service.registrolistamodificacion.ListaModificacionService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrolistacancelacion.ListaCancelacionDTO;
import es.ja.chie.backoffice.dto.registrolistamodificacion.ListaModificacionDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for mediators. Besides what BaseServiceImpl gives, it writes the modification and
 * cancellation lists and the notification address tied to a mediator's entity.
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {

	/** The Constant LOG. */
	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);

	@Autowired
	private PersonaService personaService;

	@Autowired
	private DireccionService direccionService;

	@Autowired
	private EntidadService entidadService;


	@Autowired
	private ListaCancelacionService listaCancelacionService;


	@Autowired
	private ListaModificacionService listaModificacionService;

	/**
	 Creamos un listado de los tipo de modificaciones por apartados (DATOS_DOMICILIO)
	 * @throws ParseException
	 */
	public void listadoModficacionAgentesCorredores(EntregaDTO entrega, MediadorDTO mediador, ExpedienteDTO expedienteDTO)throws ParseException {

			// Obtenemos los datos del formulario
			Map<String, String> camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
			// Guardamos el listado de tipos de modificacion
			LOG.info(" Guardamos el listado de tipos de modificacion de agente vinculado / corredores seguro");

			// BooleanUtils.toBoolean is true only for "true", "on" or "yes", in any case. A null
			// value or any other text adds no row. Each flag is checked on its own, so one form
			// can add several rows, one per ticked section. Every row gets state "AC", the
			// mediator's entity and the same expediente. Nothing checks for rows saved before, so
			// calling this twice for the same delivery saves the rows twice.
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DOMICILIO"))) {
				ListaModificacionDTO modfic1 = new ListaModificacionDTO();
				modfic1.setTipoModificacion("TH_M_DOMP");
				modfic1.setFechaSolicitud(DateUtil.horaDiaActual());
				// The mediator is only read inside a ticked section, so a null mediador fails only
				// when at least one flag is true.
				modfic1.setEntidad(mediador.getEntidad());
				modfic1.setEstado("AC");
				modfic1.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic1);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DENOMINACION"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_DS");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_SOCIOS"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_SPS");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_ENTIDADES"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_EA");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_ADMINISTRACION"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_MOA");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DIRECCION"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_MODRM");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_COBERTURA"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_CRCP");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_CREACION"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_AIE_UTE");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_CAPITAL"))) {
				ListaModificacionDTO modfic = new ListaModificacionDTO();
				modfic.setTipoModificacion("TH_M_CS");
				modfic.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic.setEntidad(mediador.getEntidad());
				modfic.setEstado("AC");
				modfic.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_CONTACTO"))) {
				ListaModificacionDTO modfic2 = new ListaModificacionDTO();
				modfic2.setTipoModificacion("TH_M_DC");
				modfic2.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic2.setEntidad(mediador.getEntidad());
				modfic2.setEstado("AC");
				modfic2.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic2);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_FINANCIERA"))) {
				ListaModificacionDTO modfic3 = new ListaModificacionDTO();
				modfic3.setTipoModificacion("TH_M_CF");
				modfic3.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic3.setEntidad(mediador.getEntidad());
				modfic3.setEstado("AC");
				modfic3.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic3);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_OTROS"))) {
				ListaModificacionDTO modfic4 = new ListaModificacionDTO();
				modfic4.setTipoModificacion("TH_M_O");
				// Only this type of row carries the free text from OTROS_DATOS.
				modfic4.setOtros(camposFormulario.get("OTROS_DATOS"));
				modfic4.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic4.setEntidad(mediador.getEntidad());
				modfic4.setEstado("AC");
				modfic4.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic4);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_TITULAR"))) {
				ListaModificacionDTO modfic5 = new ListaModificacionDTO();
				modfic5.setTipoModificacion("TH_M_TDSAC");
				modfic5.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic5.setEntidad(mediador.getEntidad());
				modfic5.setEstado("AC");
				modfic5.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic5);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_DEFENSORA"))) {
				ListaModificacionDTO modfic6 = new ListaModificacionDTO();
				modfic6.setTipoModificacion("TH_M_PDC");
				modfic6.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic6.setEntidad(mediador.getEntidad());
				modfic6.setEstado("AC");
				modfic6.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic6);
			}
			if (BooleanUtils.toBoolean(camposFormulario.get("DATOS_MODIFICACION"))) {
				ListaModificacionDTO modfic7 = new ListaModificacionDTO();
				modfic7.setTipoModificacion("TH_M_MRC");
				modfic7.setFechaSolicitud(DateUtil.horaDiaActual());
				modfic7.setEntidad(mediador.getEntidad());
				modfic7.setEstado("AC");
				modfic7.setExpediente(expedienteDTO);
				listaModificacionService.save(modfic7);
			}


	}

	/**
	 * Builds and saves one cancellation row for an exclusive agent from the form fields. The row
	 * is linked to the stored entity when one is found for the cif, and the entity is left null
	 * otherwise. Returns the same DTO that was saved.
	 */
	public ListaCancelacionDTO comprobarAgenteExCancelacion(String cif, Map<String, String> camposFormulario, ExpedienteDTO expedienteDTO)
			throws ParseException {
		LOG.info("Buscamos en BD la persona de agente exclusivo a cancelar con el  cif :" + cif + ":");
		ListaCancelacionDTO AgenteExCancelacion = new ListaCancelacionDTO();
		// formato de fecha
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		PersonaDTO personaExiste = this.personaService.getPersonaByIdentificacion(cif);
		// A null result and a result without an id both count as not found, and both go to the
		// branch that saves the row with no entity.
		if (personaExiste != null && personaExiste.getId() != null) {
			LOG.info("Existe la persona de agente exclusivo con el  cif :" + cif + ": y con el ID : "
					+ personaExiste.getId().toString());
			LOG.info("Buscamos en BD la entidad de agente exclusivo con el  cif :" + cif + ":");
			EntidadDTO entidadExistente = entidadService.findEntidadByPersona(personaExiste.getId());
			if (entidadExistente != null && entidadExistente.getId() != null) {
				LOG.info("entidadExistente :" + entidadExistente.getId().toString());

				String fechaBaja = camposFormulario.get("AGENTE_FECHA_BAJA_EA");
				// The same text is parsed twice so that fechaBaja and fechaBajaEa hold separate
				// Date objects, and changing one does not change the other. The parser is lenient,
				// so "31/02/2021" becomes 3 March 2021 instead of an error. Text that does not
				// match dd/MM/yyyy throws ParseException, and the call ends before anything is
				// saved. A missing AGENTE_FECHA_BAJA_EA makes parse throw NullPointerException.
				AgenteExCancelacion.setFechaBaja(formato.parse(fechaBaja));
				AgenteExCancelacion.setFechaBajaEa(formato.parse(fechaBaja));
				AgenteExCancelacion.setEntidad(entidadExistente);
				AgenteExCancelacion.setNifNie(cif);
				// The denomination is used as the name only when it is filled and AGENTE_NOMBRE is
				// blank. With both filled the personal name wins. With both blank, the blank
				// AGENTE_NOMBRE value is stored.
				if (StringUtils.isNotBlank(camposFormulario.get("AGENTE_DENOMINACION")) && StringUtils.isBlank(camposFormulario.get("AGENTE_NOMBRE"))) {
					AgenteExCancelacion.setNombre(camposFormulario.get("AGENTE_DENOMINACION"));
				} else {
					AgenteExCancelacion.setNombre(camposFormulario.get("AGENTE_NOMBRE"));
				}
				// Blank surnames and a blank sex are stored as "-" rather than left empty.
				if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO1"))) {
					AgenteExCancelacion.setApellido1("-");
				} else {
					AgenteExCancelacion.setApellido1(camposFormulario.get("AGENTE_APELLIDO1"));
				}
				if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO2"))) {
					AgenteExCancelacion.setApellido2("-");
				} else {
					AgenteExCancelacion.setApellido2(camposFormulario.get("AGENTE_APELLIDO2"));
				}
				if (StringUtils.isBlank(camposFormulario.get("AGENTE_SEXO"))) {
					AgenteExCancelacion.setSexo("-");
				} else {
					AgenteExCancelacion.setSexo(camposFormulario.get("AGENTE_SEXO"));
				}
				AgenteExCancelacion.setDenominacionSocial(camposFormulario.get("AGENTE_DENOMINACION"));
				// Only this branch records the state found on the stored entity; in the not-found
				// branch it stays unset.
				AgenteExCancelacion.setEstMedEncontrado(entidadExistente.getTipoEstado());
				AgenteExCancelacion.setEstado("AC");
				AgenteExCancelacion.setExpediente(expedienteDTO);

			}

		} else {
			LOG.info("No existe la entidad de agente exclusivo de cancelacion en BD con el CIF: "+cif);
			// Si no existe el cif en BD
			String fechaBaja = camposFormulario.get("AGENTE_FECHA_BAJA_EA");
			AgenteExCancelacion.setFechaBaja(formato.parse(fechaBaja));
			AgenteExCancelacion.setFechaBajaEa(formato.parse(fechaBaja));
			AgenteExCancelacion.setEntidad(null);
			AgenteExCancelacion.setNifNie(cif);
			if (StringUtils.isNotBlank(camposFormulario.get("AGENTE_DENOMINACION")) && StringUtils.isBlank(camposFormulario.get("AGENTE_NOMBRE"))) {
				AgenteExCancelacion.setNombre(camposFormulario.get("AGENTE_DENOMINACION"));
			} else {
				AgenteExCancelacion.setNombre(camposFormulario.get("AGENTE_NOMBRE"));
			}
			if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO1"))) {
				AgenteExCancelacion.setApellido1("-");
			} else {
				AgenteExCancelacion.setApellido1(camposFormulario.get("AGENTE_APELLIDO1"));
			}
			if (StringUtils.isBlank(camposFormulario.get("AGENTE_APELLIDO2"))) {
				AgenteExCancelacion.setApellido2("-");
			} else {
				AgenteExCancelacion.setApellido2(camposFormulario.get("AGENTE_APELLIDO2"));
			}
			if (StringUtils.isBlank(camposFormulario.get("AGENTE_SEXO"))) {
				AgenteExCancelacion.setSexo("-");
			} else {
				AgenteExCancelacion.setSexo(camposFormulario.get("AGENTE_SEXO"));
			}
			AgenteExCancelacion.setDenominacionSocial(camposFormulario.get("AGENTE_DENOMINACION"));
			AgenteExCancelacion.setEstado("AC");
			AgenteExCancelacion.setExpediente(expedienteDTO);
		}
		// Every path that reaches this line saves one row, so each call adds a new cancellation
		// row.
		listaCancelacionService.save(AgenteExCancelacion);
		return AgenteExCancelacion;
	}
	//solo inserto los datos del representante
	private void procesarEntregaInscModAgenteSeguroExclusivo(EntregaDTO entrega, EntidadDTO entidad) {
		//Obtenemos el modelo siempre con la insercion del representante
		datosRepresentanteFormularioModeloCero(entrega, entidad, false);
	}

	/**
	 * Gestiona los datos por si se quiere cambiar el domicilio de la notificación
	 * @param entrega
	 * @param entidadExistente
	 * @return {@link EntidadDTO} con los datos modificados si se hubieran
	 * 			modificado en el formulario.
	 */
	public EntidadDTO  datosDomicioNotificacion(EntregaDTO entrega, EntidadDTO entidadExistente, boolean isCancelacion) {
		//Obtenemos la información del formulario
		Map<String, String> camposFormulario = null;
		// Cancellation requests read their fields from the "_SOLICITUD" model and all other
		// requests from "MODELO_0". Both use the same NOTIF_ keys.
		if (isCancelacion) {
			camposFormulario = obtenerCamposFormularioModelo(entrega, "_SOLICITUD");
		} else {
			camposFormulario = obtenerCamposFormularioModelo(entrega, "MODELO_0");
		}

		LOG.info("Guardamos los datos del domicilio de notificación en el caso de que se rellenaran en el formulario");
		// The stored address is updated in place only when the entity has one and also has an id.
		// An entity without an id always gets a new address object, even if it already holds one.
		if(entidadExistente.getDomicilioNotificacion() != null && entidadExistente.getId() != null){
			//Si el domicilio de notificacion ya existia lo actualizamos
			entidadExistente.getDomicilioNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
			// Every field is overwritten from the form, including empty values, so the old address
			// keeps nothing the form does not repeat.
			entidadExistente.getDomicilioNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
			entidadExistente.getDomicilioNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
			entidadExistente.getDomicilioNotificacion().setEstado("AC");
			// The registration date is reset to now on every update and is not kept from the first
			// save.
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

			//Guardamos direccion domiclo notificación
			this.direccionService.save(entidadExistente.getDomicilioNotificacion());

		}else {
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


			//Guardamos direccion domicilo notificacion
			this.direccionService.save(domicilioNotificacion);
			// The new address is attached only after it is saved. This method saves the address
			// but not the entity itself.
			entidadExistente.setDomicilioNotificacion(domicilioNotificacion);
		}

		return entidadExistente;
	}

}
