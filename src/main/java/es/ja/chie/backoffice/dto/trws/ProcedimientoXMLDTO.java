/*
 * Maps the root procedimiento element of the variables resource XML with JAXB field access. Lombok
 * supplies the accessors.
 */
package es.ja.chie.backoffice.dto.trws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * Raíz del XML de recursos de variables: las operaciones de un procedimiento.
 */
@Data
@XmlRootElement(name = "procedimiento")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcedimientoXMLDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each repeated operacion child becomes one entry, with no wrapper element. A new instance
	 * starts with an empty list, not null.
	 */
	@XmlElement(name = "operacion")
	private List<OperacionXMLDTO> operaciones = new ArrayList<>();
}
