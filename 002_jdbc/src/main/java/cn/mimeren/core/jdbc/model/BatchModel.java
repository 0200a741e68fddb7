package cn.mimeren.core.jdbc.model;

import java.util.List;

/** One statement with the values of each batch entry and their java.sql.Types. */
public class BatchModel {
	public String sql;
	/**
	 * Every entry shares sql and types; only the values differ.
	 */
	public List<Object[]> valueList;
	public int[] types;
}
