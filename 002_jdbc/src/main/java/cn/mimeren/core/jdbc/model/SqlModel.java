package cn.mimeren.core.jdbc.model;

/** One statement, its values and their java.sql.Types, and the entity's key column. */
public class SqlModel {
	public String sql;
	/**
	 * values[i] binds the i-th ? and types[i] is its java.sql.Types code.
	 */
	public Object[] values;
	public int[] types;
	public String pk;
}
