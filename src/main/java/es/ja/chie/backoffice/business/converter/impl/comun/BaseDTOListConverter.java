package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.dto.comun.BaseDTO;

import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Converter gen&eacute;rico de JSF para listas de DTOs, identificados por su
 * id en forma de cadena.
 */
@Service
public class BaseDTOListConverter implements Converter {

	/** constante LOG. */
	private static final Log LOG = LogFactory.getLog(BaseDTOListConverter.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.convert.Converter#getAsString(javax.faces.context.
	 * FacesContext, javax.faces.component.UIComponent, java.lang.Object)
	 */
	@Override
	public final String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		// A null value renders as an empty string, the same value getAsObject treats as no
		// selection.
		if (value == null) {
			return "";
		} else {

			// get the value of the componenet in jsf. Itemlabel is in this case
			// the id
			if (value instanceof BaseDTO) {
				// The string id is the value sent to the page. Any object that is not a BaseDTO
				// renders as null.
				String id = ((BaseDTO) value).getBaseIdString();
				return (id != null) ? id.toString() : null;
			} else {
				return null;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.
	 * FacesContext, javax.faces.component.UIComponent, java.lang.String)
	 */
	@Override
	public final Object getAsObject(final FacesContext context, final UIComponent component, final String value) {

		// if value is null or empty return null
		if ((value == null) || value.isEmpty()) {
			return null;
		} else {
			try {
				BaseDTO objeto = null;
				String id = value;
				// we get the last child component. Here we want to
				// access the dto information
				UIComponent elementList = component.getChildren().get(component.getChildren().size() - 1);
				@SuppressWarnings("unchecked")
				List<BaseDTO> lista = (List<BaseDTO>) elementList.getValueExpression("value").getValue(context.getELContext());
				for (Iterator<BaseDTO> iterator = lista.iterator(); iterator.hasNext();) {

					// now we access the fields from DTO Object
					objeto = iterator.next();

					// Ids are compared as strings and case-sensitively. An element with a null id
					// throws, which is caught.
					if (objeto.getBaseIdString().equals(id)) {
						return objeto;
					}
				}
				return null;
			} catch (NumberFormatException e) {
				LOG.error(e.getMessage());
				return null;
			} catch (Exception e) {
				LOG.error(e.getMessage());
				return null;
			}
		}
	}
}
