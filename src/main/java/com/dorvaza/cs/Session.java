/*
 * Remote session that can report login state and an ID, be cancelled or closed, and hold its
 * connection for some milliseconds before resuming it.
 */
package com.dorvaza.cs;

import dorvaza.util.env.RemoteLoginRequestor;

import java.rmi.RemoteException;

public interface Session extends RemoteLoginRequestor {
  void cancel () throws RemoteException;

  void close () throws RemoteException;

  boolean isLoginOk () throws RemoteException;
  
  /** return the session ID for that client. */
  int getSessionID () throws RemoteException;

  void holdConnection (long millis) throws RemoteException;
  boolean resumeConnection () throws RemoteException;

}
