/*
 * JPA entity for BO_TCONFIGURACIONES_TIPO_OPERACION that stores an operation type's configuration
 * as key-value rows. To read a whole configuration, a caller gathers all rows sharing one
 * codigoOperacion and reads each parametro with its valor.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Par&aacute;metro de configuraci&oacute;n de un tipo de operaci&oacute;n (una fila por par&aacute;metro).
 */
@Entity
@Table(name = "BO_TCONFIGURACIONES_TIPO_OPERACION")
@Getter
@Setter
public class ConfiguracionesTipoOperacion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_CONFIGURACIONES")
	private Long id;

	@Column(name = "CODIGO_OPERACION")
	private String codigoOperacion;

	@Column(name = "PARAMETRO")
	private String parametro;

	/**
	 * Values are stored as text whatever their meaning, so callers convert them after reading.
	 */
	@Column(name = "VALOR")
	private String valor;
}
