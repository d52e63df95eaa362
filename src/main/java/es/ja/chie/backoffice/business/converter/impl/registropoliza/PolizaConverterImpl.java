/*
 * Converts insurance policy records between Poliza entities and PolizaDTOs. Scalar fields are
 * copied one at a time, while the external entity and the mediator go through their own injected
 * converters. Converting to the DTO also looks up, through ParametrosGeneralesService, the
 * general-parameter record whose key is the policy type, and attaches it to the DTO. The reverse
 * direction has no matching step.
 */
package es.ja.chie.backoffice.business.converter.impl.registropoliza;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.comun.ParametrosGeneralesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidadexterna.EntidadExternaConverter;
import es.ja.chie.backoffice.business.converter.registromediadores.MediadorConverter;
import es.ja.chie.backoffice.business.converter.registropoliza.PolizaConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.dto.registropoliza.PolizaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import es.ja.chie.backoffice.model.entity.impl.Poliza;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementación del converter de Póliza
 * 
 *
 */
@Configuration
@Component
public class PolizaConverterImpl extends BaseConverterImpl<Poliza, PolizaDTO> implements PolizaConverter {
	
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 5946526403639692076L;
	
	 /**
	  * Converts the linked external entity in both directions.
	  */
	 @Autowired
	 private EntidadExternaConverter entidadExternaConverter;
	 
	 /**
	  * Converts the linked mediator in both directions.
	  */
	 @Autowired
	 private MediadorConverter mediadorConverter;
	 
	 @Autowired
	 private ParametrosGeneralesConverter parametrosGeneralesConverter;
	 
	 /**
	  * Source of the parameter record that setAtributosDTO stores as tipoPolizaDto.
	  */
	 @Autowired
	 private ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public PolizaDTO crearInstanciaDTO() {
		return new PolizaDTO();
	}

	@Override
	public Poliza crearInstanciaEntity() {
		return new Poliza();
	}

	/**
	 * Copies the policy's code, capital, dates and type. It also converts the external entity and
	 * mediator, and attaches the parameter record for the type. Estado is not copied here; the
	 * base convert's property copy already gives it.
	 */
	@Override
	public void setAtributosDTO(Poliza entity, PolizaDTO dto) {
		dto.setCodigo(entity.getCodigo());
		dto.setCapital(entity.getCapital());
		dto.setFechaInicio(entity.getFechaInicio());
		dto.setFechaFin(entity.getFechaFin());
		dto.setTipoPoliza(entity.getTipoPoliza());
		dto.setFechaAltaPoliza(entity.getFechaAltaPoliza());
		dto.setFechaBajaPoliza(entity.getFechaBajaPoliza());
		
		EntidadExternaDTO entidadExterna = new EntidadExternaDTO();
		entidadExterna = this.entidadExternaConverter.convert(entity.getEntidadExterna());
		dto.setEntidadExterna(entidadExterna);
		
		MediadorDTO mediador = new MediadorDTO();
		mediador = this.mediadorConverter.convert(entity.getMediador());
		dto.setMediador(mediador);
		
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// The policy type code is used as the lookup key. A policy of type X therefore yields a
		// DTO carrying the parameter record stored under key X, at the cost of one service call
		// per conversion.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoPoliza());
		dto.setTipoPolizaDto(parametros);
		

	}

	/**
	 * Reverse of setAtributosDTO. tipoPolizaDto is not read, so only the tipoPoliza code reaches
	 * the entity, and estado is copied explicitly here.
	 */
	@Override
	public void setAtributosEntity(PolizaDTO dto, Poliza entity) {
		entity.setCodigo(dto.getCodigo());
		entity.setCapital(dto.getCapital());
		entity.setFechaInicio(dto.getFechaInicio());
		entity.setFechaFin(dto.getFechaFin());
		entity.setTipoPoliza(dto.getTipoPoliza());
		entity.setFechaAltaPoliza(dto.getFechaAltaPoliza());
		entity.setFechaBajaPoliza(dto.getFechaBajaPoliza());
		
		EntidadExterna entidadExterna = new EntidadExterna();
		// The nested DTOs are turned back into entities by the same converters used for the DTO
		// direction, so the policy links to entity objects.
		entidadExterna = this.entidadExternaConverter.convert(dto.getEntidadExterna());
		entity.setEntidadExterna(entidadExterna);
		
		Mediador mediador = new Mediador();
		mediador = this.mediadorConverter.convert(dto.getMediador());
		entity.setMediador(mediador);
		
		entity.setEstado(dto.getEstado());

	}

	

}
