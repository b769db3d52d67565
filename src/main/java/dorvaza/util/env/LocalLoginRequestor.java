/*
 * Adapts a RemoteLoginRequestor to the LoginRequestor interface, passing each login call through
 * and turning a RemoteException into log entries plus a non-null fallback AccessInfo.
 */
package dorvaza.util.env;

import dorvaza.util.log.Log;

import java.rmi.RemoteException;

/**
 *	LocalLoginRequestor is a simple mechanism to decouple the class using
 *	a login requestor mechanism
 *
 */
public class LocalLoginRequestor implements LoginRequestor {

  protected RemoteLoginRequestor remoteLoginReq;
  /**
   *  Constructor
   */
  public LocalLoginRequestor(RemoteLoginRequestor remoteLoginReq) {
      this.remoteLoginReq = remoteLoginReq;
      if(remoteLoginReq == null) {
        throw new NullPointerException ("The RemoteLoginRequestor can't be null");
      }
  }

  public AccessInfo login(AccessInfo invalidAccessInfo) {
      try {
          return remoteLoginReq.login(invalidAccessInfo);
      } catch (RemoteException rex) {
          Log.debug(rex);
          Log.error("Unable to connect to the server for a login");
          // On failure the caller receives its own info back, or a new empty one when it passed
          // null.
          return ((invalidAccessInfo == null) ? new AccessInfo() : invalidAccessInfo);
      }
  }
}
