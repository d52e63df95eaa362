package es.ja.chie.backoffice.model.dialect;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

/**
 * H2 dialect for the database in Oracle mode, which refuses LIMIT: pages are read with the
 * standard OFFSET ... FETCH clause.
 */
public class H2OracleDialect extends H2Dialect {

	@Override
	public LimitHandler getLimitHandler() {
		return SQL2008StandardLimitHandler.INSTANCE;
	}
}
