package cn.mimeren.core.jdbc.util;

import java.util.Collection;

import org.springframework.dao.support.DataAccessUtils;

public class FrameworkDataAccessUtil {

	/** Exactly one row, else EmptyResultDataAccessException or IncorrectResultSizeDataAccessException. */
	public static <T> T requiredSingleResult(Collection<T> results) {
		return DataAccessUtils.requiredSingleResult(results);
	}
}
