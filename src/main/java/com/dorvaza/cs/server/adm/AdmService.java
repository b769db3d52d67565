package com.dorvaza.cs.server.adm;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.log.Log;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * This service allows the management of the server.
 */
public class AdmService extends Service {

  /**
   * Recalculated by calcActualValues on every getStats call, just before it is wrapped in a
   * StatsSet.
   */
  protected Stats stats;
  protected ServerImpl server;
  /**
   * Open AdmSessions: added in getNewSession and removed on close or cancel. Its size is the count
   * the trace lines report.
   */
  protected Vector sessions;

  /**
   * This constructor is called by the server. Other objects
   * must not call it.
   * @param name the name of this service
   * @param server the server
   **/
  public AdmService( String name, ServerImpl server ) {
    super( name );
    this.server = server;
    // Status 2 and accepting are set directly here, not through goToStatus.
    this.status = 2;
    this.accepting = true;
    stats = new Stats();
    sessions = new Vector();
  }

  /**
   * Returns a new AdmSession for the calling client
   *
   * @param  client the calling client
   * @param  data the request data
   * @param  container the task container
   * @return a new session for the service
   * @exception RemoteException if some remote error
   * has occured
   **/
  public synchronized Session getNewSession(ClientImpl client, Object data,
                                            TaskContainer container) throws RemoteException {
    // Synchronized with closeSession and cancelSession, so the count in the trace always matches
    // the vector.
    Log.trace( "AdmService: AdmSession request received" );
    AdmSession newSession = createNewSession ( client );
    sessions.addElement( newSession );
    Log.trace( "AdmService: AdmSession accepted. Now there are "
        + sessions.size() + " active sessions." );
    return newSession;
  }

  /**
   * This method is called by an AdmSession when it closes.
   * <p>
   * It must not be used by other objects.
   **/
  public synchronized void closeSession(AdmSession session) {
    removeSession(session);
    Log.trace( "AdmService: AdmSession closed. Now there are " + sessions.size()
        + " active sessions." );
  }

  /**
   * This method is called by an AdmSession when it is cancelled.
   * <p>
   * It must not be used by other objects.
   **/
  public synchronized void cancelSession(AdmSession session) {
    removeSession(session);
    Log.trace( "AdmService: AdmSession cancelled. Now there are " + sessions.size()
        + " active sessions." );
  }

  /**
   * Executes one of the operations.
   **/
  public synchronized void goToStatus( int newStatus, TaskMonitor monitor ) {
    // A request for status 3 is dropped without an exception and without reaching the parent.
    switch ( newStatus ) {
      case 3 :
        // This operation is not allowed for this service
        return;
    }
    super.goToStatus( newStatus, monitor );
  }

  /**
   * Gets the stats from the service
   * @param monitor the task monitor
   **/
  public synchronized StatsSet getStats( TaskMonitor monitor ) {
    stats.calcActualValues();
    return new StatsSet( name, stats );
  }

  public synchronized void shutDown( TaskMonitor monitor, int gracefullTimeout ) {
    // The root config is saved before the task is started. The timeout is passed on unchanged.
    Task t = new ShutDownTask( gracefullTimeout, monitor, server );
    server.saveRootConfig();
    t.start();
  }

  /**
   * Factory method for the creation of a new session
   * of this service.
   **/
  protected AdmSession createNewSession(ClientImpl client)
  throws RemoteException {
    // Subclasses may override this to return another AdmSession; getNewSession registers whatever
    // comes back.
    return new AdmSessionImpl( client, server, this );
  }

  private void removeSession(AdmSession session) {
    sessions.removeElement(session);
  }
}
