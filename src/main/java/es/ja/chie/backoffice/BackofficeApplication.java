package es.ja.chie.backoffice;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * Arranque del back office del registro de mediadores de seguros y reaseguros: levanta el
 * contexto completo (servicios, converters, repositorios, el aspecto, H2 y los stand-ins).
 */
@SpringBootApplication
public class BackofficeApplication {

	public static void main(String[] args) {
		new SpringApplicationBuilder(BackofficeApplication.class).web(WebApplicationType.NONE).run(args);
	}
}
