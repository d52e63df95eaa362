package es.ja.chie.backoffice.dto.comun;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Base de todos los DTO: identificador, estado y fechas de alta y baja del registro.
 * El identificador se lee y escribe como id (igual que en la entidad, para que
 * BeanUtils.copyProperties lo copie) y como baseId.
 *
 * @param <T> tipo del identificador.
 */
@Data
public abstract class BaseDTO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String estado;

	private Date fechaAlta;

	private Date fechaBaja;

	public Long getBaseId() {
		return id;
	}

	public void setBaseId(Long baseId) {
		this.id = baseId;
	}

	public String getBaseIdString() {
		return id != null ? id.toString() : null;
	}
}
