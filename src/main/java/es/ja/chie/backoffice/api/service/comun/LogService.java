/*
 * One method per log level, each taking only a message string.
 */
package es.ja.chie.backoffice.api.service.comun;

/**
 * Servicio de log.
 */
public interface LogService {

	void debug(String msg);

	void error(String msg);

	void info(String msg);

	void warn(String msg);

	void trace(String msg);
}
