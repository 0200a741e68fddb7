package cn.mimeren.core.jdbc.util;

import java.util.Map;

/** SQL with :name parameters and their values. */
public class QueryAndNamedParams {
	/**
	 * Package-private, so QueryAndParams reads these directly.
	 */
	final String query;
	final Map<String, Object> params;

	public QueryAndNamedParams(String query, Map<String, Object> params) {
		this.query = query;
		this.params = params;
	}
}
