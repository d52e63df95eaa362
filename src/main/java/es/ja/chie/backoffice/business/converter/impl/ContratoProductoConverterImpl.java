/*
 * Maps contract products between the ContratoProducto entity and ContratoProductoDTO by overriding
 * BaseConverterImpl's instance factories and attribute-copy hooks. The nested contract is
 * converted in both directions by the injected ContratoConverter, and the remaining fields are
 * copied one to one. List conversion to DTOs is overridden so that products whose state is missing
 * or equal to EL are left out.
 */
package es.ja.chie.backoffice.business.converter.impl;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrocontrato.ContratoConverter;
import es.ja.chie.backoffice.business.converter.registrocontratoproducto.ContratoProductoConverter;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.dto.registrocontratoproducto.ContratoProductoDTO;
import es.ja.chie.backoffice.model.entity.impl.Contrato;
import es.ja.chie.backoffice.model.entity.impl.ContratoProducto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@Component
public class ContratoProductoConverterImpl extends BaseConverterImpl<ContratoProducto, ContratoProductoDTO>implements ContratoProductoConverter {

	private static final long serialVersionUID = 1L;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;
	
	@Autowired
	private ContratoConverter contratoConverter;
	
	
	@Override
	public ContratoProductoDTO crearInstanciaDTO() {
		return new ContratoProductoDTO();
	}

	@Override
	public ContratoProducto crearInstanciaEntity() {
		return new ContratoProducto();
	}

	@Override
	public void setAtributosDTO(ContratoProducto entity, ContratoProductoDTO dto) {
		
		// The nested contract goes through its own converter, so any rules ContratoConverter
		// applies to contracts also hold for the contract inside each product.
		ContratoDTO contrato = contratoConverter.convert(entity.getContrato());
		dto.setContrato(contrato);
		
		dto.setNombre(entity.getNombre());
		dto.setEstado(entity.getEstado());	
		dto.setFechaInicio(entity.getFechaInicio());
		dto.setFechaFin(entity.getFechaFin());
	}

	@Override
	public void setAtributosEntity(ContratoProductoDTO dto, ContratoProducto entity) {
		
		// Mirrors the DTO direction: the contract DTO becomes a Contrato entity before the flat
		// fields are copied.
		Contrato contrato = contratoConverter.convert(dto.getContrato());
		entity.setContrato(contrato);		
		
		
		entity.setNombre(dto.getNombre());
		entity.setEstado(dto.getEstado());		
		entity.setFechaInicio(dto.getFechaInicio());
		entity.setFechaFin(dto.getFechaFin());

	}
	
    // Solo convierte los productos con estado informado y distinto de "EL"
    @Override
    public List<ContratoProductoDTO> convertListDTO(List<ContratoProducto> entities) {
      List<ContratoProductoDTO> dtos = new ArrayList<ContratoProductoDTO>();
      for (ContratoProducto producto: entities) {
        // The null check comes first so that a missing state skips the product instead of
        // throwing. For example, states null, "EL" and "AC" yield a single DTO, for "AC". Each
        // kept product goes through convert, which also converts its contract.
        if ((producto.getEstado() != null) && (!producto.getEstado().equals("EL"))) {
         dtos.add(convert(producto)); 
        }
        
      }
      return dtos;
    }

}
