package cn.mimeren.core.jdbc.util;

import cn.mimeren.core.jdbc.model.BatchModel;
import cn.mimeren.core.jdbc.model.SqlModel;
import cn.mimeren.core.util.CamelCaseUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.Id;

import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.util.StringUtils;

/**
 * Builds SQL from entities: the table is the underscore form of the class's simple name, each
 * non-static field a column in its underscore form, the key the field marked with @Id.
 */
public class JdbcUtil {

	/**
	 * UserInfo gives user_info. No annotation overrides the name.
	 */
	public static String getTableName(Class<?> clazz) {
		return CamelCaseUtil.toUnderScoreCase(clazz.getSimpleName());
	}

	/** The key column, or null when no field is marked with @Id. */
	public static String getPk(Class<?> clazz) {
		// The first @Id field found wins.
		for (Field field : columns(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return column(field);
			}
		}
		return null;
	}

	/** INSERT of every column; a null key is left out so the database makes it. */
	public static SqlModel buildSaveModel(Object obj, String mark)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		SqlModel model = new SqlModel();
		model.pk = getPk(obj.getClass());
		List<String> names = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		List<Field> fields = new ArrayList<>();
		for (Field field : columns(obj.getClass())) {
			Object value = value(obj, field);
			// Every field is kept except a key whose value is null; a non-null key is inserted as
			// given.
			if (value != null || !column(field).equals(model.pk)) {
				names.add(mark + column(field) + mark);
				values.add(value);
				fields.add(field);
			}
		}
		model.sql = "INSERT INTO " + mark + getTableName(obj.getClass()) + mark + " ("
				+ String.join(",", names) + ") VALUES (" + String.join(",", Collections.nCopies(names.size(), "?")) + ")";
		// Types come from the fields' declared types, so null values still get a type.
		return fill(model, values, fields);
	}

	public static BatchModel buildBatchSaveModel(List<?> list, String mark)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		return buildBatchModel(list, true, null, false, mark);
	}

	/**
	 * UPDATE of the given columns (null: every column but the key), leaving out null values when
	 * ignore is true, of the row with the entity's key.
	 */
	public static SqlModel buildUpdateModel(Object obj, String[] columns, boolean ignore, String mark)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		SqlModel model = new SqlModel();
		model.pk = getPk(obj.getClass());
		List<String> sets = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		List<Field> fields = new ArrayList<>();
		Field key = null;
		Object keyValue = null;
		for (Field field : columns(obj.getClass())) {
			String column = column(field);
			Object value = value(obj, field);
			// The key never goes into SET, even when columns lists it.
			if (column.equals(model.pk)) {
				key = field;
				keyValue = value;
			} else if ((columns == null || Arrays.asList(columns).contains(column)) && !(ignore && value == null)) {
				sets.add(mark + column + mark + "=?");
				values.add(value);
				fields.add(field);
			}
		}
		// The key value goes last to bind the ? in WHERE; saveOrUpdate reads it from there.
		values.add(keyValue);
		fields.add(key);
		model.sql = "UPDATE " + mark + getTableName(obj.getClass()) + mark + " SET " + String.join(",", sets)
				+ " WHERE " + mark + model.pk + mark + "=?";
		return fill(model, values, fields);
	}

	public static BatchModel buildBatchUpdateModel(List<?> list, String[] columns, boolean ignore, String mark)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		return buildBatchModel(list, false, columns, ignore, mark);
	}

	/** The statement and types of the first entity, the values of each. */
	private static BatchModel buildBatchModel(List<?> list, boolean save, String[] columns, boolean ignore, String mark)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		BatchModel batch = new BatchModel();
		batch.valueList = new ArrayList<>();
		// An empty list leaves sql and types null.
		for (Object obj : list) {
			SqlModel model = save ? buildSaveModel(obj, mark) : buildUpdateModel(obj, columns, ignore, mark);
			// sql and types are overwritten on each pass and end as those of the last entity.
			batch.sql = model.sql;
			batch.types = model.types;
			batch.valueList.add(model.values);
		}
		return batch;
	}

	private static SqlModel fill(SqlModel model, List<Object> values, List<Field> fields) {
		// values and fields are index-aligned, so values[i] has types[i].
		model.values = values.toArray();
		model.types = new int[fields.size()];
		for (int i = 0; i < model.types.length; i++) {
			// Java types Spring does not map come back as SqlTypeValue.TYPE_UNKNOWN.
			model.types[i] = StatementCreatorUtils.javaTypeToSqlParameterType(fields.get(i).getType());
		}
		return model;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		// getDeclaredFields gives no set order, and the column order follows it. Inherited fields
		// are not columns.
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static String column(Field field) {
		// userId gives user_id.
		return CamelCaseUtil.toUnderScoreCase(field.getName());
	}

	/** The field's value, read through its getter. */
	private static Object value(Object obj, Field field)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Needs a public getX for field x; a boolean with only isX throws NoSuchMethodException.
		return obj.getClass().getMethod("get" + StringUtils.capitalize(field.getName())).invoke(obj);
	}
}
