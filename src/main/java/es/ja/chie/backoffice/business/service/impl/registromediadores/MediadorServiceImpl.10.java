package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.service.registrorepresentacion.RepresentacionService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.dto.registrosolicitud.SolicitudDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {
	private static final Log LOG = LogFactory.getLog(MediadorServiceImpl.class);

	@Autowired
	private PersonaService personaService;

	@Autowired
	private RepresentacionService representacionService;

	private List<String> listaIdentificacionRepresentantes = null;

	/**
	 * Fills the notification address from the form fields and returns the same request it
	 * received. Form keys that are missing leave the matching address fields null.
	 */
	public SolicitudDTO datosDomicilioNotificacionSolicitudCancelacion(EntregaDTO entrega,SolicitudDTO solicitudExistente)
	{
		Map<String,String> camposFormulario = obtenerCamposFormularioModelo(entrega,"_SOLICITUD");
		/**
		 *  Guardamos los datos del domicilio de notificacion en el caso de que se rellenara en el formulario
		 */
		LOG.info("Guardamos los datos del domicilio de notificación en el caso de que se rellenaran en el formulario");
		// The current address is updated in place only when the request already has both an
		// address and an id. Otherwise a new address replaces any existing one.
		if(solicitudExistente.getDireccionNotificacion() != null && solicitudExistente.getId()!=null)
		{
			solicitudExistente.getDireccionNotificacion().setBloque(camposFormulario.get("NOTIF_BLOQUE"));
			solicitudExistente.getDireccionNotificacion().setCodigoPostal(camposFormulario.get("NOTIF_CP"));
			solicitudExistente.getDireccionNotificacion().setEscalera(camposFormulario.get("NOTIF_ESCALERA"));
			// The status and the registration date are set again on every call, even when an
			// existing address is only being updated.
			solicitudExistente.getDireccionNotificacion().setEstado("AC");
			solicitudExistente.getDireccionNotificacion().setFechaAlta(new Date());
			solicitudExistente.getDireccionNotificacion().setMunicipio(camposFormulario.get("NOTIF_CODMUNICIPIO"));
			solicitudExistente.getDireccionNotificacion().setNombreVia(camposFormulario.get("NOTIF_NOMBREVIA"));
			solicitudExistente.getDireccionNotificacion().setNumero(camposFormulario.get("NOTIF_NUMERO"));
			solicitudExistente.getDireccionNotificacion().setLetraNotif(camposFormulario.get("NOTIF_LETRA"));
			solicitudExistente.getDireccionNotificacion().setKmNotif(camposFormulario.get("NOTIF_KMVIA"));
			solicitudExistente.getDireccionNotificacion().setPlantaPiso(camposFormulario.get("NOTIF_PISO"));
			solicitudExistente.getDireccionNotificacion().setPortal(camposFormulario.get("NOTIF_PORTAL"));
			solicitudExistente.getDireccionNotificacion().setProvincia(camposFormulario.get("NOTIF_CODPROV"));
			solicitudExistente.getDireccionNotificacion().setTipoVia(camposFormulario.get("NOTIF_TIPOVIA"));
			solicitudExistente.getDireccionNotificacion().setPuertaLetra(camposFormulario.get("NOTIF_PUERTA"));
		}
		else
		{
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
			solicitudExistente.setDireccionNotificacion(domicilioNotificacion);
		}
		return solicitudExistente;
	}

	/**
	 * Stores up to three representatives from the form and links each one to the entity. Each
	 * block is skipped when its identifier is empty, and no errors are passed to the caller.
	 */
	public void datosRepresentanteFormularioModeloCero(EntregaDTO entrega,EntidadDTO entidad,boolean isCancelacion)
	{
		Map<String,String> camposFormulario = null;
		// A cancellation reads the form fields under the "_SOLICITUD" model, and any other case
		// reads them under "MODELO_0".
		if(isCancelacion)
		{
			camposFormulario = obtenerCamposFormularioModelo(entrega,"_SOLICITUD");
		}else
		{
			camposFormulario = obtenerCamposFormularioModelo(entrega,"MODELO_0");
		}


		PersonaDTO persona1 = new PersonaDTO();
		PersonaDTO persona2 = new PersonaDTO();
		PersonaDTO persona3 = new PersonaDTO();
		RepresentacionDTO representacion1 = new RepresentacionDTO();
		RepresentacionDTO representacion2 = new RepresentacionDTO();
		RepresentacionDTO representacion3 = new RepresentacionDTO();
		// The list is rebuilt in form order (REPR1, INT2, INT3). Each identifier is added before
		// its person is saved, so a failed save still leaves the identifier listed.
		listaIdentificacionRepresentantes = new ArrayList<String>();

		LOG.info( " Se procede a guadar los datos de las personas solicitantes/Represensantes puestas en el formulario ");
		// Any error is only logged and the method returns normally. Blocks that were already saved
		// stay saved, and the blocks after the failing one are skipped.
		try {
		// A block runs only when its identifier is non-null and non-empty. A value of only spaces
		// still counts as present.
		if(camposFormulario.get("REPR1_NUMIDENT")!=null && !camposFormulario.get("REPR1_NUMIDENT").isEmpty()) {
			listaIdentificacionRepresentantes.add(camposFormulario.get("REPR1_NUMIDENT"));
			persona1.setIdentificacion(camposFormulario.get("REPR1_NUMIDENT"));
			persona1.setApellido1(camposFormulario.get("REPR1_APELLIDO1"));
			persona1.setApellido2(camposFormulario.get("REPR1_APELLIDO2"));
			persona1.setNombre(camposFormulario.get("REPR1_NOMBRE"));
			persona1.setSexo(camposFormulario.get("REPR1_SEXO"));
			persona1.setTelefono(camposFormulario.get("REPR1_TELEFONO"));
			persona1.setEmail(camposFormulario.get("REPR1_EMAIL"));
			persona1.setMovil(camposFormulario.get("REPR1_TLFMOVIL"));
			persona1.setTipo("F");
			persona1.setTipoIdent(camposFormulario.get("REPR1_TIPOIDENT"));

			String personaNotif = camposFormulario.get("PERSONA_NOTIF");
			// Only the first representative takes the notification address, and only when
			// PERSONA_NOTIF is "R" in any case. The other two always get a null address.
			if(StringUtils.isNotBlank(personaNotif) && personaNotif.equalsIgnoreCase("R")) {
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
				persona1.setDireccion(domicilioNotificacion);
			}
			else
				persona1.setDireccion(null);



			// se guarda la nueva persona Solicitante
			personaService.save((BaseDTO) persona1);
			// The id is read back from the same DTO after save, so save must set it. A null id
			// throws here and the catch below skips this representation and the later blocks.
			LOG.info("se guarda la persona solicitane con id :"+persona1.getId().toString());


			String repre1 = camposFormulario.get("REPR1_TIPO");
			// BooleanUtils.toBoolean is true only for "true", "on" or "yes", in any case. Null,
			// blank or any other value gives PERFACULTA.
			representacion1.setTipoRepresentacion(BooleanUtils.toBoolean(repre1) ? "REPRE_LEGAL" : "PERFACULTA");
			representacion1.setPersona(persona1);
			representacion1.setEntidad(entidad);
			representacion1.setEstado("AC");
			LOG.info( " Se  guadar los datos de las personas solicitantes ");
			representacionService.save((BaseDTO) representacion1);
			// A null id on the entity throws here, after both rows are already saved.
			LOG.info(" Se asocia la persona solicitante: "+persona1.getId().toString() +" y la entidad :"+entidad.getId().toString()+" al representante y se guarda en BO_TREPRESENTACION");
		}

		if(camposFormulario.get("INT2_REPLEGAL_NUMIDENT")!=null && !camposFormulario.get("INT2_REPLEGAL_NUMIDENT").isEmpty()) {

			listaIdentificacionRepresentantes.add(camposFormulario.get("INT2_REPLEGAL_NUMIDENT"));

			persona2.setIdentificacion(camposFormulario.get("INT2_REPLEGAL_NUMIDENT"));
			persona2.setApellido1(camposFormulario.get("INT2_REPLEGAL_APELLIDO1"));
			persona2.setApellido2(camposFormulario.get("INT2_REPLEGAL_APELLIDO2"));
			persona2.setNombre(camposFormulario.get("INT2_REPLEGAL_NOMBRE"));
			persona2.setSexo(camposFormulario.get("INT2_REPLEGAL_SEXO"));
			persona2.setTelefono(camposFormulario.get("INT2_REPLEGAL_TELEFONO"));
			persona2.setEmail(camposFormulario.get("INT2_REPLEGAL_EMAIL"));
			persona2.setMovil(camposFormulario.get("INT2_REPLEGAL_TLFMOVIL"));
			persona2.setTipo("F");
			persona2.setDireccion(null);
			persona2.setTipoIdent(camposFormulario.get("REPR1_TIPOIDENT"));


			String repre2 = camposFormulario.get("INT2_REPLEGAL_TIPO");
			representacion2.setTipoRepresentacion(BooleanUtils.toBoolean(repre2) ? "REPRE_LEGAL" : "PERFACULTA");
			representacion2.setPersona(persona2);
			representacion2.setEntidad(entidad);
			representacion2.setEstado("AC");


			// se guarda la nueva persona Solicitante
			personaService.save((BaseDTO) persona2);
			LOG.info(" Se  guadar los datos de las personas solicitantes ");
			representacionService.save((BaseDTO) representacion2);
			LOG.info(" Se asocia la persona solicitante: "+persona2.getId().toString() +" y la entidad :"+entidad.getId().toString()+" al representante y se guarda en BO_TREPRESENTACION");

		}

		if(camposFormulario.get("INT3_REPLEGAL_NUMIDENT")!=null && !camposFormulario.get("INT3_REPLEGAL_NUMIDENT").isEmpty()) {

			listaIdentificacionRepresentantes.add(camposFormulario.get("INT3_REPLEGAL_NUMIDENT"));

			persona3.setIdentificacion(camposFormulario.get("INT3_REPLEGAL_NUMIDENT"));
			persona3.setApellido1(camposFormulario.get("INT3_REPLEGAL_APELLIDO1"));
			persona3.setApellido2(camposFormulario.get("INT3_REPLEGAL_APELLIDO2"));
			persona3.setNombre(camposFormulario.get("INT3_REPLEGAL_NOMBRE"));
			persona3.setSexo(camposFormulario.get("INT3_REPLEGAL_SEXO"));
			persona3.setTelefono(camposFormulario.get("INT3_REPLEGAL_TELEFONO"));
			persona3.setEmail(camposFormulario.get("INT3_REPLEGAL_EMAIL"));
			persona3.setMovil(camposFormulario.get("INT3_REPLEGAL_TLFMOVIL"));
			persona3.setTipo("F");
			persona3.setDireccion(null);
			persona3.setTipoIdent(camposFormulario.get("REPR1_TIPOIDENT"));

			String repre3 = camposFormulario.get("INT3_REPLEGAL_TIPO");
			representacion3.setTipoRepresentacion(BooleanUtils.toBoolean(repre3) ? "REPRE_LEGAL" : "PERFACULTA");
			representacion3.setPersona(persona3);
			representacion3.setEntidad(entidad);
			representacion3.setEstado("AC");

			// se guarda la nueva persona Solicitante
			personaService.save((BaseDTO) persona3);
			LOG.info(" Se  guadar los datos de las personas solicitantes ");
			representacionService.save((BaseDTO) representacion3);
			LOG.info(" Se asocia la persona solicitante: "+persona3.getId().toString() +" y la entidad :"+entidad.getId().toString()+" al representante y se guarda en BO_TREPRESENTACION");

		}
		}catch(Exception e) {
			LOG.error(" Ha ocurrido un error al guardar la persona representante en la tabla BO_TREPRESENTACION:"+e.getMessage());

		}
	}

	/**
	 * Saves at most one extra legal representative for the entity, taken from the model 1 form. It
	 * only runs when the map is non-null and the list from ModeloCero has at least one identifier.
	 */
	public void datosRepresentanteFormularioModeloUno(Map<String,String> camposFormulario,EntidadDTO entidad)
	{
		PersonaDTO persona1 = new PersonaDTO();
		PersonaDTO persona2 = new PersonaDTO();
		PersonaDTO persona3 = new PersonaDTO();
		RepresentacionDTO representacion1 = new RepresentacionDTO();
		RepresentacionDTO representacion2 = new RepresentacionDTO();
		RepresentacionDTO representacion3 = new RepresentacionDTO();

		LOG.info( " Se procede a guadar los datos de las personas solicitantes/Represensantes puestas en el formulario ");
		try {
		if(camposFormulario != null && listaIdentificacionRepresentantes!=null && !listaIdentificacionRepresentantes.isEmpty()) {


				// solo se guarda el primer representante legal no registrado ya
				if(StringUtils.isNotBlank(camposFormulario.get("REPLEGAL1_IDENTIFICADOR")) && !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL1_IDENTIFICADOR"))) {
					persona1.setIdentificacion(camposFormulario.get("REPLEGAL1_IDENTIFICADOR"));
					persona1.setApellido1(camposFormulario.get("REPLEGAL1_APELLIDO1"));
					persona1.setApellido2(camposFormulario.get("REPLEGAL1_APELLIDO2"));
					persona1.setNombre(camposFormulario.get("REPLEGAL1_NOMBRE"));
					persona1.setSexo(camposFormulario.get("REPLEGAL1_SEXO"));
					persona1.setTipo("F");
					// These representatives always get type REPRE_LEGAL, identification type NIF
					// and no address, whatever the form says.
					persona1.setTipoIdent("NIF");
					persona1.setDireccion(null);
					// se guarda la nueva persona Solicitante
					personaService.save((BaseDTO) persona1);
					representacion1.setTipoRepresentacion("REPRE_LEGAL");
					representacion1.setPersona(persona1);
					representacion1.setEntidad(entidad);
					representacion1.setEstado("AC");
					representacionService.save((BaseDTO) representacion1);

				}else if(StringUtils.isNotBlank(camposFormulario.get("REPLEGAL2_IDENTIFICADOR")) && !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL2_IDENTIFICADOR"))) {

					persona2.setIdentificacion(camposFormulario.get("REPLEGAL2_IDENTIFICADOR"));
					persona2.setApellido1(camposFormulario.get("REPLEGAL2_APELLIDO1"));
					persona2.setApellido2(camposFormulario.get("REPLEGAL2_APELLIDO2"));
					persona2.setNombre(camposFormulario.get("REPLEGAL2_NOMBRE"));
					persona2.setSexo(camposFormulario.get("REPLEGAL2_SEXO"));
					persona2.setTipo("F");
					persona2.setTipoIdent("NIF");
					persona2.setDireccion(null);
					// se guarda la nueva persona Solicitante
					personaService.save((BaseDTO) persona2);
					representacion2.setTipoRepresentacion("REPRE_LEGAL");
					representacion2.setPersona(persona2);
					representacion2.setEntidad(entidad);
					representacion2.setEstado("AC");
					representacionService.save((BaseDTO) representacion2);


				}else if(StringUtils.isNotBlank(camposFormulario.get("REPLEGAL3_IDENTIFICADOR")) && !listaIdentificacionRepresentantes.contains(camposFormulario.get("REPLEGAL3_IDENTIFICADOR"))) {

					persona3.setIdentificacion(camposFormulario.get("REPLEGAL3_IDENTIFICADOR"));
					persona3.setApellido1(camposFormulario.get("REPLEGAL3_APELLIDO1"));
					persona3.setApellido2(camposFormulario.get("REPLEGAL3_APELLIDO2"));
					persona3.setNombre(camposFormulario.get("REPLEGAL3_NOMBRE"));
					persona3.setSexo(camposFormulario.get("REPLEGAL3_SEXO"));
					persona3.setTipo("F");
					persona3.setTipoIdent("NIF");
					persona3.setDireccion(null);
					// se guarda la nueva persona Solicitante
					personaService.save((BaseDTO) persona3);
					representacion3.setTipoRepresentacion("REPRE_LEGAL");
					representacion3.setPersona(persona3);
					representacion3.setEntidad(entidad);
					representacion3.setEstado("AC");
					representacionService.save((BaseDTO) representacion3);

				}




		}
		}catch(Exception e) {
			LOG.error(" Ha ocurrido un error al guardar la persona representante en la tabla BO_TREPRESENTACION:"+e.getMessage());

		}
	}

}
