package com.dorvaza.cs.server.security.jndi;

/**
 * Thrown when the JndiManager cannot be obtained. initialize only warns on this and keeps
 * envFactory.
 */
public class JndiMngrException extends EnvFactoryException {
  
  /**
     * Constructor
     * @param message The message to be used in the exception
     */
  public JndiMngrException(String message) {
    super(message);
  }

}
