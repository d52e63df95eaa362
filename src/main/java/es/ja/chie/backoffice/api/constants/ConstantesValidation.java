/*
 * Holds the field labels and message texts used by validations as constants only, and the private
 * constructor keeps the class from being instantiated.
 */
package es.ja.chie.backoffice.api.constants;

/**
 * Nombres de los campos y mensajes de las validaciones.
 */
public final class ConstantesValidation {

	private ConstantesValidation() {
	}

	/**
	 * Labels for participation, nominal value and capital, then for the entity's type, state,
	 * dates and address fields.
	 */
	public static final String PARTICIPACIONES = "Participaciones";
	public static final String VALOR_NOMINAL = "Valor nominal";
	public static final String CAPITAL = "Capital";
	public static final String FECHA_DILIGENCIA = "Fecha de diligencia";
	public static final String TIPO_ENTIDAD = "Tipo de entidad";
	public static final String TIPO_ESTADO = "Tipo de estado";
	public static final String FECHA_INICIO = "Fecha de inicio";
	public static final String FECHA_FIN = "Fecha de fin";
	public static final String FECHA_NOTIFICACION = "Fecha de notificación";
	/**
	 * Address labels come in two sets, entity and person, each with its own via, number, province,
	 * municipality and postal code. Only the person set has a country.
	 */
	public static final String TIPO_VIA_ENTIDAD = "Tipo de vía de la entidad";
	public static final String NOMBRE_VIA_ENTIDAD = "Nombre de vía de la entidad";
	public static final String NUMERO_ENTIDAD = "Número de la entidad";
	public static final String PROVINCIA_ENTIDAD = "Provincia de la entidad";
	public static final String MUNICIPIO_ENTIDAD = "Municipio de la entidad";
	public static final String CP_ENTIDAD = "Código postal de la entidad";
	public static final String NOMBRE = "Nombre";
	public static final String APELLIDO1 = "Primer apellido";
	public static final String APELLIDO2 = "Segundo apellido";
	/**
	 * TIPO carries the text for person type.
	 */
	public static final String TIPO = "Tipo de persona";
	public static final String SEXO = "Sexo";
	public static final String NACIONALIDAD = "Nacionalidad";
	public static final String TIPO_IDENTIDAD = "Tipo de identificación";
	public static final String IDENTIFICACION = "Identificación";
	public static final String FECHA_NACIMIENTO = "Fecha de nacimiento";
	public static final String TIPO_VIA_PERSONA = "Tipo de vía de la persona";
	public static final String NOMBRE_VIA_PERSONA = "Nombre de vía de la persona";
	public static final String NUMERO_PERSONA = "Número de la persona";
	public static final String PAIS_PERSONA = "País de la persona";
	public static final String PROVINCIA_PERSONA = "Provincia de la persona";
	public static final String MUNICIPIO_PERSONA = "Municipio de la persona";
	public static final String CP_PERSONA = "Código postal de la persona";

	/**
	 * Message texts, each used as it stands except MSG_LONGITUD_MAXIMA.
	 */
	public static final String MSG_OBLIGATORIO = "Campo obligatorio";
	/**
	 * Format string with one %d: String.format(MSG_LONGITUD_MAXIMA, 50) gives "Supera la longitud
	 * máxima de 50 caracteres".
	 */
	public static final String MSG_LONGITUD_MAXIMA = "Supera la longitud máxima de %d caracteres";
	public static final String MSG_FECHA_NO_VALIDA = "Fecha no válida";
	public static final String MSG_FORMATO_NO_VALIDO = "Formato no válido";
	/**
	 * Text for a date earlier than the start date, the one labelled FECHA_INICIO.
	 */
	public static final String MSG_ANTERIOR_FECHA_INICIO = "No puede ser anterior a la fecha de inicio";
}
