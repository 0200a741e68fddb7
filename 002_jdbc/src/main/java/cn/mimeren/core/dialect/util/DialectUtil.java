package cn.mimeren.core.dialect.util;

import cn.mimeren.core.dialect.Dialect;
import cn.mimeren.core.dialect.MySqlDialect;

public class DialectUtil {
	/**
	 * One shared instance serves every caller.
	 */
	private static final Dialect MYSQL = new MySqlDialect();

	/** The dialect of a database product name; an unknown one throws. */
	public static Dialect getDialect(String dbType) {
		// Names match ignoring case; a null name matches neither and throws.
		if ("MySQL".equalsIgnoreCase(dbType) || "MariaDB".equalsIgnoreCase(dbType)) {
			return MYSQL;
		}
		throw new IllegalArgumentException("No dialect for database " + dbType);
	}
}
