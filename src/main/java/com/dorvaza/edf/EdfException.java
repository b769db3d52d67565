package com.dorvaza.edf;

/**
 * Base of the checked errors of the forms and tasks framework.
 */
public class EdfException extends Exception {

  public EdfException(String message) {
    super(message);
  }

  /**
   * Keeps the underlying error as the cause, so its stack trace prints with this one.
   */
  public EdfException(String message, Throwable cause) {
    super(message, cause);
  }
}
