package com.dorvaza.cs.server;

/**
   <p>Listeners of session events implement this interface and register to the
      Session to trace its close and cancel.</p>
*/ 
public interface SessionListener {
  /**
   * SessionImpl calls this at most once, after the client has dropped the session.
   */
  void sessionClosed(SessionImpl session);
  /**
   * Called at most once, before the client drops the session, and never after a close.
   */
  void sessionCancelled(SessionImpl session);
}
