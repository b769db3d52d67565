package com.dorvaza.edf.core.env;

import com.dorvaza.edf.EdfException;

/**
 * The session privileges do not allow the requested task, or its spec cannot be read.
 */
public class EDFSecurityException extends EdfException {

  public EDFSecurityException(String message) {
    super(message);
  }

  /**
   * Carries the read error as the cause when the task spec can't be read.
   */
  public EDFSecurityException(String message, Throwable cause) {
    super(message, cause);
  }
}
