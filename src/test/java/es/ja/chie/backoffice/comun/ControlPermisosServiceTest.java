/*
 * Checks that the permission profile lives in the HTTP session of the request bound to the current
 * thread through RequestContextHolder. The answer of a permission check therefore depends on which
 * session the current request carries.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import es.ja.chie.backoffice.api.constants.ConstantesAccionesControlPermisos;
import es.ja.chie.backoffice.api.constants.ConstantesPerfilesControlPermisos;
import es.ja.chie.backoffice.api.service.comun.ControlPermisosService;
import es.ja.chie.backoffice.dto.exceptions.PerfilNoValidoException;

@SpringBootTest
class ControlPermisosServiceTest {

	@Autowired
	private ControlPermisosService controlPermisos;

	@AfterEach
	void sinPeticion() {
		// Clears the thread-bound request after each test, so later tests running on the same
		// thread don't see a leftover request or session.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void permisosSegunElPerfilDeLaSesion() throws Exception {
		MockHttpServletRequest peticion = new MockHttpServletRequest();
		// Binds the mock request to the current thread. Both setPerfil and tienePermisosUsuario
		// reach the session through it.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(peticion));
		controlPermisos.setPerfil(ConstantesPerfilesControlPermisos.TRAMITADOR);
		// A TRAMITADOR may process files but may not administer.
		assertTrue(controlPermisos.tienePermisosUsuario(ConstantesAccionesControlPermisos.TRAMITAR));
		assertFalse(controlPermisos.tienePermisosUsuario(ConstantesAccionesControlPermisos.ADMINISTRAR));

		// Otra petición de la misma sesión conserva el perfil
		MockHttpServletRequest otra = new MockHttpServletRequest();
		// Sharing the first request's session is what carries the stored profile over. CONSULTAR
		// is also expected to be allowed for TRAMITADOR.
		otra.setSession(peticion.getSession());
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(otra));
		assertTrue(controlPermisos.tienePermisosUsuario(ConstantesAccionesControlPermisos.CONSULTAR));

		// Una sesión nueva no tiene perfil
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		// With a fresh session there is no profile, and the check throws PerfilNoValidoException
		// instead of answering false.
		assertThrows(PerfilNoValidoException.class,
				() -> controlPermisos.tienePermisosUsuario(ConstantesAccionesControlPermisos.CONSULTAR));
	}
}
