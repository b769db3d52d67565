package com.dorvaza.cs.server.security.jndi;

/**
 * Thrown when the EnvFactory class cannot be loaded or created.
 */
public class EnvFactoryException extends Exception {

  /**
   * Constructor
   */
  public EnvFactoryException() {
  }

  /**
   * Constructor
   * @param message The message to be used in the exception
   */
  public EnvFactoryException(String message) {
    super(message);
  }
  
}
