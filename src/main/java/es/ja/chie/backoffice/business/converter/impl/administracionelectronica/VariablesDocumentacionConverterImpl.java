/*
 * Converts document variables between the VariablesDocumentacion entity and its DTO. In both
 * directions the only field carried is the id of the owning expediente. obtenerMapVariables also
 * turns a list of variables into a map keyed by etiqueta.
 */
package es.ja.chie.backoffice.business.converter.impl.administracionelectronica;

import es.ja.chie.backoffice.business.converter.administracionelectronica.VariablesDocumentacionConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.VariablesDocumentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Clase para conversion entre entidades DTO y objetos persistentes para
 * la gestion de variables para trabajar con los documentos
 */
@Configuration
@Component
public class VariablesDocumentacionConverterImpl extends BaseConverterImpl<VariablesDocumentacion, VariablesDocumentacionDTO>
        implements VariablesDocumentacionConverter {


    private static final Log LOG = LogFactory.getLog(VariablesDocumentacionConverterImpl.class);
    
    /**
     * Constante serialVersionUID
     */
    private static final long serialVersionUID = -1261125032148070549L;

    @Override
    public VariablesDocumentacionDTO crearInstanciaDTO() {
        return new VariablesDocumentacionDTO();
    }

    @Override
    public VariablesDocumentacion crearInstanciaEntity() {
        return new VariablesDocumentacion();
    }

    /**
     * Sets idExpediente only when the entity, its expediente and that id are all present;
     * otherwise the DTO keeps its previous value.
     */
    @Override
    public void setAtributosDTO(VariablesDocumentacion entity, VariablesDocumentacionDTO dto) {

        if (entity != null && entity.getExpediente() != null) {
            if(entity.getExpediente().getId() != null){
                dto.setIdExpediente(entity.getExpediente().getId());
            }
        }
    }

    /**
     * Links the entity to a new Expedientes that holds only the id, not a loaded record; a null
     * idExpediente still attaches an expediente whose id is null.
     */
    @Override
    public void setAtributosEntity(VariablesDocumentacionDTO dto, VariablesDocumentacion entity) {
        Expedientes expediente = new Expedientes();
        expediente.setId(dto.getIdExpediente());
        entity.setExpediente(expediente);
        
    }

	/**
	 * A later entry with the same etiqueta overwrites an earlier one, so [(A,1),(A,2)] gives
	 * {A=2}. An empty list gives an empty map, a null list throws NullPointerException, and a null
	 * etiqueta or valor is stored as it is, since HashMap accepts nulls.
	 */
	@Override
	public Map<String, String> obtenerMapVariables(List<VariablesDocumentacion> variablesList) {
		LOG.info("INICIO");
		
		Map<String, String> map = new HashMap<>();
		for (VariablesDocumentacion v: variablesList) {
			map.put(v.getEtiqueta(), v.getValor());
		}
		
		LOG.info("FIN");
		return map;
	}

	

}
