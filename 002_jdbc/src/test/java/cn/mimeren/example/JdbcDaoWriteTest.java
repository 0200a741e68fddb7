/*
 * Checks the DAO's insert, update, delete, batch, execute and exists calls against a seeded table
 * by comparing rows() output made of id:name:age strings. The expected values assume each test
 * starts with an empty table, so generated ids start at 1, and that insert(n) seeds user1..usern
 * aged 21 upwards.
 */
package cn.mimeren.example;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JdbcDaoWriteTest extends DaoTestSupport {
	private static final String INSERT = "INSERT INTO user (user_name, age) VALUES (:userName, :age)";

	@Test
	public void saveReturnsGeneratedKey() throws Exception {
		// The seeded row takes id 1, so the generated key returned is 2.
		insert(1);
		assertEquals(2L, dao.saveJdbc(new User(null, "Tom", 30)));
		assertEquals(asList("1:user1:21", "2:Tom:30"), rows());
	}

	@Test
	public void batchSaveWritesEveryEntity() throws Exception {
		// A null age is stored and read back as null.
		assertEquals(2, dao.batchSaveJdbc(asList(new User(null, "Tom", 30), new User(null, "Ann", null))));
		assertEquals(asList("1:Tom:30", "2:Ann:null"), rows());
	}

	@Test
	public void saveOrUpdateInsertsNewAndUpdatesExisting() throws Exception {
		// A null id inserts as row 1, id 1 then updates that row, and the absent id 5 is inserted
		// with that id.
		assertTrue(dao.saveOrUpdateJdbc(new User(null, "Tom", 30)));
		assertTrue(dao.saveOrUpdateJdbc(new User(1L, "Tom", 31)));
		assertTrue(dao.saveOrUpdateJdbc(new User(5L, "Eve", 40)));
		assertEquals(asList("1:Tom:31", "5:Eve:40"), rows());
	}

	@Test
	public void updateEntity() throws Exception {
		insert(2);
		// A whole-entity update writes the null age too.
		assertEquals(1, dao.updateJdbc(new User(1L, "Tim", null)));
		// Only the listed age column is written, so the name stays user2.
		assertEquals(1, dao.updateJdbc(new User(2L, "Zed", 30), new String[] { "age" }));
		assertEquals(asList("1:Tim:null", "2:user2:30"), rows());
		// With true, the null name is skipped rather than written.
		assertEquals(1, dao.updateJdbc(new User(2L, null, 31), null, true));
		assertEquals(asList("1:Tim:null", "2:user2:31"), rows());
	}

	@Test
	public void batchUpdateWritesEveryEntity() throws Exception {
		insert(2);
		assertEquals(2, dao.batchUpdateJdbc(asList(new User(1L, "Ann", 1), new User(2L, "Bob", 2))));
		assertEquals(asList("1:Ann:1", "2:Bob:2"), rows());
	}

	@Test
	public void updateBySql() throws Exception {
		insert(2);
		// A bare fragment acts as a SET clause with no WHERE, so both rows change.
		assertEquals(2, dao.updateJdbc("age=0"));
		assertEquals(1, dao.updateJdbc("age=? WHERE id=?", new Object[] { 40, 1 }));
		assertEquals(1, dao.updateJdbc("UPDATE user SET user_name=:name WHERE id=:id", map("name", "Ann", "id", 2)));
		assertEquals(asList("1:user1:40", "2:Ann:0"), rows());
	}

	@Test
	public void deleteByIdAndBySql() throws Exception {
		insert(5);
		// Ages run from 21 to 25; after ids 1 to 3 are deleted, age > 24 removes only id 5.
		assertEquals(1, dao.deleteByIdJdbc(1L));
		assertEquals(1, dao.deleteJdbc("id=?", new Object[] { 2 }));
		assertEquals(1, dao.deleteJdbc("DELETE FROM user WHERE id=:id", map("id", 3)));
		assertEquals(1, dao.deleteJdbc("age > 24"));
		assertEquals(asList("4:user4:24"), rows());
	}

	@Test
	public void batchExecuteBeansAndMaps() throws Exception {
		// One named INSERT binds from bean properties here and from map keys in the next two
		// calls.
		dao.batchExecuteJdbc(INSERT, asList(new User(null, "Tom", 30), new User(null, "Ann", 20)));
		dao.batchExecuteJdbc(INSERT, asList(map("userName", "Bob", "age", 10)));
		dao.executeBatchJdbc(INSERT, asList(map("userName", "Eve", "age", 5)));
		assertEquals(asList("Tom", "Ann", "Bob", "Eve"), jdbc.queryForList("SELECT user_name FROM user ORDER BY id", String.class));
	}

	@Test
	public void executePositionalAndNamed() throws Exception {
		assertEquals(1, dao.executeJdbc("INSERT INTO user (user_name, age) VALUES (?, ?)", "Tom", 30));
		assertEquals(1, dao.executeJdbc(INSERT, map("userName", "Ann", "age", 20)));
		assertEquals(asList("1:Tom:30", "2:Ann:20"), rows());
	}

	@Test
	public void executeWithRollback() {
		// With rollback on, the failing second statement also undoes Ann's insert, while Bob, run
		// without rollback, stays.
		assertTrue(dao.executeJdbc("INSERT INTO user (user_name, age) VALUES ('Tom', 30)", true));
		assertTrue(dao.executeJdbc("INSERT INTO user (user_name, age) VALUES ('Bob', 10)", false));
		assertFalse(dao.executeJdbc("INSERT INTO user (user_name, age) VALUES ('Ann', 20); INSERT INTO no_such_table VALUES (1)", true));
		assertEquals(asList("1:Tom:30", "2:Bob:10"), rows());
	}

	@Test
	public void exists() throws Exception {
		// An empty condition checks for any row, and a full SELECT runs as written, matching user2
		// aged 22.
		assertFalse(dao.existsJdbc(""));
		insert(2);
		assertTrue(dao.existsJdbc(""));
		assertTrue(dao.existsJdbc("user_name=?", new Object[] { "user1" }));
		assertFalse(dao.existsJdbc("user_name=?", new Object[] { "nobody" }));
		assertTrue(dao.existsJdbc("SELECT COUNT(1) FROM user WHERE age > 21"));
	}
}
