/*
 * Forwards application log messages to a commons-logging logger at the matching level.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.LogService;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Implementación del servicio de log.
 * 
 */
@Service
@EqualsAndHashCode
@ToString
public class LogServiceImpl implements LogService {

	/**
	 * Every entry goes through this one logger named after this class, so the logs show this class
	 * as the source rather than the caller.
	 */
	private static final Log LOG = LogFactory.getLog(LogServiceImpl.class);

	public final void debug(final String msg) {
		LOG.debug(msg);
	}

	public final void error(final String msg) {
		LOG.error(msg);
	}

	public final void info(final String msg) {
		LOG.info(msg);
	}

	public final void warn(final String msg) {
		LOG.warn(msg);
	}

	public final void trace(final String msg) {
		LOG.info(msg); // las trazas se registran con nivel info
	}
}
