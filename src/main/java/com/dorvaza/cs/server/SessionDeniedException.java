package com.dorvaza.cs.server;

import com.dorvaza.cs.ServerException;

/**
  This examption is to be thrown when a new session is denied.
*/
public class SessionDeniedException extends ServerException {

  /**
   * Message used by the no-argument constructor.
   */
  public final static String DEFAULT_MSG =
    "Your session request was denied due to your licence's restrictions";

  public SessionDeniedException() {
    super(DEFAULT_MSG);
  }

  /**
   * Service.getSession passes the collected refusal reasons here.
   */
  public SessionDeniedException(String message) {
    super(message);
  }

}
