package cn.mimeren.core.jdbc.enums;

/** String.format patterns of generated SQL. */
public enum SqlMethod {
	/** table, key column, the key's named parameter */
	DELETE_BY_ID("DELETE FROM %s WHERE %s=:%s");

	/**
	 * Filled with String.format: ("user", "id", "id") gives DELETE FROM user WHERE id=:id.
	 */
	private final String sql;

	SqlMethod(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
