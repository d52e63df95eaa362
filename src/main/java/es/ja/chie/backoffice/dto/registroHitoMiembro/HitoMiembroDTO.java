/*
 * Bean of a hito of an entity member; the member is the nested AdministradorResponsableDTO, which
 * in turn carries its entity and person, so equals and toString walk that whole graph.
 */
package es.ja.chie.backoffice.dto.registroHitoMiembro;

import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de un hito de un miembro (administrador o responsable) de una entidad.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HitoMiembroDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private Date fechaHito;

	/**
	 * Code of the hito type, held apart from tipoHitoMiembroDto; nothing here keeps the two
	 * matched.
	 */
	private String tipoHito;

	private ParametrosGeneralesDTO tipoHitoMiembroDto;

	private String observaciones;

	private Date fechaAltaHito;

	private Date fechaBajaHito;

	private AdministradorResponsableDTO administradorResponsable;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
