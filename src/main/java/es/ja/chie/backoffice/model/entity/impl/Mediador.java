/*
 * Maps a registered insurance mediator linked to one Entidad, with shareholding and capital
 * figures, control data, an account number and a set of yes/no indicators held as nullable
 * Boolean. Lombok gives getters and setters to every field, except that the indicators' getters
 * are suppressed and replaced by hand-written isX methods. Each of those methods returns true only
 * when the field holds Boolean.TRUE, so null reads as false while the field itself stays null.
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

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Mediador de seguros inscrito en el registro. Todos los atributos son de tipo objeto (los
 * indicadores sin getter de bean), para que un mediador vacío usado como ejemplo en la búsqueda
 * no filtre por ningún campo.
 */
@Entity
@Table(name = "BO_TMEDIADORES")
@Getter
@Setter
public class Mediador implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_MEDIADORES")
	private Long id;

	/**
	 * Eager, so a mediator read also loads its Entidad with that entity's own eager person and
	 * addresses.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "FK_ENTIDAD")
	private Entidad entidad;

	@Column(name = "PARTICIPACIONES")
	private Long participaciones;

	@Getter(AccessLevel.NONE)
	@Column(name = "FONDOS_AJENOS")
	private Boolean fondosAjenos;

	@Getter(AccessLevel.NONE)
	@Column(name = "COBERTURA_INMEDIATA")
	private Boolean coberturaInmediata;

	@Column(name = "CONTROL")
	private String control;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_CONTROL")
	private Date fechaControl;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "FECHA_DILIGENCIA")
	private Date fechaDiligencia;

	@Getter(AccessLevel.NONE)
	@Column(name = "ASUME_RC")
	private Boolean asumeRC;

	@Column(name = "CAPITAL")
	private Double capital;

	@Column(name = "VALOR_NOMINAL")
	private Double valorNominal;

	@Getter(AccessLevel.NONE)
	@Column(name = "PACTO")
	private Boolean pacto;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "CUENTA_CORRIENTE")
	private String cuentaCorriente;

	@Getter(AccessLevel.NONE)
	@Column(name = "ENTREGA_RECIBO")
	private Boolean entregaRecibo;

	@Getter(AccessLevel.NONE)
	@Column(name = "GESTION_PRIMA")
	private Boolean gestionPrima;

	/** "S" o "N". */
	@Column(name = "AUT10_4")
	private String aut10_4;

	@Getter(AccessLevel.NONE)
	@Column(name = "MEDIADOR_COMPLEMENTARIO")
	private Boolean mediadorComplementario;

	/**
	 * Only the creating user is mapped; this table has no creation date or modification columns.
	 */
	@Column(name = "USUARIO_CREACION")
	private String createdBy;

	/**
	 * Example: fondosAjenos null gives false, FALSE gives false, TRUE gives true. The result is
	 * never null, though the return type is Boolean.
	 */
	public Boolean isFondosAjenos() {
		return Boolean.TRUE.equals(fondosAjenos);
	}

	public Boolean isCoberturaInmediata() {
		return Boolean.TRUE.equals(coberturaInmediata);
	}

	public Boolean isAsumeRC() {
		return Boolean.TRUE.equals(asumeRC);
	}

	public Boolean isPacto() {
		return Boolean.TRUE.equals(pacto);
	}

	public Boolean isEntregaRecibo() {
		return Boolean.TRUE.equals(entregaRecibo);
	}

	public Boolean isGestionPrima() {
		return Boolean.TRUE.equals(gestionPrima);
	}

	public Boolean isMediadorComplementario() {
		return Boolean.TRUE.equals(mediadorComplementario);
	}
}
