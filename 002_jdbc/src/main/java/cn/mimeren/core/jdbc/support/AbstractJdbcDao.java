/*
 * Base for a DAO of one entity type T with key type ID. It holds the entity class, table name and
 * key column for subclasses to set, and gets the shared JdbcTemplatePlus injected by Spring. Its
 * two helpers turn a Map, a bean or null into a named-parameter source and recognise simple value
 * types. It declares the save, update, delete, query, paging and execute operations every concrete
 * DAO must supply.
 */
package cn.mimeren.core.jdbc.support;

import cn.mimeren.core.jdbc.JdbcTemplatePlus;
import cn.mimeren.core.page.PageBean;
import cn.mimeren.core.page.PageList;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.EmptySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.util.ClassUtils;

/**
 * The entity's table and key, the shared JdbcTemplatePlus, and the methods a JDBC DAO offers.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractJdbcDao<T, ID extends Serializable> {
	/**
	 * getClass() gives the runtime subclass, so log lines carry the concrete DAO's name.
	 */
	protected final Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Nothing in this class assigns these three fields; they stay null unless a subclass sets
	 * them.
	 */
	protected Class<T> entityClass;
	protected String tableName;
	protected String primaryKey;

	/**
	 * Field injection leaves this null during construction; it is usable only after Spring has
	 * wired the bean.
	 */
	@Autowired
	private JdbcTemplatePlus jdbcTemplate;

	public JdbcTemplatePlus getJdbcTemplate() {
		return jdbcTemplate;
	}

	/** A Map gives its entries, any other object its bean properties, null no parameters. */
	@SuppressWarnings("unchecked")
	protected SqlParameterSource transToSource(Object mapORpojo) {
		// Null becomes the empty source, so SQL without named parameters can still be run through
		// the named-parameter methods.
		if (mapORpojo == null) {
			return EmptySqlParameterSource.INSTANCE;
		}
		// The map's keys become the parameter names, so {age=23} binds :age.
		if (mapORpojo instanceof Map) {
			return new MapSqlParameterSource((Map<String, ?>) mapORpojo);
		}
		// A bean's getters supply the values; a User with getUserName() binds :userName.
		return new BeanPropertySqlParameterSource(mapORpojo);
	}

	/** Primitives, their wrappers, strings, numbers and dates. */
	protected boolean isBaseType(Class<?> clazz) {
		// isPrimitiveOrWrapper also admits Boolean and Character; the Number and Date checks admit
		// subclasses, such as BigDecimal and java.sql.Timestamp.
		return ClassUtils.isPrimitiveOrWrapper(clazz) || clazz == String.class
				|| Number.class.isAssignableFrom(clazz) || Date.class.isAssignableFrom(clazz);
	}

	public abstract long saveJdbc(T object) throws Exception;

	public abstract int batchSaveJdbc(List<T> list) throws Exception;

	public abstract boolean saveOrUpdateJdbc(T object) throws Exception;

	public abstract int updateJdbc(T object) throws Exception;

	public abstract int updateJdbc(String wsql) throws Exception;

	public abstract int updateJdbc(String sql, Object mapORpojo) throws Exception;

	public abstract int updateJdbc(String wsql, Object[] args) throws Exception;

	public abstract int updateJdbc(T object, String[] columns) throws Exception;

	public abstract int updateJdbc(T object, String[] columns, boolean ignore) throws Exception;

	public abstract int batchUpdateJdbc(List<T> list) throws Exception;

	public abstract int batchUpdateJdbc(List<T> list, String[] columns) throws Exception;

	/**
	 * The method's own <ID> hides the class's key type, so any Serializable is accepted as the key
	 * here.
	 */
	public abstract <ID extends Serializable> int deleteByIdJdbc(ID id) throws Exception;

	public abstract int deleteJdbc(String wsql) throws Exception;

	public abstract int deleteJdbc(String sql, Object mapORpojo);

	/**
	 * The <T> declared on this and several query methods below hides the entity type T, so their
	 * results are not tied to the entity class.
	 */
	public abstract <T> void batchExecuteJdbc(String sql, Collection<T> parameter) throws Exception;

	public abstract <ID extends Serializable> T queryForByIdJdbc(ID id) throws Exception;

	public abstract <T> T queryForObjectJdbc(String sql, RowMapper<T> rowMapper) throws Exception;

	public abstract <T> T queryForObjectJdbc(String sql, Object mapORpojo, Class<T> beanClazz);

	public abstract <T> T queryForSingleValueJdbc(String sql, Object mapORpojo, Class<T> baseClazz);

	public abstract JSONObject queryForJSONJdbc(String sql, Object[] args);

	public abstract <T> T queryForObjectJdbc(String sql, Object[] args, int[] argTypes, RowMapper<T> rowMapper) throws Exception;

	public abstract <T> T queryForObjectJdbc(String sql, Object[] args, RowMapper<T> rowMapper) throws Exception;

	public abstract <T> T queryForObjectJdbc(String sql, RowMapper<T> rowMapper, Object... args) throws Exception;

	public abstract Map<String, Object> queryForMapJdbc(String sql, Object mapORpojo);

	public abstract List queryForListJdbc(String sql, Map parameter, RowMapper rowMap);

	public abstract List queryForListJdbc(String sql, Map parameter);

	public abstract List<JSONObject> queryForListJSONJdbc(String sql, Object[] args);

	public abstract <T> List<T> queryForBeanListJdbc(String sql, Object mapORpojo, Class<T> beanClazz);

	public abstract <T> List<T> queryForSingleValueListJdbc(String sql, Object mapORpojo, Class<T> baseClazz);

	public abstract List<Map<String, Object>> queryForMapListJdbc(String sql, Object mapORpojo);

	public abstract Integer queryForIntJdbc(String sql, Object mapORpojo);

	public abstract PageList queryPageJdbc(PageBean pageBean, String sql, RowMapper rowMap);

	public abstract <T> T queryPageJdbc(PageBean pageBean, String sql, ResultSetExtractor<T> rse, Map<String, Object> params);

	public abstract PageList queryPageJdbc(int currentPage, int pageSize, String sql, Map paraMap);

	public abstract List queryPageJdbc(PageBean pageBean, String sql, Map<?, ?> paraMap);

	public abstract int executeJdbc(String sql, Object... args) throws Exception;

	public abstract int executeJdbc(String sql, Map<String, Object> params) throws Exception;

	/**
	 * Returns a boxed Boolean, unlike the int-returning executeJdbc overloads.
	 */
	public abstract Boolean executeJdbc(String sql, boolean rollback);

	public abstract void executeBatchJdbc(String sql, Collection<Map<String, Object>> parameter);

	public abstract boolean existsJdbc(String wsql) throws Exception;

	public abstract boolean existsJdbc(String wsql, Object[] values) throws Exception;
}
