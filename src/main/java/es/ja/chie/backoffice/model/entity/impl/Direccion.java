/*
 * JPA entity for BO_TDIRECCION holding one postal address as separate text columns. These cover
 * the street type and name, numbering, building subdivisions, locality, country, province,
 * municipality and postal code, plus a website and a status. Every column is a plain string, so no
 * format or reference checks happen in this mapping. Other entities link to an address by its key.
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
 * Dirección postal. Provincia y municipio se guardan como códigos.
 */
@Entity
@Table(name = "BO_TDIRECCION")
@Getter
@Setter
public class Direccion implements BaseEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the key through an IDENTITY column on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PK_DIRECCION")
	private Long id;

	@Column(name = "TIPO_VIA")
	private String tipoVia;

	@Column(name = "NOMBRE_VIA")
	private String nombreVia;

	@Column(name = "TIPO_NUMERACION")
	private String tipoNumeracion;

	/**
	 * The house number is text, so values with letters or ranges can be stored as entered.
	 */
	@Column(name = "NUMERO")
	private String numero;

	@Column(name = "CALIFICACION_NUMERICA")
	private String calificacionNumerica;

	@Column(name = "BLOQUE")
	private String bloque;

	@Column(name = "PORTAL")
	private String portal;

	@Column(name = "ESCALERA")
	private String escalera;

	@Column(name = "PLANTA_PISO")
	private String plantaPiso;

	@Column(name = "PUERTA_LETRA")
	private String puertaLetra;

	@Column(name = "LETRA_NOTIF")
	private String letraNotif;

	@Column(name = "KM_NOTIF")
	private String kmNotif;

	@Column(name = "WEB")
	private String web;

	@Column(name = "COMPLEMENTO_DOMICILIO")
	private String complementoDomicilio;

	@Column(name = "LOCALIDAD")
	private String localidad;

	@Column(name = "PAIS")
	private String pais;

	@Column(name = "PROVINCIA")
	private String provincia;

	@Column(name = "MUNICIPIO")
	private String municipio;

	/**
	 * The postal code is kept as text so leading zeros survive.
	 */
	@Column(name = "CODIGO_POSTAL")
	private String codigoPostal;

	@Column(name = "ESTADO")
	private String estado;
}
