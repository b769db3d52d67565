package com.dorvaza.web.portal;

/**
 * Checked exception for portlets. DispatcherServlet rethrows a ServletException cause directly and
 * wraps anything else.
 */
public class DispatcherException extends Exception {

  /**
   * The constructor for DispatcherException.
   */
  public DispatcherException() {
      super();
  }

  /**
   * Creates a new DispatcherException object.
   */
  public DispatcherException(String message) {
      super(message);
  }

  /**
   * Creates a new DispatcherException object.
   */
  public DispatcherException(Throwable cause) {
      super(cause);
  }

  /**
   * Creates a new DispatcherException object.
   */
  public DispatcherException(String message,
                             Throwable cause) {
      super(message, cause);
  }
}
