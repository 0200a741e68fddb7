/*
 * MySQL and MariaDB: backtick-quoted identifiers, LIMIT offset,count paging, and counting rows
 * over the query wrapped as the derived table count_table.
 */
package cn.mimeren.core.dialect;

/** MySQL, and MariaDB which speaks the same SQL. */
public class MySqlDialect implements Dialect {

	@Override
	public String getMark() {
		return "`";
	}

	@Override
	public String getLimitString(String sql, int offset, int limit) {
		return sql + " LIMIT " + offset + "," + limit;
	}

	@Override
	public String getCountSql(String sql, String primaryKey) {
		return "SELECT COUNT(" + primaryKey + ") FROM (" + sql + ") count_table";
	}
}
