// Stand-in for the Notifica client: a small working replacement; nothing is sent over a network.
package es.juntadeandalucia.notifica.cliente.configuration;

import java.util.Properties;

import lombok.Getter;

/**
 * Configuración del cliente, tomada de las propiedades recibidas.
 */
@Getter
public class Configuration {

	private final Properties propiedades = new Properties();

	/** Copia las propiedades recibidas y devuelve esta configuración. */
	public Configuration loadProperties(Properties properties) {
		propiedades.putAll(properties);
		return this;
	}
}
