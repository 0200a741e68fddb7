/*
 * Starts one Spring context per test class and takes the UserDao from it, plus a plain
 * JdbcTemplate on the same DataSource. Before every test the user table is dropped and recreated,
 * so auto-increment keys restart at 1 and insert(n) gives predictable keys. After the class's
 * tests it drops the table and closes the context.
 */
package cn.mimeren.example;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** The Spring context, the UserDao it makes, and a fresh user table for each test. */
public abstract class DaoTestSupport {
	protected static AnnotationConfigApplicationContext context;
	protected static UserDao dao;
	protected static JdbcTemplate jdbc;

	@BeforeClass
	public static void startContext() {
		context = new AnnotationConfigApplicationContext(AppConfig.class);
		dao = context.getBean(UserDao.class);
		// A separate plain JdbcTemplate keeps setup and checks from running through the DAO under
		// test.
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
	}

	@AfterClass
	public static void stopContext() {
		jdbc.execute("DROP TABLE IF EXISTS user");
		context.close();
	}

	@Before
	public void createTable() {
		jdbc.execute("DROP TABLE IF EXISTS user");
		jdbc.execute("CREATE TABLE user (id BIGINT AUTO_INCREMENT PRIMARY KEY, user_name VARCHAR(50), age INT)");
	}

	/** Rows user1..userN, aged 21..20+N, with keys 1..N. */
	protected static void insert(int n) {
		for (int i = 1; i <= n; i++) {
			jdbc.update("INSERT INTO user (user_name, age) VALUES (?, ?)", "user" + i, 20 + i);
		}
	}

	/** Every row as id:user_name:age, in key order. */
	protected static List<String> rows() {
		return jdbc.query("SELECT * FROM user ORDER BY id",
				(rs, i) -> rs.getLong("id") + ":" + rs.getString("user_name") + ":" + rs.getObject("age"));
	}

	protected static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		// Reads the arguments in key/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException, and no arguments give an empty map.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
