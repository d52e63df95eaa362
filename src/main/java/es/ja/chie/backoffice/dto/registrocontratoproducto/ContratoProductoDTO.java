/*
 * Bean of one product of a contract with its name and validity dates; the parent ContratoDTO is
 * held by reference and joins equals and hashCode.
 */
package es.ja.chie.backoffice.dto.registrocontratoproducto;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un producto incluido en un contrato.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ContratoProductoDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private ContratoDTO contrato;

	private String nombre;

	private Date fechaInicio;

	private Date fechaFin;
}
