/*
 * Turns an XML string of deliveries into a list of EntregaDTO objects using a JDOM SAX parser.
 * procesarEntrega parses the text and hands each child of the root to elementToEntregaDTO. That
 * method fills the delivery from its own fields and from its "datos-tramitador" element, and turns
 * each child of "formularios" into a FormularioDTO through elementToFormularioDTO. Each field is
 * read by a typed helper that looks first for an attribute with the given name and then for a
 * child element, so either form of XML is accepted. Conversion failures are logged or printed and
 * leave a field null or an object partly filled, instead of ending the whole parse.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.TratamientoXMLService;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.FormularioDTO;

import java.io.Reader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.springframework.stereotype.Service;

@Service
@EqualsAndHashCode
@ToString
public class TratamientoXMLServiceImpl implements TratamientoXMLService {

	private static final Log LOG = LogFactory.getLog(TratamientoXMLServiceImpl.class);

	// Constantes
	private static final String LOGINFOINICIO = "INICIO";

	private static final String FORMULARIOS = "formularios";
	private static final String NOMBRE = "nombre";
	private static final String VALOR = "valor";

	// Atributos

	@Getter
	@Setter
	private String tipoExpediente;

	// Metodos

	@Override
	public List<EntregaDTO> procesarEntrega(String xml) {
		LOG.info(LOGINFOINICIO);
		List<EntregaDTO> listaEntregas = new ArrayList<EntregaDTO>();
		// A null input gives an empty list without building a parser; a parse failure further down
		// also ends in an empty list, since document then stays null.
		if (null == xml) {
			return listaEntregas;
		}
		SAXBuilder builder = new SAXBuilder();
		// No se resuelven entidades ni DTD externas
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The parser reads the characters of the string, so no charset is applied to them.
		Reader is = new StringReader(xml);
		Document document = null;
		try {
			document = builder.build(is);
		} catch (Exception e) {
			// The exception is logged by its message only and not rethrown, so malformed XML
			// returns the same empty list as a document with no deliveries.
			LOG.error("Ha ocurrido un error en el tratamiento del XML de la entrega. Causa: " + e.getMessage());
		}
		if (null != document) {
			Element rootNode = document.getRootElement();
			// Every direct child of the root is treated as one delivery, whatever its element
			// name.
			List<Element> entregas = rootNode.getChildren();
			for (Element ele : entregas) {
				EntregaDTO entrega = elementToEntregaDTO(ele);
				// Each delivery carries the complete input XML, not just its own element, so with
				// three deliveries each of the three holds the whole string.
				entrega.setXmlVea(xml);
				if (null != entrega) {
					listaEntregas.add(entrega);
				}
			}
		}
		LOG.info("FIN");
		return listaEntregas;
	}

	/**
	 * Builds one form from its element; any exception is logged and the form is returned with
	 * whatever fields were set before it, so the caller always receives a non-null FormularioDTO.
	 */
	private FormularioDTO elementToFormularioDTO(Element f) {
		LOG.info(LOGINFOINICIO);
		FormularioDTO formulario = new FormularioDTO();
		try {
			formulario.setIdFormulario(getValue(f, "id-formulario"));
			formulario.setCorrecto(getBooleanValue(f, "correcto"));
			formulario.setFirmado(getBooleanValue(f, "firmado"));
			// A non-numeric child text makes the Integer or Long constructor in the helpers throw
			// NumberFormatException, which they do not catch, so it lands in the catch below and
			// the remaining fields stay unset.
			formulario.setOrdenFormulario(getIntegerValue(f, "orden-formulario"));
			formulario.setTipoFormulario(getValue(f, "tipo-documento"));
			formulario.setIdDocumentoTrewa(getLongValue(f, "id-doc-trewa"));
			formulario.setCsv(getValue(f, "csv-doc"));
			formulario.setEni(getValue(f, "eni-doc"));

			// Each child of the form element with "nombre" and "valor" children is read as a
			// field. Other children, such as metadata given as elements, are skipped.
			List<Element> campos = f.getChildren();
			for (Element campo : campos) {
				// Each field is keyed by its nombre text; a repeated nombre replaces the earlier
				// value, since put keeps one value per key.
				if (campo.getChild(NOMBRE) != null && campo.getChild(VALOR) != null) {
					formulario.getCamposFormulario().put(campo.getChild(NOMBRE).getValue(),
							campo.getChild(VALOR).getValue());
				}

			}
		} catch (Exception e) {
			LOG.error("Ocurrió un error al intentar construir el objeto FormularioDTO. Causa: " + e.getMessage());
			e.printStackTrace();
		}
		LOG.info("FIN");
		return formulario;
	}

	/**
	 * Builds one delivery under the same rule as forms: an exception stops filling at the failing
	 * step, but the EntregaDTO is still returned.
	 */
	private EntregaDTO elementToEntregaDTO(Element e) {
		LOG.info(LOGINFOINICIO);
		EntregaDTO entrega = new EntregaDTO();
		try {
			entrega.setIdVea(getValue(e, "id-entrega"));
			entrega.setTransicion(getValue(e, "transicion"));
			entrega.setIdExpediente(getLongValue(e, "numero-expediente"));
			entrega.setCodigoEni(getValue(e, "numero-expEni"));
			entrega.setFecha(getLocalDateTimeValue(e, "fecha"));
			entrega.setCodigoAries(getValue(e, "asiento-aries"));
			entrega.setModoEntrega(getValue(e, "modoEntrega"));
			entrega.setNifPresentador(getValue(e, "nif-presentador"));
			// Without a "datos-tramitador" child, getValue receives null and throws
			// NullPointerException, caught below, so the tramitador fields and all forms are left
			// unset.
			Element datosTramitador = e.getChild("datos-tramitador");
			entrega.setJndi(getValue(datosTramitador, "JNDI"));
			entrega.setSistema(getValue(datosTramitador, "sistema"));
			entrega.setProcedimiento(getValue(datosTramitador, "procedimiento"));
			entrega.setTipoExpediente(getValue(datosTramitador, "tipo-expediente"));
			entrega.setUnidadOrganica(getValue(datosTramitador, "unidad-organica"));
			// Forms come only from the children of "formularios"; if that element is absent, the
			// getChildren call throws and the delivery keeps no forms.
			List<Element> formularios = e.getChild(FORMULARIOS).getChildren();
			for (Element f : formularios) {
				FormularioDTO formulario = elementToFormularioDTO(f);
				entrega.getFormularios().add(formulario);
			}
		} catch (Exception ex) {
			LOG.error("Ocurrió un error al intentar construir el objeto FormularioDTO. Causa: " + ex.getMessage());
			ex.printStackTrace();
		}
		LOG.info("FIN");
		return entrega;
	}

	@SuppressWarnings("unused")
	private Date getDateValue(Element element, String campo) {
		Date resultado = null;
		try {
			if (element.getAttribute(campo) != null && element.getAttribute(campo).getValue() != null) {
				resultado = new SimpleDateFormat("dd/MM/yyyy - hh:mm:ss").parse(element.getAttribute(campo).getValue());
			} else if (element.getChild(campo) != null && element.getChild(campo).getValue() != null) {
				resultado = new SimpleDateFormat("dd/MM/yyyy - hh:mm:ss").parse(element.getChild(campo).getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/**
	 * Returns the attribute value when the attribute exists, otherwise the text of the child
	 * element, otherwise an empty string, never null. For an element with attribute id-entrega="7"
	 * and a child id-entrega holding 9, the result is "7", because the attribute wins.
	 */
	private String getValue(Element element, String campo) {
		String resultado = "";
		if (element.getAttribute(campo) != null && element.getAttribute(campo).getValue() != null) {
			resultado = element.getAttribute(campo).getValue();
		} else if (element.getChild(campo) != null && element.getChild(campo).getValue() != null) {
			resultado = element.getChild(campo).getValue();
		}
		return resultado;
	}

	/**
	 * Same lookup order as getValue, but null when neither form exists. JDOM's
	 * DataConversionException from the attribute is caught and gives null; a child with text 42
	 * gives 42.
	 */
	private Long getLongValue(Element element, String campo) {
		Long resultado = null;
		try {
			if (element.getAttribute(campo) != null && element.getAttribute(campo).getValue() != null) {
				resultado = element.getAttribute(campo).getLongValue();
			} else if (element.getChild(campo) != null && element.getChild(campo).getValue() != null) {
				resultado = new Long(element.getChild(campo).getValue());
			}
		} catch (DataConversionException e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/**
	 * Works like getLongValue for Integer: an "orden-formulario" child with text 3 gives 3, and a
	 * bad attribute value gives null.
	 */
	private Integer getIntegerValue(Element element, String campo) {
		Integer resultado = null;
		try {
			if (element.getAttribute(campo) != null && element.getAttribute(campo).getValue() != null) {
				resultado = element.getAttribute(campo).getIntValue();
			} else if (element.getChild(campo) != null && element.getChild(campo).getValue() != null) {
				resultado = new Integer(element.getChild(campo).getValue());
			}
		} catch (DataConversionException e) {
			e.printStackTrace();
		}
		return resultado;
	}

	/**
	 * Child text goes through the Boolean constructor, which gives true only for "true" in any
	 * letter case, so "yes" or "1" in a child element becomes false; attribute values are
	 * converted by JDOM, and a value it rejects leaves null.
	 */
	private Boolean getBooleanValue(Element element, String campo) {
		Boolean resultado = null;
		try {
			if (element.getAttribute(campo) != null && element.getAttribute(campo).getValue() != null) {
				resultado = element.getAttribute(campo).getBooleanValue();
			} else if (element.getChild(campo) != null && element.getChild(campo).getValue() != null) {
				resultado = new Boolean(element.getChild(campo).getValue());
			}
		} catch (DataConversionException e) {
			e.printStackTrace();
		}
		return resultado;
	}

	private LocalDateTime getLocalDateTimeValue(Element element, String campo) {
		LocalDateTime resultado = null;
		// The pattern needs a two-digit day and month, a four-digit year, " - " and a 24-hour
		// time: "05/03/2021 - 14:30:00" parses to 2021-03-05T14:30. A missing field or any text
		// off the pattern gives null after the stack trace is printed.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy - HH:mm:ss");
		try {
			if (element.getAttribute(campo) != null && element.getAttribute(campo).getValue() != null) {
				resultado = LocalDateTime.parse(element.getAttribute(campo).getValue(),
						formatter);
			} else if (element.getChild(campo) != null && element.getChild(campo).getValue() != null) {
				resultado = LocalDateTime.parse(element.getChild(campo).getValue(),
						formatter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultado;
	}

}
