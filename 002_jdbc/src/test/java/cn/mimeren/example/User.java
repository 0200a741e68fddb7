/*
 * Plain bean for user rows, where userName and age match the :userName and :age named parameters
 * and @Id marks id, whose null value means an unsaved row in the tests.
 */
package cn.mimeren.example;

import javax.persistence.Id;

public class User {
	@Id
	private Long id;
	private String userName;
	private Integer age;

	public User() {
	}

	public User(Long id, String userName, Integer age) {
		this.id = id;
		this.userName = userName;
		this.age = age;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}
}
