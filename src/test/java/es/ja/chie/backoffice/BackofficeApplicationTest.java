/*
 * Starts the full Spring Boot context and checks that it contains the BackofficeApplication bean,
 * so any bean wiring failure makes this test fail.
 */
package es.ja.chie.backoffice;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class BackofficeApplicationTest {

	@Autowired
	private ApplicationContext context;

	@Test
	void arrancaElContexto() {
		assertNotNull(context.getBean(BackofficeApplication.class));
	}
}
