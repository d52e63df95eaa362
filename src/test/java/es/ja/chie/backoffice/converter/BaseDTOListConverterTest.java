/*
 * Checks the JSF converter that turns a DTO into its base id as a string and turns the string back
 * into the same DTO. To convert back, it finds the object in the list bound to the component. The
 * test mocks a selector whose last child exposes that list through its "value" expression, which
 * is where the converter is expected to look.
 */
package es.ja.chie.backoffice.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.List;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.business.converter.impl.comun.BaseDTOListConverter;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;

@SpringBootTest
class BaseDTOListConverterTest {

	@Autowired
	private BaseDTOListConverter converter;

	@Test
	void dtoACadenaYDeVueltaDesdeLaListaDelComponente() {
		ParametrosGeneralesDTO primero = dto(501L);
		ParametrosGeneralesDTO segundo = dto(502L);
		// El selector de la página: su último hijo lleva la lista como expresión "value"
		FacesContext contexto = mock(FacesContext.class);
		ValueExpression valor = mock(ValueExpression.class);
		// getValue returns the same list for any ELContext, including the null one that the
		// unstubbed FacesContext mock gives.
		when(valor.getValue(any())).thenReturn(List.of(primero, segundo));
		UIComponent elementos = mock(UIComponent.class);
		when(elementos.getValueExpression("value")).thenReturn(valor);
		UIComponent selector = mock(UIComponent.class);
		// The first child is a bare mock with no list, so the lookup is expected to use the last
		// child.
		when(selector.getChildren()).thenReturn(List.of(mock(UIComponent.class), elementos));

		assertEquals("502", converter.getAsString(contexto, selector, segundo));
		// Matching by id returns the very instance held in the list, not a copy.
		assertSame(segundo, converter.getAsObject(contexto, selector, "502"));
		assertSame(primero, converter.getAsObject(contexto, selector, converter.getAsString(contexto, selector, primero)));
		// An id that is not in the list gives null.
		assertNull(converter.getAsObject(contexto, selector, "599"));
		// A null value becomes an empty string, while a value that is not a DTO, such as the
		// string 502, gives null.
		assertEquals("", converter.getAsString(contexto, selector, null));
		assertNull(converter.getAsString(contexto, selector, "502"));
		// An empty string converts to null.
		assertNull(converter.getAsObject(contexto, selector, ""));
	}

	private static ParametrosGeneralesDTO dto(Long id) {
		ParametrosGeneralesDTO dto = new ParametrosGeneralesDTO();
		dto.setBaseId(id);
		return dto;
	}
}
