package com.dorvaza.cs.server.adm;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.SessionImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.stats.ServerStats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.config.Config;
import dorvaza.config.Group;
import dorvaza.config.RemoteConfig;
import dorvaza.config.RemoteConfigImpl;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.LocalLogListener;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.RemoteLogListener;
import dorvaza.util.task.Monitor;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

/**
 * Server side of one admin session. Every public method locks on the instance. At most one local
 * log listener, forwarding to remoteListener, is registered per session.
 */
public class AdmSessionImpl extends SessionImpl implements AdmSession {

  private ServerImpl server;
  private RemoteLogListener remoteListener;
  private LocalLogListener  localListener;
  private AdmService admService;

  public AdmSessionImpl(ClientImpl caller, ServerImpl server,
                        AdmService admService) throws RemoteException {
    super(caller);
    this.server = server;
    this.admService = admService;
    // Reload the server root config
    if (server.getRootConfig() != null) {
      server.getRootConfig().refresh();
    }
  }

  public synchronized void cancel() throws RemoteException {
    // The service drops this session only after the parent cancel returns. If that throws, the
    // session stays registered.
    super.cancel();
    admService.cancelSession(this);
  }

  public synchronized void close() throws RemoteException {
    super.close();
    // The log listener is detached before the session leaves the service, so no events go to a
    // closed client. Does nothing when the remotelog property is false.
    setLogListener(null);
    Log.trace("Closing AdmSession");
    // The root config is saved on every close.
    server.saveRootConfig();
    admService.closeSession(this);
  }

  public synchronized ServerImpl getServer() {
    return server;
  }

  public synchronized void shutDown( int gracefulTimeout ) throws RemoteException {
    // Detached first so later log events are no longer forwarded to this client.
    setLogListener( null );
    admService.shutDown( taskMonitor, gracefulTimeout );
  }

  /**
   * Asks the server to authenticate a client
   * @param accessInfo the object that contains the client info
   * @exception RemoteException if a remote error occurs
   **/
  public synchronized String[] validateClient( AccessInfo accessInfo )
    throws RemoteException {
      // TODO implement this...
      return null;
  }

  /**
   * Gets server stats
   **/
  public synchronized ServerStats getServerStats() throws RemoteException {
    return server.getStats( taskMonitor );
  }

  /**
   * Gets the stats of one service
   * @param serviceName the name of the service
   * @exception RemoteException if some remote error
   * has occured
   **/
  public synchronized StatsSet getServiceStats( String serviceName )
      throws RemoteException {
    ServiceContainer services = server.getServices();
    try {
      // An unknown service name reaches the client as a RemoteException, with the original
      // exception as cause.
      return services.getService( serviceName ).getStats( taskMonitor );
    }
    catch ( UnavailableServiceException e ) {
      throw new RemoteException( "Service not found", e );
    }
  }

  /**
   * Gets the stats of the clients
   * @exception RemoteException if some remote error
   * has occured
   **/
  public synchronized StatsSet getClientStats() throws RemoteException {
    return server.getClients().getStats( taskMonitor );
  }

  /**
   * Gets one configuration file from the server
   * @param configName the name of the configuration file on the server
   * @return the config
   **/
  public synchronized RemoteConfig getConfig( String configName) throws RemoteException {
    try {
      Config serverConfig;
      serverConfig = server.getConfig( configName, taskMonitor );
      // A missing config is returned as null, not as an error.
      if( serverConfig == null ) {
        return null;
      }
      else {
        return new RemoteConfigImpl( serverConfig );
      }
    }
    catch( RuntimeException e ) {
      // Runtime failures are logged at debug level and rethrown unchanged.
      Log.debug( e );
      throw e;
    }
  }

  /**
   * Gets one group of a configuration file from the server
   * @param configName the name of the configuration file on the server
   * @param groupName the name of the group inside the config file
   * @return the group
   * @exception RemoteException if some remote error
   * has occured
   **/
  public synchronized Group getParams( String configName,
                                       String groupName ) throws RemoteException {
    return server.getParams( configName, groupName, taskMonitor );
  }

  /**
   * Gets the current number of clients
   * @return the number of current clients
   **/
  synchronized public int getCurrentClientsCount() {
    return server.getCurrentClientsCount();
  }

  /**
   * Gets a remote property
   * @param configName name of the configuration file on the server's root directory
   * @param groupName name of the group inside the config file
   * @param propertyName name of the property inside the group
   * @exception RemoteException if some remote error
   * has occured
   **/
  synchronized public Object getValue( String configName,
      String groupName,
      String propertyName ) throws RemoteException {
    return server.getValue( configName, groupName, propertyName, taskMonitor );
  }

  /**
   * Sets a remote property
   * @param config the name of the configuration file on the server's root directory
   * @param group the name of the group inside the config file
   * @param property the name of the property inside the group
   * @param value the new property value
   * @exception RemoteException if some remote error
   * has occured
   **/
  synchronized public void setValue( String config,
      String group,
      String property,
      Object value ) throws RemoteException, PropertyVetoException {
    server.setValue( config, group, property, value, taskMonitor );
  }

  /**
   * Sets a new log listener
   * @param listener the remote log listener
   * @exception RemoteException if some remote error
   * has occured
   **/
  synchronized public void setLogListener( RemoteLogListener listener )
      throws RemoteException {

    // When dorvaza.server.admin.remotelog is false, every change is ignored, including removal
    // with null. The default is true.
    if( !ContextUtils.getBooleanProperty( "dorvaza.server.admin.remotelog", true ) ) {
      return;
    }
    remoteListener = listener;
    if( remoteListener == null ) {
      // A null listener disables the remote log: the local listener is removed and cleared.
      Log.removeLogListener( localListener );
      localListener = null;
      Monitor.phase( "Remote log disabled" );
    }
    else {
      Monitor.phase( "Remote log enabled" );
      // The previous local listener is removed before the new one is added, so a session never has
      // two registered.
      Log.removeLogListener( localListener );
      localListener = new LocalLogListener( listener );
      Log.addLogListener( localListener );
    }
  }

  public synchronized void logToClients( LogEvent event ) throws RemoteException {
    server.logToClients( event );
  }
}
