/*
 * Generic DAO base that ties one entity type to a table and builds plain JDBC statements for it.
 * The constructor reads the entity class from the subclass's type argument and derives tableName
 * and primaryKey from it; the write, delete-by-id, exists and paging methods all build SQL from
 * those fields. Writes go through JdbcUtil models that carry the current dialect's mark and then
 * through the template's save, update and batch methods. Queries take either positional arrays or
 * a map or bean that transToSource turns into named parameters. Paging asks the dialect for a
 * limited query and a count query and runs both.
 */
package cn.mimeren.core.jdbc;

import cn.mimeren.core.dialect.Dialect;
import cn.mimeren.core.dialect.util.DialectUtil;
import cn.mimeren.core.exception.DaoRuntimException;
import cn.mimeren.core.jdbc.enums.SqlMethod;
import cn.mimeren.core.jdbc.model.BatchModel;
import cn.mimeren.core.jdbc.model.SqlModel;
import cn.mimeren.core.jdbc.support.AbstractJdbcDao;
import cn.mimeren.core.jdbc.support.IRollBack;
import cn.mimeren.core.jdbc.util.JdbcUtil;
import cn.mimeren.core.jdbc.util.QueryAndNamedParams;
import cn.mimeren.core.jdbc.util.QueryAndParams;
import cn.mimeren.core.page.PageBean;
import cn.mimeren.core.page.PageList;
import cn.mimeren.core.spring.SpringContextUtil;
import cn.mimeren.core.util.CamelCaseUtil;
import cn.mimeren.core.util.CollectionUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.stereotype.Component;

@Component
public abstract class JdbcDao<T, ID extends Serializable>  extends AbstractJdbcDao<T, ID> {
	
	/**
	 * Resolves the entity from the generic superclass: for a subclass declared as extends
	 * JdbcDao<User, Long>, argument 0 is User. When the direct superclass is not parameterized,
	 * that superclass Type itself is cast and used as the entity class. Any failure is only
	 * printed, so the object still constructs while tableName and primaryKey keep whatever values
	 * they held.
	 */
	public JdbcDao() {
		try{
	        
	        Type type = this.getClass().getGenericSuperclass();
	        if (type instanceof ParameterizedType) {
	            entityClass = (Class<T>)((ParameterizedType) type).getActualTypeArguments()[0];
	        }else{
	        	entityClass= (Class<T>)type;
	        }
	        tableName = JdbcUtil.getTableName(entityClass);
	        primaryKey = JdbcUtil.getPk(entityClass);
	
		} catch (Exception e) {
	        e.printStackTrace();
		}
	}

	/** JDBC */

	@Override
	public long saveJdbc(T object) throws Exception {
		SqlModel sqlModel;
		try {
			// Reflection errors from building the model are wrapped in DaoRuntimException; the
			// dialect's mark is looked up per call from the template's current database type.
			sqlModel = JdbcUtil.buildSaveModel(object, DialectUtil.getDialect(this.getJdbcTemplate().getDbType()).getMark());
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e) {
			throw new DaoRuntimException(e);
		}
		// The model's SQL, values, JDBC types and key column go to the template together, and its
		// long result is returned unchanged.
		return this.getJdbcTemplate().save(sqlModel.sql, sqlModel.values, sqlModel.types, sqlModel.pk);
	}

	@Override
	public int batchSaveJdbc(List<T> list) throws Exception {
		BatchModel model;
		try {
			model = JdbcUtil.buildBatchSaveModel(list, DialectUtil.getDialect(this.getJdbcTemplate().getDbType()).getMark());
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e) {
			throw new DaoRuntimException(e);
		}
		return this.getJdbcTemplate().batchUpdateNew(model.sql, model.valueList, model.types);
	}
	
	@Override
	public boolean saveOrUpdateJdbc(T object) throws Exception {
		try {
			return this.getJdbcTemplate().saveOrUpdate(object);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException e) {
			throw new DaoRuntimException(e);
		}
	}
	
	@Override
	public int updateJdbc(T object) throws Exception {
		// Delegates with null columns and ignore false.
		return this.updateJdbc(object, null, false);
	}
	
	@Override
	public int updateJdbc(String wsql) throws Exception {
		// The Object[] cast selects the positional overload, which adds the UPDATE prefix to a
		// bare SET fragment.
		return this.updateJdbc(wsql, (Object[])null);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public int updateJdbc(String sql, Object mapORpojo) throws Exception {
		// Named-parameter path: the SQL runs as written, with a map or bean turned into a
		// parameter source by transToSource.
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().update(sql, transToSource(mapORpojo));
	}
	@Override
	public int updateJdbc(String wsql, Object[] args) throws Exception {
		// The whole string must match: optional leading spaces, then INSERT, MERGE, DELETE or
		// UPDATE in any case, followed by a space. Since '.' does not cross line breaks, a
		// statement recognized here must be on one line. For table t, "name=? WHERE id=?" becomes
		// "UPDATE t SET name=? WHERE id=?".
		if(!wsql.matches("^ *(?i)(INSERT|MERGE|DELETE|UPDATE) .*")){
			wsql = "UPDATE "+tableName+" SET "+wsql;
		}
		// The third argument, the JDBC types, is passed as null.
		return getJdbcTemplate().update(wsql, args, null);
	}
	
	@Override
	public int updateJdbc(T object, String[] columns) throws Exception {
		return this.updateJdbc(object, columns, false);
	}

	@Override
	public int updateJdbc(T object, String[] columns, boolean ignore) throws Exception {
		SqlModel sqlModel;
		try {
			sqlModel = JdbcUtil.buildUpdateModel(object, columns, ignore, DialectUtil.getDialect(this.getJdbcTemplate().getDbType()).getMark());
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e) {
			throw new DaoRuntimException(e);
		}
		return this.getJdbcTemplate().update(sqlModel.sql, sqlModel.values, sqlModel.types);
	}

	@Override
	public int batchUpdateJdbc(List<T> list) throws Exception {
		// The cast picks the columns overload, with null columns.
		return this.batchUpdateJdbc(list, (String[])null);
	}
	
	@Override
	public int batchUpdateJdbc(List<T> list, String[] columns) throws Exception {
		BatchModel model;
		try {
			model = JdbcUtil.buildBatchUpdateModel(list, columns, false, DialectUtil.getDialect(this.getJdbcTemplate().getDbType()).getMark());
		} catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException e) {
			throw new DaoRuntimException(e);
		}
		return this.getJdbcTemplate().batchUpdateNew(model.sql, model.valueList, model.types);
	}

	@Override
	public <ID extends Serializable> int deleteByIdJdbc(ID id) throws Exception {
		// The same camel-cased key name is used as the named placeholder and, on the next line, as
		// the map key, so the two always agree.
		String deleteByIdSql = String.format(SqlMethod.DELETE_BY_ID.getSql(), tableName, primaryKey, CamelCaseUtil.toCamelCase(primaryKey));
		Map<String, Object> paramMap = Collections.singletonMap(CamelCaseUtil.toCamelCase(primaryKey), id);
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().update(deleteByIdSql, paramMap);
	}
	

	@Override
	public int deleteJdbc(String wsql) throws Exception {
		return deleteJdbc(wsql,(Object[])null);
	}

	@Override
	public int deleteJdbc(String sql,Object mapORpojo) {
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().update(sql, transToSource(mapORpojo));
	}
	
	public int deleteJdbc(String wsql,Object[] whereArgs) throws Exception {
		// A null or blank condition deletes every row of the table; trim is assigned back, so a
		// non-blank condition is also stripped before the prefix check.
		if(wsql==null||(wsql=wsql.trim()).isEmpty()) {
			wsql = "DELETE FROM "+tableName;
		}else if(!wsql.matches("^ *(?i)DELETE .*")) {
			// For table t, "id=?" becomes "DELETE FROM t WHERE id=?"; a string already starting
			// with DELETE runs unchanged.
			wsql = "DELETE FROM "+tableName+" WHERE "+wsql;
		}
		String logstr = null;
		// The log text is built only if debug is on and is then reused for the info line, so it is
		// built at most once per call.
		if(log.isDebugEnabled()) {
			logstr = "delete: sql="+wsql+"; parameters="+JdbcTemplatePlus.arrayToString(whereArgs);
			log.debug(logstr);
		}
		int rows = 0;
		// A null or empty argument array uses the no-argument update, so the SQL must then have no
		// placeholders.
		if(whereArgs!=null&&whereArgs.length>0) {
			rows = getJdbcTemplate().update(wsql, whereArgs);
		}else {
			rows = getJdbcTemplate().update(wsql);
		}
		if(log.isInfoEnabled()) {
			if(logstr==null)
				logstr = "delete: sql="+wsql+"; parameters="+JdbcTemplatePlus.arrayToString(whereArgs);
			log.info(logstr+"; rows="+rows);
		}
		return rows;
	}
	
	@SuppressWarnings({"rawtypes","unchecked" })
	@Override
	public <T> void batchExecuteJdbc(String sql, Collection<T> parameter) throws Exception{  
        // Only null is rejected; an empty collection gives an empty batch. Spring's createBatch
        // makes a map-based source for Map elements and a bean-property source for the rest.
        if (parameter == null) {  
            throw new RuntimeException("parameter can not be null.");  
        }  
        this.getJdbcTemplate().getNamedParamJdbcTemplate().batchUpdate(sql, SqlParameterSourceUtils.createBatch(parameter.toArray()));  
    }
    
    /* Query */

	@SuppressWarnings("unchecked")
	@Override
	public <ID extends Serializable> T queryForByIdJdbc(ID id) throws Exception {
		// Selects every column by primary key; BeanPropertyRowMapper fills entityClass properties
		// by matching column names. Only the first row is returned, or null when there is none.
		String sql = "SELECT * FROM "+tableName+" WHERE "+primaryKey+"=?";
		RowMapper rowMapper = BeanPropertyRowMapper.newInstance(entityClass);
		List<T> list = this.getJdbcTemplate().query(sql, rowMapper, id);
		return CollectionUtil.isEmpty(list)?null:list.get(0);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object queryForObjectJdbc(String sql,Object[] objects,Class bean) throws Exception {
		// A query failure is thrown on; null means no row.
		List<Object> list =  this.getJdbcTemplate().query(sql, objects, new BeanPropertyRowMapper(bean));
		// Unlike the RowMapper overloads, extra rows are ignored here: the first row wins.
		return list.isEmpty() ? null : list.get(0);
	}
	
	@Override
	public <T> T queryForObjectJdbc(final String sql, RowMapper<T> rowMapper) throws Exception{
		List<T> results = getJdbcTemplate().query(sql, rowMapper);
		// requiredSingleResult throws when there are zero rows or more than one, rather than
		// returning null.
		return DataAccessUtils.requiredSingleResult(results);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public <T> T queryForObjectJdbc(String sql,Object mapORpojo,Class<T> beanClazz) {  
		// Rejects types that isBaseType accepts, since a bean row mapper needs properties to fill;
		// queryForSingleValueJdbc is the path for those types.
		if(isBaseType(beanClazz)) {
    		throw new RuntimeException("beanClazz是一个基础类型！");
    	}
		SqlParameterSource source = transToSource(mapORpojo);
        try {  
        	return this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForObject(sql, source, new BeanPropertyRowMapper<T>(beanClazz));
        } catch (EmptyResultDataAccessException e) {
        	return null;
        } catch (Throwable e) {  
            throw e;  
        }  
    }
	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryForSingleValueJdbc(String sql,Object mapORpojo,Class<T> baseClazz) {  
		if(!isBaseType(baseClazz)) {
    		throw new RuntimeException("baseClazz不是一个基础类型！");
    	}
		SqlParameterSource source = transToSource(mapORpojo);
        try {  
        	// With a required type, Spring maps one column per row to baseClazz, so the SQL must
        	// select exactly one column.
        	return this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForObject(sql, source, baseClazz);
        } catch (EmptyResultDataAccessException e) {
        	return null;
        } catch (Throwable e) {  
            throw e;  
        }  
    }
	
	@Override
	public JSONObject queryForJSONJdbc(String sql,Object[] args) {
		try {
			// queryForObject expects one row: no row yields null below, several rows throw.
			return this.getJdbcTemplate().queryForObject(sql, args, new RowMapper<JSONObject>() {
		    	@Override
				public JSONObject mapRow(ResultSet rs, int rowNum) throws SQLException {
					JSONObject jsonObject = new JSONObject();
					ResultSetMetaData rsmd = rs.getMetaData();
					int columnCount = rsmd.getColumnCount();
					for( int index = 1; index <= columnCount; index++){
						// lookupColumnName prefers the column label, so an SQL alias becomes the
						// JSON key; every value is read with getString, and SQL NULL is stored as
						// null.
						String column = JdbcUtils.lookupColumnName(rsmd, index);
						jsonObject.put(column,rs.getString(index));
					}
					return jsonObject;
				}
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public <T> T queryForObjectJdbc(String sql, Object[] args, int[] argTypes, RowMapper<T> rowMapper) throws Exception{
		// The 1 only sizes the result list; every row is still mapped, so several rows still fail
		// in requiredSingleResult.
		List<T> results = getJdbcTemplate().query(sql, args, argTypes, new RowMapperResultSetExtractor<T>(rowMapper, 1));
		return DataAccessUtils.requiredSingleResult(results);
	}
	
	@Override
	public <T> T queryForObjectJdbc(String sql, Object[] args, RowMapper<T> rowMapper) throws Exception{
		List<T> results = getJdbcTemplate().query(sql, args, new RowMapperResultSetExtractor<T>(rowMapper, 1));
		return DataAccessUtils.requiredSingleResult(results);
	}
	
	@Override
	public <T> T queryForObjectJdbc(String sql, RowMapper<T> rowMapper, Object... args) throws Exception{
		// The varargs are passed as the positional argument array.
		List<T> results = getJdbcTemplate().query(sql, args, new RowMapperResultSetExtractor<T>(rowMapper, 1));
		return DataAccessUtils.requiredSingleResult(results);
	}
	
	@SuppressWarnings({ "unchecked" })
	@Override
	public Map<String, Object> queryForMapJdbc(String sql,Object mapORpojo) {  
		SqlParameterSource source = transToSource(mapORpojo);
        try {  
            // Keys are the result's column names; no row gives null, more than one row throws.
            return this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForMap(sql, source);  
        } catch (EmptyResultDataAccessException e) {  
            return null;  
        } catch (Throwable e) {  
            throw e;  
        }  
    }  

	@Override
	public List queryForListJdbc(String sql,Map parameter,RowMapper rowMap){
		// The raw map is used directly as the named-parameter source.
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().query(sql, parameter,rowMap);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public List queryForListJdbc(String sql,Map parameter){
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForList(sql, parameter);
	}
	@Override
	public List<JSONObject> queryForListJSONJdbc(String sql,Object[] args) {
		try {
			// Each row becomes a JSONObject the same way as in queryForJSONJdbc; a query with no
			// rows gives an empty list.
			return this.getJdbcTemplate().query(sql, args, new RowMapper<JSONObject>() {
		    	@Override
				public JSONObject mapRow(ResultSet rs, int rowNum) throws SQLException {
					JSONObject jsonObject = new JSONObject();
					ResultSetMetaData rsmd = rs.getMetaData();
					int columnCount = rsmd.getColumnCount();
					for( int index = 1; index <= columnCount; index++){
						String column = JdbcUtils.lookupColumnName(rsmd, index);
						jsonObject.put(column,rs.getString(index));
					}
					return jsonObject;
				}
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> List<T> queryForBeanListJdbc(String sql, Object mapORpojo,Class<T> beanClazz) {  
		// Base types are refused for the same reason as in queryForObjectJdbc.
		if(isBaseType(beanClazz)) {
    		throw new RuntimeException("beanClazz是一个基础类型！");
    	}
		SqlParameterSource source = transToSource(mapORpojo);
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().query(sql, source, new BeanPropertyRowMapper(beanClazz));  
    } 
	@SuppressWarnings({ "unchecked" })
	@Override
	public <T> List<T> queryForSingleValueListJdbc(String sql, Object mapORpojo,Class<T> baseClazz) {  
		if(!isBaseType(baseClazz)) {
    		throw new RuntimeException("baseClazz不是一个基础类型！");
    	}
		SqlParameterSource source = transToSource(mapORpojo);
		// SingleColumnRowMapper fails on a row with more than one column.
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().query(sql, source, new SingleColumnRowMapper(baseClazz));  
    }  
	
	@Override
	public List<Map<String, Object>> queryForMapListJdbc(String sql,Object mapORpojo) {  
		SqlParameterSource source = transToSource(mapORpojo);
        return this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForList(sql, source);
    } 

	@Override
	public Integer queryForIntJdbc(String sql,Object mapORpojo){  
		SqlParameterSource source = transToSource(mapORpojo);
		// A row whose value is SQL NULL gives null; no row throws, since this path does not catch
		// the empty-result exception.
		return this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForObject(sql, source, Integer.class);
    } 
	
	@Override
	public PageList queryPageJdbc(PageBean pageBean, String sql, RowMapper rowMap) {  
        int pageSize = pageBean.getPageSize();  
        // getFirst supplies the offset of the page's first row.
        int offset = pageBean.getFirst();
        // The parameter map is empty, so the SQL passed in must have no named parameters.
        Map map = new HashMap();
        
        Dialect dialect = null;
		try {
			dialect = DialectUtil.getDialect(this.getJdbcTemplate().getDbType());
		} catch (Exception e) {
			// A failure to resolve the dialect is thrown on with its cause.
			throw new DaoRuntimException(e);
		}
        String pageSql = dialect.getLimitString(sql, offset, pageSize);
        // The count query comes from the same SQL plus the key column; the page and the count run
        // as two separate statements.
        String totalSql = dialect.getCountSql(sql,primaryKey);

        List  list = this.getJdbcTemplate().getNamedParamJdbcTemplate().query(pageSql, map,rowMap);  

        int total = this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForObject(totalSql, map, Integer.class);

        // The caller's PageBean is updated with the total and attached to the returned list.
        pageBean.setTotalCount(total);
        PageList pageList = new PageList();
        pageList.setPageBean(pageBean);
        pageList.addAll(list);

        return pageList;  
    }  

	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryPageJdbc(PageBean pageBean, String sql, ResultSetExtractor<T> rse, Map<String, Object> params) {  
		T result = null;
		// With no PageBean the SQL runs unpaged and no count query is issued.
		if(pageBean!=null){
	        int pageSize = pageBean.getPageSize();  
	        int offset = pageBean.getFirst();
	        
	        Dialect dialect = null;
			try {
				dialect = DialectUtil.getDialect(this.getJdbcTemplate().getDbType());
			} catch (Exception e) {
				throw new DaoRuntimException(e);
			}
	        String pageSql = dialect.getLimitString(sql, offset, pageSize);
	        String totalSql = dialect.getCountSql(sql,primaryKey);

	        result = this.getJdbcTemplate().getNamedParamJdbcTemplate().query(pageSql, params, rse);  

	        int total = this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForObject(totalSql, params, Integer.class);

	        pageBean.setTotalCount(total);
		}else{
			result = this.getJdbcTemplate().getNamedParamJdbcTemplate().query(sql, params, rse);
		}
        
        return result;  
    }
	
   @Override
   public PageList queryPageJdbc(int currentPage,int pageSize,String sql,Map paraMap){
       // Pages count from 1: page 3 with size 10 gives offset 20, page 1 gives offset 0.
       int offset = (currentPage - 1)*pageSize;

       Dialect dialect = null;
		try {
			dialect = DialectUtil.getDialect(this.getJdbcTemplate().getDbType());
		} catch (Exception e) {
			throw new DaoRuntimException(e);
		}
       String pageSql = dialect.getLimitString(sql, offset, pageSize);
	   String totalSql = dialect.getCountSql(sql,primaryKey);

       // Each row comes back as a column-name map.
       List list = this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForList(pageSql, paraMap);

       int total = this.getJdbcTemplate().getNamedParamJdbcTemplate().queryForObject(totalSql, paraMap, Integer.class);

       // A new PageBean is built here; no PageBean from the caller is touched.
       PageBean pageBean = new PageBean(currentPage,pageSize);
       pageBean.setTotalCount(total);
       PageList pageList = new PageList();
       pageList.addAll(list);
       pageList.setPageBean(pageBean);

       return pageList;
   }

    @Override
    public List queryPageJdbc(PageBean pageBean,String sql,Map<?,?> paraMap){
        // Only the page number and size are read; the caller's PageBean does not receive the
        // total, which is in the returned PageList's own PageBean.
        int currentPage = pageBean.getCurrentPage();
        int pageSize = pageBean.getPageSize();

        return queryPageJdbc(currentPage,pageSize,sql,paraMap);
    }
	
	@Override
	public int executeJdbc(final String sql,Object... args) throws Exception {
		return this.getJdbcTemplate().update(sql,args);
	}
	
	@Override
	public int executeJdbc(final String sql,final Map<String, Object> params) throws Exception {
		// Named parameters are turned into a positional query and argument list, then run through
		// the positional executeJdbc.
		QueryAndParams qap = QueryAndParams.createFromQueryAndNamedParams(new QueryAndNamedParams(sql, params));
		return executeJdbc(qap.getQuery(), qap.getParams());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Boolean executeJdbc(final String sql,boolean rollback) {
		// The bean is fetched before the rollback flag is checked, so the lookup happens on both
		// paths.
		final RollbackJdbcTemplate rollbackJdbcTemplate = (RollbackJdbcTemplate)SpringContextUtil.getBean("rollbackJdbcTemplate");
		if(!rollback) {
			// Without rollback, any exception from execute reaches the caller; otherwise the
			// result is true.
			this.getJdbcTemplate().execute(sql);
			return true;
		}
		Map<String, Object> param = new HashMap<>();
		// The script and an empty map go to executeRollBack with a callback; the value it returns
		// is cast to Boolean.
		return (Boolean) rollbackJdbcTemplate.executeRollBack(new IRollBack() {
			@Override
			public Object execute(String script, Map<String, Object> map) {
				try {
					JdbcDao.this.getJdbcTemplate().execute(script);
				} catch (Exception e) {
					// Inside the callback a failure is printed and reported as false instead of
					// being thrown.
					e.printStackTrace();
					return false;
				}
				return true;
			}
		}, sql, param);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void executeBatchJdbc(String sql, Collection<Map<String,Object>> parameter) {  
        // Null is rejected; an empty collection yields a zero-length batch.
        if (parameter == null) {  
            throw new RuntimeException("parameter can not be null.");  
        }
        // Maps are copied in the collection's iteration order, giving one batch entry per map.
        Map<String,Object>[] paramArray = new Map[parameter.size()];  
        int index = 0;  
        for (Map<String,Object> paramMap : parameter) {  
        	paramArray[index++] = paramMap;  
        }  
        this.getJdbcTemplate().getNamedParamJdbcTemplate().batchUpdate(sql, paramArray);
    }

	
	@Override
	public boolean existsJdbc(String wsql) throws Exception {
		return existsJdbc(wsql,(Object[])null);
	}

	@Override
	public boolean existsJdbc(String wsql, Object[] values) throws Exception {
		// A null or blank condition counts the whole table, so the result is true when the table
		// has any row.
		if(wsql==null||(wsql=wsql.trim()).isEmpty()) {
			wsql = "SELECT COUNT(1) FROM "+tableName;
		}else if(!wsql.matches("^ *(?i)SELECT .*")) {
			// For table t, "status=?" becomes "SELECT COUNT(1) FROM t WHERE status=?"; a string
			// already starting with SELECT runs as written and must return one numeric column.
			wsql = "SELECT COUNT(1) FROM "+tableName+" WHERE "+wsql;
		}
		boolean flag = false;
		try {
		    // Only a count above zero sets the flag; a null value or an empty result leaves it
		    // false.
		    Integer r = this.getJdbcTemplate().queryForObject(wsql, values, Integer.class);
		    if(r!=null&&r>0)
		    	flag = true;
		   } catch (EmptyResultDataAccessException e) {
		}
		// The SQL, parameters and result are logged at info level after the query.
		if(log.isInfoEnabled())
			log.info("exists: sql="+wsql+"; parameters="+JdbcTemplatePlus.arrayToString(values)+"; result="+flag);
		return flag;
	}

}
