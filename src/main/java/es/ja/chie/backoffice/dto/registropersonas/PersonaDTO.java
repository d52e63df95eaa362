package es.ja.chie.backoffice.dto.registropersonas;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de una persona física o jurídica con sus datos de contacto y su dirección.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PersonaDTO extends BaseDTO<Long> {

	private static final long serialVersionUID = 1L;

	/** "F" física o "J" jurídica. */
	private String tipo;

	private String identificacion;

	private String nombre;

	private String apellido1;

	private String apellido2;

	private String sexo;

	private String denominacion;

	private Date fechaNacimiento;

	private String pais;

	private String tipoIdent;

	private String tipoRegistro;

	private String observaciones;

	private String telefono;

	private String email;

	private String movil;

	private String fax;

	private String emailNotif;

	private String telefonoNotif;

	private String movilNotif;

	private String faxNotif;

	private String nacionalidad;

	private String lugarNacim;

	private DireccionDTO direccion;

	/** Razón social, o razón de interés del interesado en un expediente de Trew@. */
	private String razon;

	/** Interesado marcado para recibir la notificación. */
	private boolean seleccionado;
}
