package com.dorvaza.cs.server;

import com.dorvaza.cs.ServerException;

/**
 * Exception thrown when the asked service is not
 * available
 */
public class UnavailableServiceException  extends ServerException {

  /**
   * Constructs a UnavailableServiceException with a detail message.
   * @param message The detail message
   */
  public UnavailableServiceException(String message) {
    // Only a detail message is stored; no cause is attached.
    super(message);
  }
}
