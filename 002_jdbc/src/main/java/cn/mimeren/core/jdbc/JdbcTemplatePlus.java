package cn.mimeren.core.jdbc;

import cn.mimeren.core.dialect.util.DialectUtil;
import cn.mimeren.core.jdbc.model.SqlModel;
import cn.mimeren.core.jdbc.util.JdbcUtil;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.jdbc.support.MetaDataAccessException;
import org.springframework.stereotype.Component;

/** JdbcTemplate on the application's DataSource, with key-returning inserts and entity writes. */
@Component
public class JdbcTemplatePlus extends JdbcTemplate {
	/**
	 * Built on this template, so named-parameter calls share its DataSource and settings.
	 */
	private final NamedParameterJdbcTemplate namedParamJdbcTemplate = new NamedParameterJdbcTemplate(this);
	private String dbType;

	@Autowired
	public JdbcTemplatePlus(DataSource dataSource) {
		super(dataSource);
	}

	public NamedParameterJdbcTemplate getNamedParamJdbcTemplate() {
		return namedParamJdbcTemplate;
	}

	/** The database product name, as the DataSource's metadata gives it; read once. */
	public String getDbType() throws MetaDataAccessException {
		// Not synchronized; concurrent first calls may each read the metadata and store the same
		// name.
		if (dbType == null) {
			dbType = JdbcUtils.extractDatabaseMetaData(getDataSource(), DatabaseMetaData::getDatabaseProductName);
		}
		return dbType;
	}

	/** Runs the insert and returns the key the database generated for column pk. */
	public long save(String sql, Object[] values, int[] types, String pk) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		update(con -> {
			// Naming the pk column makes the driver return that column as the generated key.
			PreparedStatement ps = con.prepareStatement(sql, new String[] { pk });
			newArgTypePreparedStatementSetter(values, types).setValues(ps);
			return ps;
		}, keyHolder);
		// Assumes the insert produced exactly one key value.
		return keyHolder.getKey().longValue();
	}

	/** One batch; the rows written in all. */
	public int batchUpdateNew(String sql, List<Object[]> valueList, int[] types) {
		// The counts of each entry are summed: three entries of 1 row give 3.
		return Arrays.stream(batchUpdate(sql, valueList, types)).sum();
	}

	/** Without types the arguments are bound by their Java types. */
	@Override
	public int update(String sql, Object[] args, int[] types) {
		// With null types the arguments are bound by their Java types, not passed on as a null
		// types array.
		return types == null ? update(sql, args) : super.update(sql, args, types);
	}

	/** Inserts when the entity's key is null or no row has it, else updates that row. */
	public boolean saveOrUpdate(Object entity) throws Exception {
		String mark = DialectUtil.getDialect(getDbType()).getMark();
		// The update model is built only for its key column and key value.
		SqlModel model = JdbcUtil.buildUpdateModel(entity, null, false, mark);
		// The key value is always last, because buildUpdateModel appends it after the SET values.
		Object id = model.values[model.values.length - 1];
		String exists = "SELECT COUNT(1) FROM " + JdbcUtil.getTableName(entity.getClass()) + " WHERE " + model.pk + "=?";
		// A null key skips the query and always inserts.
		if (id == null || queryForObject(exists, Integer.class, id) == 0) {
			model = JdbcUtil.buildSaveModel(entity, mark);
		}
		return update(model.sql, model.values, model.types) > 0;
	}

	public static String arrayToString(Object[] array) {
		return Arrays.toString(array);
	}
}
