/*
 * Converts the Direccion address entity to and from its DTO, and also builds a TrDatosContacto
 * contact record from a DTO. Province and municipality are held as codes on the entity and as
 * parameter records on the DTO. Going to the DTO, they are looked up through
 * ParametrosGeneralesService; going back, the record ids are written as strings. Every entity
 * filled from a DTO is marked with estado "AC". convertContacto copies only the location, street
 * name, number, portal, postal code and street-type fields, parsing numeric text into integers.
 */
package es.ja.chie.backoffice.business.converter.impl.registrodireccion;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import trewa.bd.trapi.trapiui.tpo.TrDatosContacto;
import trewa.bd.trapi.trapiui.tpo.TrMunicipio;
import trewa.bd.trapi.trapiui.tpo.TrProvincia;
import trewa.bd.trapi.trapiui.tpo.TrTipoVia;

/**
 * Implementación que transforma Entity a DTO y viceversa
 * 
 * Dirección contiene la información detallada de la dirección
 * 
 *
 */
@Configuration
@Component
public class DireccionConverterImpl extends BaseConverterImpl<Direccion, DireccionDTO> implements DireccionConverter {

    private static final long serialVersionUID = -5865243675032019704L;

    private static final Log LOG = LogFactory.getLog(DireccionConverterImpl.class);

    /**
     * Message logged when convertContacto starts.
     */
    private static final String LOGINFOINICIO = "INICIO";
    
    @Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

    /**
     * Constructor
     */
    public DireccionConverterImpl() {
    }

    @Override
    public DireccionDTO crearInstanciaDTO() {
        return new DireccionDTO();
    }

    @Override
    public Direccion crearInstanciaEntity() {
        return new Direccion();
    }

    @Override
    public void setAtributosDTO(Direccion entity, DireccionDTO dto) {
    	// The entity id fills both baseId and id on the DTO.
    	dto.setBaseId(entity.getId());
		dto.setId(entity.getId());
		dto.setTipoVia(entity.getTipoVia());
		dto.setNombreVia(entity.getNombreVia());
		dto.setTipoNumeracion(entity.getTipoNumeracion());
		dto.setNumero(entity.getNumero());
		dto.setCalificacionNumerica(entity.getCalificacionNumerica());
		dto.setBloque(entity.getBloque());
		dto.setPortal(entity.getPortal());
		dto.setEscalera(entity.getEscalera());
		dto.setPlantaPiso(entity.getPlantaPiso());
		dto.setPuertaLetra(entity.getPuertaLetra());
		dto.setLetraNotif(entity.getLetraNotif());
		dto.setKmNotif(entity.getKmNotif());
		dto.setWeb(entity.getWeb());
		dto.setComplementoDomicilio(entity.getComplementoDomicilio());
		dto.setLocalidad(entity.getLocalidad());
		dto.setPais(entity.getPais());
		// The province record is looked up only when a province code is present; otherwise this
		// method leaves provinciaDTO unset.
		if(entity.getProvincia() != null) {
			dto.setProvinciaDTO(parametrosGeneralesService.findByCodProvincia(entity.getProvincia()));
		}
		if(entity.getMunicipio() != null) {
			// The municipality lookup is passed the province code together with the municipality
			// code. It runs whenever a municipality code exists, even when the province code is
			// null.
			dto.setMunicipioDTO(parametrosGeneralesService.findByCodMunicipios(entity.getMunicipio(), entity.getProvincia()));
		}
    }

    @Override
    public void setAtributosEntity(DireccionDTO dto, Direccion entity) {
    	entity.setId(dto.getId());
		entity.setTipoVia(dto.getTipoVia());
		entity.setNombreVia(dto.getNombreVia());
		entity.setTipoNumeracion(dto.getTipoNumeracion());
		entity.setNumero(dto.getNumero());
		entity.setCalificacionNumerica(dto.getCalificacionNumerica());
		entity.setBloque(dto.getBloque());
		entity.setPortal(dto.getPortal());
		entity.setEscalera(dto.getEscalera());
		entity.setPlantaPiso(dto.getPlantaPiso());
		entity.setPuertaLetra(dto.getPuertaLetra());
		entity.setLetraNotif(dto.getLetraNotif());
		entity.setKmNotif(dto.getKmNotif());
		entity.setWeb(dto.getWeb());
		entity.setComplementoDomicilio(dto.getComplementoDomicilio());
		entity.setLocalidad(dto.getLocalidad());
		entity.setPais(dto.getPais());

		// Estado activo
		entity.setEstado("AC");

		// When the DTO has no province record, the entity's province is left as it was rather than
		// cleared, and the same holds for the municipality below. For example, a provinciaDTO
		// whose id is 41 is stored as "41".
		if(dto != null && dto.getProvinciaDTO()!= null) {
			entity.setProvincia(String.valueOf(dto.getProvinciaDTO().getId()));
		}

		if(dto != null && dto.getMunicipioDTO() != null) {
			entity.setMunicipio(String.valueOf(dto.getMunicipioDTO().getId()));
		}
    }

	/**
	 * conversor de Direcicon Dto a Contacto
	 * 
	 * @param dto
	 *            DTO de {@link Direccion} a convertir
	 * @return {@link TrDatosContacto}
	 */
	@Override
	public TrDatosContacto convertContacto(@Valid DireccionDTO dto) {

		LOG.info(LOGINFOINICIO);
		TrDatosContacto contacto = new TrDatosContacto();

		// A null DTO yields an empty contact record, not null.
		if (dto != null) {

			// Municipality and province are set only as a pair: if either record is missing,
			// neither is written to the contact.
			if (dto.getMunicipioDTO() != null &&  dto.getProvinciaDTO() != null) {

				contacto.setMUNICIPIO(new TrMunicipio());
				contacto.getMUNICIPIO().setCODMUNICIPIO(dto.getMunicipioDTO().getId());

				contacto.getMUNICIPIO().setPROVINCIA(new TrProvincia());
				contacto.getMUNICIPIO().getPROVINCIA().setCODPROVINCIA(String.valueOf(dto.getProvinciaDTO().getId()));

				// The province code is written twice, once inside the nested municipality and once
				// on the contact itself.
				contacto.setCODPROVINCIA(String.valueOf(dto.getProvinciaDTO().getId()));

				LOG.info("OBTENIDO MUNICIPIO : " + contacto.getMUNICIPIO().getCODMUNICIPIO());
				LOG.info("OBTENIDO PROVINCIA: " + contacto.getMUNICIPIO().getPROVINCIA().getCODPROVINCIA());

			}
			// Only non-empty digit strings are parsed, and other values leave CODPOSTAL unset. A
			// digit string beyond int range makes parseInt throw.
			if (StringUtils.isNotEmpty(dto.getCodigoPostal()) &&  StringUtils.isNumeric(dto.getCodigoPostal())) {

				// Leading zeros are lost in the parse, so postal code "04001" becomes 4001.
				contacto.setCODPOSTAL(Integer.parseInt(dto.getCodigoPostal()));
				LOG.info("OBTENIDO CODIGO POSTAL: " + contacto.getCODPOSTAL());
			}
			
			
			// The street name is copied as is, null included, with no check.
			contacto.setNOMBREVIA(dto.getNombreVia());
			LOG.info("OBTENIDO NOMBRE VÍA: " + contacto.getNOMBREVIA());
			
			if (StringUtils.isNotEmpty(dto.getNumero()) && StringUtils.isNumeric(dto.getNumero())) {
				// Like the postal code, only a non-empty digit string is parsed; any other numero
				// (for example "12B" or "S/N") leaves NUMERO unset.
				contacto.setNUMERO(Integer.parseInt(dto.getNumero()));
				LOG.info("OBTENIDO NÚMERO VÍA: " + contacto.getNUMERO());	
			}
			
			// The portal value fills the contact's PUERTA field; puertaLetra is not used.
			contacto.setPUERTA(dto.getPortal());
			LOG.info("OBTENIDO PUERTA: " + contacto.getPUERTA());
			
			// The street-type code is copied only when present, wrapped in a new TrTipoVia.
			if (dto.getTipoVia() != null) {
				contacto.setTIPOVIA(new TrTipoVia());
				contacto.getTIPOVIA().setCODTIPOVIA(dto.getTipoVia());
				LOG.info("OBTENIDO TIPO VÍA: " + contacto.getTIPOVIA().getCODTIPOVIA());	
			}
		}

		LOG.info("FIN");
		return contacto;
	}

}
