package com.dorvaza.cs.server.security.jndi;

import java.util.Vector;

/**
 *  Represent the role of a user
 *
 *
 */
public class CSRole{
  /**
   * Holds whatever values the directory returned for the member attribute. It stays null when the
   * entry has none, not empty.
   */
  private Vector members;
  private String name;
  private String description;

  /**
   *  Gets the Members attribute of the CSRole object
   *
   * @return   The Members value
   */
  public Vector getMembers() {
    return members;
  }

  /**
   *  Sets the Members attribute of the CSRole object
   *
   * @param  m  Role members
   */
  public void setMembers(Vector m) {
    members = m;
  }


/**
 * Attributes that wants to be set to the role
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
 * Get role description
 * @return A string representing a role description
 */
public String getDescription() {
		return description;
	}

/**
 * Set the role description
 * @param description A string representing a role description
 */
public void setDescription(String description) {
		this.description = description;
	}


/**
 * Gets role name
 * @return A string with the role name
 */
	public String getName() {
		return name;
	}

/**
 * Sets role name
 * @param name A string representing a role name
 */
	public void setName(String name) {
		this.name = name;
	}

  /**
   * Gets the string representation of this object
   * @return A string representation of this object
   */
	public String toString(){
	  // Returns null when no name has been set.
	  return name;
	}

}
