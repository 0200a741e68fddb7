package cn.mimeren.core.jdbc;

import cn.mimeren.core.jdbc.support.IRollBack;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionTemplate;

/** Runs a callback in one transaction on the application's DataSource. */
@Component("rollbackJdbcTemplate")
public class RollbackJdbcTemplate {
	private final TransactionTemplate transactionTemplate;

	@Autowired
	public RollbackJdbcTemplate(DataSource dataSource) {
		// This class owns its transaction manager on the injected DataSource.
		transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
	}

	/** Rolls back when the callback returns false, else commits; returns what the callback returned. */
	public Object executeRollBack(IRollBack rollBack, String script, Map<String, Object> map) {
		return transactionTemplate.execute(status -> {
			Object result = rollBack.execute(script, map);
			// Only Boolean.FALSE rolls back; null and every other result commit. An exception from
			// the callback rolls back and propagates.
			if (Boolean.FALSE.equals(result)) {
				status.setRollbackOnly();
			}
			return result;
		});
	}
}
