/*
 * Carries the link between an entity and a sanction imposed on it as a Lombok bean. It holds the
 * date the link was registered and removed, plus audit data.
 */
package es.ja.chie.backoffice.dto.registrosancionentidad;

import es.ja.chie.backoffice.dto.registroentidades.EntidadDTO;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;

import java.util.Date;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de la sanción impuesta a una entidad.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SancionEntidadDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	private EntidadDTO entidad;

	private SancionDTO sancion;

	/**
	 * These dates belong to the link itself. They are separate from the resolution and fulfilment
	 * dates held inside the SancionDTO.
	 */
	private Date fechaAltaSancionEntidad;

	private Date fechaBajaSancionEntidad;

	private String usuarioCreacion;

	private Date fechaCreacion;

	private String usuarioActualizacion;

	private Date fechaActualizacion;
}
