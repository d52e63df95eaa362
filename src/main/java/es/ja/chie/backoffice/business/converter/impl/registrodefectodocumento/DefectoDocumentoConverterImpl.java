/*
 * Converts between the DefectoDocumento entity, one defect recorded against a document, and its
 * DTO. Each direction copies the plain and audit fields and hands the linked DocumentoPermitido to
 * the injected DocumentoPermitidoConverter. Going to the DTO, the text flags incluir and subsanado
 * are also turned into the booleans checkIncluir and checkSubsanado. convertListDTO uses the
 * inherited convert and keeps only defects whose estado is set and is not "EL", logging at its
 * start and end.
 */
package es.ja.chie.backoffice.business.converter.impl.registrodefectodocumento;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodefectodocumento.DefectoDocumentoConverter;
import es.ja.chie.backoffice.business.converter.registrodocumentopermitido.DocumentoPermitidoConverter;
import es.ja.chie.backoffice.dto.registrodefectodocumento.DefectoDocumentoDTO;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.model.entity.impl.DefectoDocumento;
import es.ja.chie.backoffice.model.entity.impl.DocumentoPermitido;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementación que transforma Entity a DTO y viceversa
 * 
 * Defecto documento contine cada defecto que tiene el documento
 * 
 *
 */
@Configuration
@Component
public class DefectoDocumentoConverterImpl extends BaseConverterImpl<DefectoDocumento, DefectoDocumentoDTO> implements DefectoDocumentoConverter {

    private static final long serialVersionUID = 1L;
    
    private static final Log LOG = LogFactory.getLog(DefectoDocumentoConverterImpl.class);
    
    /**
     * Converts the linked DocumentoPermitido in both directions, so every defect's document is
     * mapped by the same rules.
     */
    @Autowired
    private DocumentoPermitidoConverter documentoPermitidoConverter;

    /**
     * Constructor
     */
    public DefectoDocumentoConverterImpl() {
    }

    @Override
    public DefectoDocumentoDTO crearInstanciaDTO() {
        return new DefectoDocumentoDTO();
    }

    @Override
    public DefectoDocumento crearInstanciaEntity() {
        return new DefectoDocumento();
    }

    @Override
    public void setAtributosDTO(DefectoDocumento entity, DefectoDocumentoDTO dto) {
        dto.setId(entity.getId());
        dto.setDescripcion(entity.getDescripcion());
        dto.setIncluir(entity.getIncluir());
        // The flag is true only for "S" in either case, so "s" also counts, and false for any
        // other value. incluir must not be null here because equalsIgnoreCase is called on it.
        dto.setCheckIncluir(entity.getIncluir().equalsIgnoreCase("S") ? true : false);
        dto.setElemento(entity.getElemento());
        dto.setSubsanado(entity.getSubsanado());
        // Same rule as checkIncluir: "S" or "s" gives true, anything else false, and subsanado
        // must be non-null.
        dto.setCheckSubsanado(entity.getSubsanado().equalsIgnoreCase("S") ? true : false);
    	DocumentoPermitidoDTO documentoPerDto = new DocumentoPermitidoDTO();
    	documentoPerDto = documentoPermitidoConverter.convert(entity.getDocumentoPermitido());
    	dto.setDocumentoPermitidoDTO(documentoPerDto);
        dto.setFechaSubsanacion(entity.getFechaSubsanacion());
        // The entity's createdBy and lastModified audit names map to the DTO's usuario and fecha
        // names; setAtributosEntity maps them back the same way.
        dto.setUsuarioCreacion(entity.getCreatedBy());
        dto.setFechaCreacion(entity.getCreatedDate());
        dto.setUsuarioActualizacion(entity.getLastModifiedBy());
        dto.setFechaActualizacion(entity.getLastModifiedDate());
        dto.setEstado(entity.getEstado());
    }

    @Override
    public void setAtributosEntity(DefectoDocumentoDTO dto, DefectoDocumento entity) {
    	entity.setId(dto.getId());
        entity.setDescripcion(dto.getDescripcion());
        // Only the raw incluir and subsanado strings go back to the entity. checkIncluir and
        // checkSubsanado are not read, so a change made only to a check flag does not reach the
        // entity.
        entity.setIncluir(dto.getIncluir());
        entity.setElemento(dto.getElemento());
        entity.setSubsanado(dto.getSubsanado());
    	DocumentoPermitido documentoPer = new DocumentoPermitido();
    	documentoPer = documentoPermitidoConverter.convert(dto.getDocumentoPermitidoDTO());
        entity.setDocumentoPermitido(documentoPer);
        entity.setFechaSubsanacion(dto.getFechaSubsanacion());
        entity.setCreatedBy(dto.getUsuarioCreacion());
        entity.setCreatedDate(dto.getFechaCreacion());
        entity.setLastModifiedBy(dto.getUsuarioActualizacion());
        entity.setLastModifiedDate(dto.getFechaActualizacion());
        entity.setEstado(dto.getEstado());
    }
    
    /**
     * Obtener una lista de DTO a partir de una lista de entity
     * 
     * @param entities 
     * 			lista de entity a tranformar en DTO con los defectos de un documento
     * @return lista de objetos DTO con los resultados de los defectos de un documento
     */
    @Override
	public List<DefectoDocumentoDTO> convertListDTO(List<DefectoDocumento> entities) {
        LOG.info("Inicio convertListDTO de DefectoDocumento");
        ArrayList<DefectoDocumentoDTO> listDefecto = new ArrayList<DefectoDocumentoDTO>();        
        for(DefectoDocumento documento: entities) {            
            // Defects with a null estado or estado "EL" are skipped. With states "AC", "EL" and
            // "AC", the result holds two DTOs in input order.
            if (documento.getEstado() != null && !documento.getEstado().equals("EL")) {
                listDefecto.add(convert(documento));
            }     
        }
        LOG.info("Fin convertListDTO de defectoDocumento");
        return listDefecto;
    }

}
