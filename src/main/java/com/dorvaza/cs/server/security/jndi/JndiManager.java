package com.dorvaza.cs.server.security.jndi;

import java.util.Vector;

/**
 * Interfaz to Jndi Manager that manages users, roles and total access. This acts as a proxy to real jndi implementations
 * making queries to an ldap. If its not possible to find a implementation of this interface, the queries are
 * made using DefaultJndiManager.
 */
public interface JndiManager{
  /**
   * Sets the jndi properties and other extra parameters to be used in connection to Jndi server
   * @param properties Jndi properties and other extra parameters to be used in connection
   */
  public void setProperties(JndiProperties properties);

  /**
   * Validates a user in the ldap for a password match
   * @param user User name
   * @param password User password in clear text
   * @return A CSUser instance representing the user
   */
  public CSUser validateUser(String user, String password);

  /**
   * Gets the users registered in the ldap server
   * @return A vector with the users, the vector can be empty
   */
  public Vector getUsers();

  /**
   * Gets the roles registered in the ldap server
   * @return A vector with the roles, the vector can be empty
   */
  public Vector getRoles();
}
