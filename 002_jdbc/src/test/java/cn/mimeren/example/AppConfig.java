/*
 * Spring configuration for the tests. It scans the library and example packages so their
 * components become beans, and supplies the DataSource they share.
 */
package cn.mimeren.example;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** How a caller joins the library; -Djdbc.url points it at another server. */
@Configuration
@ComponentScan({ "cn.mimeren.core", "cn.mimeren.example" })
public class AppConfig {

	@Bean
	public DataSource dataSource() {
		// DriverManagerDataSource opens a new connection each time one is asked for;
		// allowMultiQueries lets one string hold several ;-separated statements.
		return new DriverManagerDataSource(
				System.getProperty("jdbc.url", "jdbc:mariadb://localhost:3306/test?allowMultiQueries=true"), "root", "");
	}
}
