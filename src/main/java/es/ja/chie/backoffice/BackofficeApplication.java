package es.ja.chie.backoffice;

import org.springframework.beans.factory.config.CustomScopeConfigurer;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.SessionScope;

/**
 * Arranque del back office del registro de mediadores de seguros y reaseguros: levanta el
 * contexto completo (servicios, converters, repositorios, el aspecto, H2 y los stand-ins).
 */
@SpringBootApplication
public class BackofficeApplication {

	public static void main(String[] args) {
		new SpringApplicationBuilder(BackofficeApplication.class).web(WebApplicationType.NONE).run(args);
	}

	/** Ámbito de sesión (ControlPermisosServiceImpl): el contexto no es web y nada más lo registra. */
	@Bean
	public static CustomScopeConfigurer ambitoSesion() {
		CustomScopeConfigurer configurer = new CustomScopeConfigurer();
		configurer.addScope(WebApplicationContext.SCOPE_SESSION, new SessionScope());
		return configurer;
	}
}
