/*
 * Converts SQL with :name parameters into ? form with Spring's NamedParameterUtils: the statement
 * is parsed once, then the placeholders are substituted and the values are laid out in placeholder
 * order. For example, "a=:x OR b=:x" with x=5 gives "a=? OR b=?" and [5, 5].
 */
package cn.mimeren.core.jdbc.util;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;

/** SQL with ? placeholders and the values in their order. */
public class QueryAndParams {
	private final String query;
	private final Object[] params;

	private QueryAndParams(String query, Object[] params) {
		this.query = query;
		this.params = params;
	}

	public static QueryAndParams createFromQueryAndNamedParams(QueryAndNamedParams named) {
		ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(named.query);
		MapSqlParameterSource source = new MapSqlParameterSource(named.params);
		return new QueryAndParams(NamedParameterUtils.substituteNamedParameters(parsedSql, source),
				NamedParameterUtils.buildValueArray(parsedSql, source, null));
	}

	public String getQuery() {
		return query;
	}

	public Object[] getParams() {
		return params;
	}
}
