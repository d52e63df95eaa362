/*
 * Checks that the external-services check returns an empty list when there is no current JSF
 * request, and one connection message when the request's session holds a login user that the
 * tramitation system does not know. The request is built from mocks chained FacesContext →
 * ExternalContext → getSession(true) → attribute "datosLogin", and is made current for this thread
 * only around the second call.
 */
package es.ja.chie.backoffice.sistemasexternos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import es.ja.chie.backoffice.api.service.sistemasexternos.ComprobacionServiciosExternosService;
import es.juntadeandalucia.comun.modsoptra.web.vo.UsuarioTramitacionVO;

@SpringBootTest
class ComprobacionServiciosExternosServiceTest {

	@Autowired
	private ComprobacionServiciosExternosService servicio;

	@Test
	void unMensajeSoloCuandoTrewaNoResponde() {
		// No FacesContext is current yet, so the check finds nothing to report.
		assertEquals(List.of(), servicio.comprobacionServiciosExternos());

		// Una petición JSF cuyo usuario de login no existe en Trew@: no hay conexión
		UsuarioTramitacionVO login = new UsuarioTramitacionVO();
		login.setUsuario(new UsuarioTramitacionVO.Usuario());
		login.getUsuario().setCodigoUsuario("J5_SIN_ALTA");
		HttpSession sesion = mock(HttpSession.class);
		when(sesion.getAttribute("datosLogin")).thenReturn(login);
		ExternalContext externo = mock(ExternalContext.class);
		when(externo.getSession(true)).thenReturn(sesion);
		FacesContext peticion = mock(FacesContext.class);
		when(peticion.getExternalContext()).thenReturn(externo);
		// The finally block clears the current instance so later calls and tests on this thread do
		// not see the mocked request.
		try {
			Contexto.fijar(peticion);
			assertEquals(List.of("Error en la conexión con Trew@"), servicio.comprobacionServiciosExternos());
		} finally {
			Contexto.fijar(null);
		}
		// After clearing, the result is empty again, which shows the message came from the mocked
		// request.
		assertEquals(List.of(), servicio.comprobacionServiciosExternos());
	}

	/** Da acceso al FacesContext de la petición en curso, como lo fija JSF. */
	private abstract static class Contexto extends FacesContext {
		/**
		 * setCurrentInstance is protected in FacesContext, so only a subclass can call it; the
		 * class stays abstract and is never instantiated, and passing null clears the current
		 * instance.
		 */
		static void fijar(FacesContext contexto) {
			setCurrentInstance(contexto);
		}
	}
}
