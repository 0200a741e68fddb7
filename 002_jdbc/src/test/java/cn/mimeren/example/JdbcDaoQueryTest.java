/*
 * Checks the DAO's query methods against five rows. JUnit runs the superclass's createTable before
 * this class's fill, so every test starts from the same keys 1..5. The tests cover single objects,
 * single values, maps, JSON, bean lists and paging. They pin down which methods return null when
 * no row matches and which throw.
 */
package cn.mimeren.example;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import cn.mimeren.core.jdbc.JdbcDao;
import cn.mimeren.core.page.PageBean;
import cn.mimeren.core.page.PageList;

import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;

/** Queries over the rows user1..user5 (keys 1..5, ages 21..25). */
public class JdbcDaoQueryTest extends DaoTestSupport {
	/**
	 * Reads only user_name, so it works on any query that selects that column.
	 */
	private static final RowMapper<String> NAME = (rs, i) -> rs.getString("user_name");
	private static final String BY_ID = "SELECT * FROM user WHERE id=?";
	/**
	 * With :age bound to 23 this selects user4 and user5, the rows aged 24 and 25.
	 */
	private static final String OLDER = "SELECT user_name FROM user WHERE age > :age ORDER BY id";

	@Before
	public void fill() {
		insert(5);
	}

	private static List<Object> names(List<?> rows) {
		return rows.stream().map(row -> ((Map<?, ?>) row).get("user_name")).collect(toList());
	}

	@Test
	public void queryById() throws Exception {
		User user = dao.queryForByIdJdbc(2L);
		assertEquals("user2", user.getUserName());
		assertEquals(Integer.valueOf(22), user.getAge());
		// Key 9 matches no row; the test expects null rather than an exception.
		assertNull(dao.queryForByIdJdbc(9L));
	}

	@Test
	public void queryOneObject() throws Exception {
		assertEquals("user3", dao.queryForObjectJdbc("SELECT * FROM user WHERE id=:id", map("id", 3), User.class).getUserName());
		assertNull(dao.queryForObjectJdbc("SELECT * FROM user WHERE id=:id", map("id", 9), User.class));
		// javac finds the Object[] and the generic Object forms ambiguous; the raw type reaches the Object[] one
		@SuppressWarnings("rawtypes")
		JdbcDao raw = dao;
		// The raw reference returns Object, hence the cast to User.
		assertEquals("user1", ((User) raw.queryForObjectJdbc(BY_ID, new Object[] { 1 }, User.class)).getUserName());
		assertNull(raw.queryForObjectJdbc(BY_ID, new Object[] { 9 }, User.class));

		assertEquals("user4", dao.queryForObjectJdbc("SELECT * FROM user WHERE id=4", NAME));
		assertEquals("user4", dao.queryForObjectJdbc(BY_ID, new Object[] { 4 }, new int[] { Types.BIGINT }, NAME));
		assertEquals("user4", dao.queryForObjectJdbc(BY_ID, new Object[] { 4 }, NAME));
		assertEquals("user4", dao.queryForObjectJdbc(BY_ID, NAME, 4));
		// The RowMapper forms throw on zero rows, unlike the bean-class forms above, which give
		// null.
		assertThrows(EmptyResultDataAccessException.class, () -> dao.queryForObjectJdbc(BY_ID, NAME, 9));
		// Five rows where one is required gives IncorrectResultSizeDataAccessException.
		assertThrows(IncorrectResultSizeDataAccessException.class, () -> dao.queryForObjectJdbc("SELECT * FROM user", NAME));
	}

	@Test
	public void singleValuesAndInt() {
		assertEquals("user2", dao.queryForSingleValueJdbc("SELECT user_name FROM user WHERE id=:id", map("id", 2), String.class));
		assertNull(dao.queryForSingleValueJdbc("SELECT user_name FROM user WHERE id=:id", map("id", 9), String.class));
		assertEquals(asList("user4", "user5"), dao.queryForSingleValueListJdbc(OLDER, map("age", 23), String.class));
		// A null parameter object is accepted and binds nothing.
		assertEquals(Integer.valueOf(5), dao.queryForIntJdbc("SELECT COUNT(*) FROM user", null));
		// User is not a single-column value type, so this form is expected to throw.
		assertThrows(RuntimeException.class, () -> dao.queryForSingleValueJdbc(BY_ID, null, User.class));
	}

	@Test
	public void mapsAndMapLists() {
		Map<String, Object> row = dao.queryForMapJdbc("SELECT user_name, age FROM user WHERE id=:id", map("id", 1));
		assertEquals("user1", row.get("user_name"));
		// The INT column comes back as Integer 21.
		assertEquals(21, row.get("age"));
		assertNull(dao.queryForMapJdbc("SELECT * FROM user WHERE id=:id", map("id", 9)));

		List<?> expected = asList(singletonMap("user_name", "user4"), singletonMap("user_name", "user5"));
		assertEquals(expected, dao.queryForListJdbc(OLDER, map("age", 23)));
		assertEquals(expected, dao.queryForMapListJdbc(OLDER, map("age", 23)));
		assertEquals(asList("user4", "user5"), dao.queryForListJdbc(OLDER, map("age", 23), NAME));
	}

	@Test
	public void jsonObjectAndList() {
		// The JSON keys are the column labels, so the alias name replaces user_name, and the age
		// is expected as the string "22".
		assertEquals("{\"name\":\"user2\",\"age\":\"22\"}",
				dao.queryForJSONJdbc("SELECT user_name AS name, age FROM user WHERE id=?", new Object[] { 2 }).toString());
		assertNull(dao.queryForJSONJdbc(BY_ID, new Object[] { 9 }));
		// The ", " between elements comes from List.toString, not from the JSON.
		assertEquals("[{\"name\":\"user4\"}, {\"name\":\"user5\"}]",
				dao.queryForListJSONJdbc("SELECT user_name AS name FROM user WHERE id > ? ORDER BY id", new Object[] { 3 }).toString());
	}

	@Test
	public void beanList() {
		List<User> users = dao.queryForBeanListJdbc("SELECT * FROM user WHERE age > :age ORDER BY id", map("age", 23), User.class);
		assertEquals(asList("4:user4:24", "5:user5:25"),
				users.stream().map(u -> u.getId() + ":" + u.getUserName() + ":" + u.getAge()).collect(toList()));
		// Integer passed as a bean class is expected to throw.
		assertThrows(RuntimeException.class, () -> dao.queryForBeanListJdbc("SELECT age FROM user", null, Integer.class));
	}

	@Test
	public void pagedQueries() {
		String sql = "SELECT * FROM user ORDER BY id";
		PageBean second = new PageBean(2, 2);
		// Page 2 of size 2 starts at offset (2-1)*2 = 2, giving user3 and user4; the call also
		// fills the total into the PageBean passed in.
		assertEquals(asList("user3", "user4"), dao.queryPageJdbc(second, sql, NAME));
		assertEquals(5, second.getTotalCount());

		PageBean third = new PageBean(3, 2);
		// Page 3 starts at offset 4, so only the fifth row is left.
		assertEquals(asList("user5"), dao.queryPageJdbc(third, sql, new RowMapperResultSetExtractor<>(NAME), map()));
		assertEquals(5, third.getTotalCount());
		// A null PageBean skips paging and returns all five rows.
		assertEquals(5, dao.queryPageJdbc(null, sql, new RowMapperResultSetExtractor<>(NAME), map()).size());

		PageList<?> page = dao.queryPageJdbc(2, 2, sql, map());
		assertEquals(asList("user3", "user4"), names(page));
		assertEquals(5, page.getPageBean().getTotalCount());

		// The declared return type is List, but the result is expected to be a PageList carrying
		// its page, which the cast below relies on.
		List<?> rows = dao.queryPageJdbc(new PageBean(3, 2), sql, map());
		assertEquals(asList("user5"), names(rows));
		assertEquals(5, ((PageList<?>) rows).getPageBean().getTotalCount());
	}
}
