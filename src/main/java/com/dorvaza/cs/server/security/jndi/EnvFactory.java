package com.dorvaza.cs.server.security.jndi;

/**
 * This interface represents the basic functionality of the 
 * Environment Factory
 *
 */
public interface EnvFactory {
  /**
   * Returns the environment configuration used for the JndiManager.
   * @return The environment configuration to be used.
   */
  public Environment getEnvironment();
  
  /**
   * Returns an instance of the JndiManager connected to the environment
   * @return JndiManager instance
   */  
  public JndiManager getJndiManager(JndiProperties jprop) throws EnvFactoryException;
}
