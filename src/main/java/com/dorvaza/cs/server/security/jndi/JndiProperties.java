package com.dorvaza.cs.server.security.jndi;

/**
 * This interface represents the jndi properties used for the 
 * Jndi Manager
 *
 */
public interface JndiProperties
{
  public String getProviderURL();
  
  public String getFactory();
  
  public String getSearchBase();
  
  /**
   * Expected to be "onelevel" or "subtree". Any other value leaves the search scope at its
   * default.
   */
  public String getSearchMethod();
  
  /**
   * Together with getCredentials, used for the service bind when no EnvFactory environment is
   * given.
   */
  public String getPrincipal();
  
  public String getCredentials();
}
