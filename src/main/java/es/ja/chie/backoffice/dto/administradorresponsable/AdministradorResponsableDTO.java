/*
 * Each of organo, cargo and estadoCargo is held twice, as a plain String code and as a
 * ParametrosGeneralesDTO; they are separate fields and nothing in this class keeps them matched.
 */
package es.ja.chie.backoffice.dto.administradorresponsable;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO del administrador o responsable (alto cargo) de una entidad.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AdministradorResponsableDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private String organo;

	private ParametrosGeneralesDTO organoDto;

	private String cargo;

	private ParametrosGeneralesDTO cargoDto;

	private String estadoCargo;

	private ParametrosGeneralesDTO estadoDto;

	/**
	 * These are mutable java.util.Date values; Lombok's getters return the stored reference, so
	 * changing a returned date changes this DTO too.
	 */
	private Date fechaEstado;

	private Date fechaNombramiento;

	private Date fechaCese;

	private Date fechaSuspension;

	private EntidadDTO entidad;

	private PersonaDTO persona;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
