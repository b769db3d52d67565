/*
 * Cache entry that holds one cube session so the cache can close it and report on it. dispose
 * cancels the session and drops the reference. The other getters read the client IP, login, role,
 * creation time and query count from the session, so they may be called only while a session is
 * set.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public class SessionEntryClient implements CacheEntryClient{

  CubeSessionImpl session ;

  /**
   * Package-private, so only classes in this package can attach a session.
   */
  void setSession(CubeSessionImpl session){
   this.session = session;
  }

  public CubeSessionImpl getSession(){
    return session;
  }

  public void dispose(){
    Log.debug("SessionEntryClient, dipose ................");
    if(session != null){
      try{
        // A RemoteException during cancel is only logged; the reference is cleared either way, so
        // a second dispose does nothing.
        session.cancel();
      }
      catch(RemoteException e){
        Log.debug("SessionEntryClient, dispose eror: ",e);
      }
      session = null;
    }
  }

  public String getClientIP(){
    // Assumes the session's client is a ClientImpl.
    return  ((ClientImpl) session.getClient()).getClientIP();
  }

  public String getClientLogin(){
    return  ((ClientImpl) session.getClient()).getClientLogin();
  }

  public String getConnectedRol(){
    return session.getConnectedRol();
  }

  public long getCreationTime() {
    return session.getCreationTime();
  }

  public int getQueriesCount() {
    return session.getQueriesCount();
  }
}
