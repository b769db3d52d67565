/*
 * Holds the five strings of one user registration: mail, user, password, name and organization.
 * The constructor sets them all at once and each setter changes one of them later. Nothing is
 * validated, so any field may be null or empty.
 */
package com.dorvaza.web.login;

/**
 * This Object is the DTO definition to hold the user registration data.
 *
 */

public class UserRegister  {
	
	private String mail;
	private String user;
	private String password;
	private String name;
	private String organization;

	public UserRegister(String mail, String user, String password, String name,
			String organization) {
		this.mail = mail;
		this.user = user;
		this.password = password;
		this.name = name;
		this.organization = organization;
	}

	public String getMail() {
		return mail;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		return name;
	}

	public String getOrganization() {
		return organization;
	}
	
	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * Builds a new instance from the current field references instead of calling Object.clone, so
	 * no CloneNotSupportedException can arise.
	 */
	public Object clone() {
		return new UserRegister(this.mail, this.user, this.password, this.name, this.organization);
	}
}
