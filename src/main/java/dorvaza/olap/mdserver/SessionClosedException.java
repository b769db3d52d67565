package dorvaza.olap.mdserver;

import java.rmi.RemoteException;

/**
 * Reported over RMI when a session that is already closed is used.
 */
public class SessionClosedException extends RemoteException {
  /**
   * Constructor - adds the message to the object.
   *
   * @param s the message
   */
  public SessionClosedException(String s){
    super(s);
  }

  public SessionClosedException(String s,
                     Throwable ex){
    super(s,ex);
  }
}
