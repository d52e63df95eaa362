package es.ja.chie.backoffice.model;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

/**
 * H2 dialect for the database in MODE=Oracle, which refuses H2Dialect's "limit ?": pages are cut with the
 * standard "offset ? rows fetch next ? rows only" instead.
 */
public class H2OracleModeDialect extends H2Dialect {

	@Override
	public LimitHandler getLimitHandler() {
		return SQL2008StandardLimitHandler.INSTANCE;
	}
}
