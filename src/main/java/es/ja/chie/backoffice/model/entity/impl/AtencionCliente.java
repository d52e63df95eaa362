/*
 * JPA entity for BO_TATENCIONES_CLIENTES describing a customer service unit. It holds its type,
 * free-text remarks and a typed state with the date of that state. It links eagerly to an external
 * entity and a person. Unlike most entities here it has no audit columns.
 */
package es.ja.chie.backoffice.model.entity.impl;

import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Servicio o departamento de atención al cliente.
 */
@Entity
@Table(name = "BO_TATENCIONES_CLIENTES")
@Getter
@Setter
public class AtencionCliente implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_ATENCION_CLIENTE")
	private Long id;

	@Column(name = "TIPO")
	private String tipo;

	/**
	 * The column is sized to 4000 characters when the schema is generated.
	 */
	@Column(name = "OBSERVACIONES", length = 4000)
	private String observaciones;

	/**
	 * tipoEstado and fechaEstado go together as the unit's state and when it took effect. They are
	 * separate from the row's estado column.
	 */
	@Column(name = "TIPO_ESTADO")
	private String tipoEstado;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_ESTADO")
	private Date fechaEstado;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD_EXTERNA")
	private EntidadExterna entidadExterna;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_PERSONA")
	private Persona persona;

	@Column(name = "ESTADO")
	private String estado;
}
