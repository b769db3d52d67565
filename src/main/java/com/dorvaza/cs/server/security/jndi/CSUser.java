package com.dorvaza.cs.server.security.jndi;

import java.util.Vector;

/**
 *  This class represents a user of the system
 *
 *
 */
public class CSUser {
  private String login;
  /**
   * A plain int, so it reads 0 until set.
   */
  private int property;
  private String name;
  private String description;
  /**
   * Holds role names as strings. Callers index and copy this vector, so it must not be null for a
   * validated user.
   */
  private Vector roles;

  /**
   *  Gets the login of this user
   *
   * @return   The login of this user
   */
  public String getLogin() {
    return login;
  }

  /**
   *  Sets the login of this user
   *
   * @param  l  the login of this user
   */
  public void setLogin(String l) {
    login = l;
  }

  /**
   *  Get the user currentProperty
   *
   * @return   a int representing the user current property
   */
  public int getProperty() {
    return property;
  }


  /**
   *  Sets the currentProperty for this user
   *
   * @param  p the currentProperty for this user
   */
  public void setProperty(int p) {
    property = p;
  }



  /**
   * Gets the user name
   * @return A string with the user name
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the user name
   * @param n A string with user name
   */
  public void setName(String n) {
    name = n;
  }

  /**
   * Gets the description
   * @return A string with the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description
   * @param d A string with the description
   */
  public void setDescription(String d) {
    description = d;
  }

  /**
   * Get the roles belonging to the user
   * @return A vector with the roles
   */
  public Vector getRoles() {
    return roles;
  }

  /**
   * Sets the user roles
   * @param r A vector with the roles
   */
  public void setRoles(Vector r) {
    roles = r;
  }

/**
 * Attributes that wants to be set to the user
 * @param attributeName
 * @param value
 */
public void setAttribute(String attributeName, Object value){}

/**
 * Gets the attribute represented by attributeName
 * @param attributeName
 * @return Object
 */
public Object getAttribute(String attributeName){return null;}

  /**
   * Gets the string representation of this object
   * @return A string representation of this object
   */
	public String toString(){
	  // Returns null when no login has been set.
	  return login;
	}

}
