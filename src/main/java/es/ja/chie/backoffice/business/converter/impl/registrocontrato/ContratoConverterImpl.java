/*
 * Converts contracts between the entity and the DTO for BaseConverterImpl, which supplies the
 * instances and calls the two setAtributos methods. The dates, the three boolean flags, the
 * contract-type code, the state, the creator and the last modifier are copied each way. The
 * external entity and the mediator are delegated to their own converters. Toward the DTO only, the
 * contract-type code is resolved through ParametrosGeneralesService and a REEF flag is derived
 * from the creating user. Neither derived value is written back to the entity.
 */
package es.ja.chie.backoffice.business.converter.impl.registrocontrato;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrocontrato.ContratoConverter;
import es.ja.chie.backoffice.business.converter.registroentidadexterna.EntidadExternaConverter;
import es.ja.chie.backoffice.business.converter.registromediadores.MediadorConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.dto.registroentidadexterna.EntidadExternaDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Contrato;
import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 *
 * Implementación para Converter de la tabla Contrato
 *
 */
@Configuration
@Component
public class ContratoConverterImpl extends
		BaseConverterImpl<Contrato, ContratoDTO> implements ContratoConverter {

	private static final long serialVersionUID = 1L;

	@Autowired
	private EntidadExternaConverter entidadExternaConverter;
	
	@Autowired
	private MediadorConverter mediadorConverter;


	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Override
	public ContratoDTO crearInstanciaDTO() {
		return new ContratoDTO();
	}

	@Override
	public Contrato crearInstanciaEntity() {
		return new Contrato();
	}

	/**
	 * Unlike other converters here, only the user audit fields reach the DTO: createdBy and
	 * lastModifiedBy are mapped, but the creation and modification dates are not.
	 */
	@Override
	public void setAtributosDTO(Contrato entity, ContratoDTO dto) {

		dto.setFechaInicio(entity.getFechaInicio());
		dto.setFechaFin(entity.getFechaFin());
		dto.setFechaNotificacion(entity.getFechaNotificacion());
		dto.setFechaAltaContrato(entity.getFechaAltaContrato());
		dto.setFechaBajaContrato(entity.getFechaBajaContrato());
		// The three booleans are read with is-getters, so they are copied as primitive true/false
		// values.
		dto.setAportado(entity.isAportado());
		dto.setAsumeRc(entity.isAsumeRc());
		dto.setPactoDomicilio(entity.isPactoDomicilio());
        EntidadExternaDTO entidadExterna = new EntidadExternaDTO();
        entidadExterna = entidadExternaConverter.convert(entity.getEntidadExterna());
        dto.setEntidadExterna(entidadExterna);
        
        MediadorDTO mediador = new MediadorDTO();
        mediador = mediadorConverter.convert(entity.getMediador());
        dto.setMediador(mediador);
        
		ParametrosGeneralesDTO parametros = new ParametrosGeneralesDTO();
		// The DTO gets both the parameter record found for the type code and the code itself. Only
		// the code is read back by setAtributosEntity.
		parametros = parametrosGeneralesService.findByClave(entity.getTipoContrato());
		dto.setTipoContratoDTO(parametros);
		dto.setTipoContrato(entity.getTipoContrato());
		dto.setEstado(entity.getEstado());
		dto.setUsuarioCreacion(entity.getCreatedBy());
		// Registros creados por la migración se marcan como procedentes del REEF
		if(dto.getUsuarioCreacion()!=null && dto.getUsuarioCreacion().equals("SYSTEM_MIGRACION_REF")) {
			dto.setRegistroREEF(true);
		}else {
			dto.setRegistroREEF(false);
		}
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());


	}

	/**
	 * The reverse mapping. The REEF flag and tipoContratoDTO are not read; only tipoContrato and
	 * the user fields come back.
	 */
	@Override
	public void setAtributosEntity(ContratoDTO dto, Contrato entity) {

		entity.setFechaInicio(dto.getFechaInicio());
		entity.setFechaFin(dto.getFechaFin());
		entity.setFechaNotificacion(dto.getFechaNotificacion());
		entity.setFechaAltaContrato(dto.getFechaAltaContrato());
		entity.setFechaBajaContrato(dto.getFechaBajaContrato());
		entity.setAportado(dto.isAportado());
		entity.setAsumeRc(dto.isAsumeRc());
		entity.setPactoDomicilio(dto.isPactoDomicilio());
		EntidadExterna entidadExterna = new EntidadExterna();
		entidadExterna = entidadExternaConverter.convert(dto.getEntidadExterna());
		entity.setEntidadExterna(entidadExterna);
		Mediador mediador = new Mediador();
		mediador = mediadorConverter.convert(dto.getMediador());
		entity.setMediador(mediador);
		entity.setTipoContrato(dto.getTipoContrato());
		entity.setEstado(dto.getEstado());
		// Writing createdBy back from usuarioCreacion keeps the migration user on the entity, and
		// the REEF flag is derived again from that user on the next conversion to a DTO.
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());


	}

}
