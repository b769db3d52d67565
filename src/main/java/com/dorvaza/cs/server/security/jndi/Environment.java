package com.dorvaza.cs.server.security.jndi;

 /**
 * This interface represents the basic functions of the Environment
 *
 */
public interface Environment
{
  /**
   * When this returns null, or getCredentials does, the service connection is opened without
   * authentication settings.
   */
  public String getPrincipal();
  
  public String getCredentials();
}
