package cn.mimeren.core.dialect;

/** What differs in SQL between databases. */
public interface Dialect {
	/** The quote around identifiers. */
	String getMark();

	/**
	 * offset counts the rows skipped; limit is the most rows returned.
	 */
	String getLimitString(String sql, int offset, int limit);

	/**
	 * primaryKey is the column counted.
	 */
	String getCountSql(String sql, String primaryKey);
}
