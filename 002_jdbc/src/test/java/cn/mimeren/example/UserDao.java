/*
 * Binds the generic JDBC DAO to User entities keyed by Long.
 */
package cn.mimeren.example;

import cn.mimeren.core.jdbc.JdbcDao;

import org.springframework.stereotype.Repository;

@Repository
public class UserDao extends JdbcDao<User, Long> {
}
