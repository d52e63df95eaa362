/*
 * Converts between VariablesDocumentacion entities and their DTO, and adds a method that flattens
 * a list of those entities into a String-to-String map.
 */
package es.ja.chie.backoffice.business.converter.administracionelectronica;

import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.VariablesDocumentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;

import java.util.List;
import java.util.Map;

public interface VariablesDocumentacionConverter extends BaseConverter<VariablesDocumentacion, VariablesDocumentacionDTO> {

  Map<String, String> obtenerMapVariables(List<VariablesDocumentacion> variables);

}
