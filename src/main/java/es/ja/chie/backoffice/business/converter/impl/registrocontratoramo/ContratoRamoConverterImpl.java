/*
 * Converts between the ContratoRamo entity and its DTO. Both directions pass the nested Contrato
 * through the injected ContratoConverter, and the entity-to-DTO direction also looks up the branch
 * type through ParametrosGeneralesService, so both beans must be injected before any conversion
 * runs. convertListDTO builds on the inherited convert and returns only entries whose estado is
 * set and is not "EL".
 */
package es.ja.chie.backoffice.business.converter.impl.registrocontratoramo;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrocontrato.ContratoConverter;
import es.ja.chie.backoffice.business.converter.registrocontratoramo.ContratoRamoConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.dto.registrocontratoramo.ContratoRamoDTO;
import es.ja.chie.backoffice.model.entity.impl.Contrato;
import es.ja.chie.backoffice.model.entity.impl.ContratoRamo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementación que transforma Entity a DTO y viceversa
 * 
 * Contrato ramo contiene la contratación con el ramo.
 *
 */
@Configuration
@Component
public class ContratoRamoConverterImpl extends BaseConverterImpl<ContratoRamo, ContratoRamoDTO> implements ContratoRamoConverter {

    private static final long serialVersionUID = 1L;
    
    /**
     * Used only when building a DTO, to find the general-parameter record for the stored tipoRamo
     * key.
     */
    @Autowired
    private ParametrosGeneralesService parametrosGeneralesService;
    
    /**
     * Converts the nested contract in both directions, so a contract gets the same mapping
     * wherever it appears.
     */
    @Autowired
    private ContratoConverter contratoConverter;

    /**
     * Constructor
     */
    public ContratoRamoConverterImpl() {
    }

    @Override
    public ContratoRamoDTO crearInstanciaDTO() {
        return new ContratoRamoDTO();
    }

    @Override
    public ContratoRamo crearInstanciaEntity() {
        return new ContratoRamo();
    }

    @Override
    public void setAtributosDTO(ContratoRamo entity, ContratoRamoDTO dto) {
        ContratoDTO contrato = new ContratoDTO();
        contrato = contratoConverter.convert(entity.getContrato());
        dto.setContrato(contrato);
        dto.setTipoRamo(entity.getTipoRamo());
        dto.setEstado(entity.getEstado());
        dto.setFechaInicio(entity.getFechaInicio());
        dto.setFechaFin(entity.getFechaFin());
        ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// tipoRamo is kept both as the raw key and as the parameter record found by that key. The
		// service is called once per converted entity, so converting a list of n entries makes n
		// lookups.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoRamo());
		dto.setTipoRamoDTO(parametros);
    }

    @Override
    public void setAtributosEntity(ContratoRamoDTO dto, ContratoRamo entity) {
    	Contrato contrato = new Contrato();
        contrato = contratoConverter.convert(dto.getContrato());
        entity.setContrato(contrato);
        entity.setTipoRamo(dto.getTipoRamo());
        entity.setEstado(dto.getEstado());
        entity.setFechaInicio(dto.getFechaInicio());
        entity.setFechaFin(dto.getFechaFin());
        // Only creation audit data is copied to the entity; its last-modified fields are left as
        // they already were.
        entity.setCreatedBy(dto.getUsuarioCreacion());
        entity.setCreatedDate(dto.getFechaCreacion());
    }
    
    /**
     * Obtener una lista de DTO a partir de una lista de entity
     * 
     * @param entities 
     * 				lista de entity a tranformar en DTO con el registro de contrato ramo 
     * @return lista de objetos DTO con los resultados del contrato el ramo
     */
    @Override
	public List<ContratoRamoDTO> convertListDTO(List<ContratoRamo> entities) {
		
		// A new list is built, so the input list is not modified, and an empty input gives an
		// empty list.
		List<ContratoRamoDTO> dtos = new ArrayList<ContratoRamoDTO>();

    	for (ContratoRamo ramo : entities) {
    				// Entries with a null estado or estado "EL" are dropped: of states "AC", null
    				// and "EL", only the "AC" entry is converted. The null check comes first, so
    				// equals is never called on null.
    				if (ramo.getEstado() != null && !ramo.getEstado().equals("EL")) {
    					dtos.add(convert(ramo));
    				}
    	}
    	
		return dtos;
	}

}
