package cn.mimeren.core.jdbc.support;

import java.util.Map;

/** Work run inside one transaction; returning false rolls it back. */
public interface IRollBack {
	/**
	 * Only Boolean.FALSE rolls back; null and any other result commit.
	 */
	Object execute(String script, Map<String, Object> map);
}
