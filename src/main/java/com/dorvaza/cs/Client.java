package com.dorvaza.cs;

import com.dorvaza.cs.server.security.Privileges;

import dorvaza.util.env.RemoteLoginRequestor;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote client-side facade; every call can fail with RemoteException.
 */
public interface Client extends RemoteLoginRequestor {
  Session getSession (String user, Object passportElements) throws RemoteException;

  String[] getRoles () throws RemoteException;

  /** return the ID for that client. */
  int getClientID () throws RemoteException;
  
  int ping() throws RemoteException;
  
  /** returns the saved messages for the client after polling. **/
  Vector getPendingMessages() throws RemoteException;
 
  /**
   * cancelAll is declared separately from cancel; their difference is not visible here.
   */
  void cancelAll () throws RemoteException;
  
  void cancel () throws RemoteException;
  
  /** returns compacted privileges data structure. */
  public Privileges getPrivileges () throws RemoteException;
  
  void close () throws RemoteException;

  boolean isLoginOk () throws RemoteException;

  boolean changePassword (String oldPassport, String newPassport) throws RemoteException;
}
