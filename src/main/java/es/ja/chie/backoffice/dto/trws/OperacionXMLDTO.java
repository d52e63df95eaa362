package es.ja.chie.backoffice.dto.trws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Elemento "operacion" del XML de recursos de variables de un procedimiento.
 */
@XmlType(name = "operacion")
@XmlAccessorType(XmlAccessType.FIELD)
public class OperacionXMLDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
