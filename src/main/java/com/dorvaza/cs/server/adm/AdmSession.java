package com.dorvaza.cs.server.adm;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.stats.ServerStats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.config.Group;
import dorvaza.config.RemoteConfig;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.RemoteLogListener;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

/**
 * Remote interface for managing the server. Every call can fail with RemoteException. Any change
 * to its methods changes the RMI interface and method hashes, so the operation table and hashes of
 * AdmSessionImpl_Skel must change with it.
 */
public interface AdmSession extends Session {

  /**
   * Asks the server to shut down. The timeout is passed on to the server's shutdown unchanged.
   */
  public void shutDown( int gracefulTimeout ) throws RemoteException;

  /**
   * Asks the server to authenticate a client
   * @param logonInfo the object that contains the client info
   * @exception RemoteException if a remote error occurs
   **/
  public String[] validateClient( AccessInfo logonInfo )
      throws RemoteException;

  /**
   * Gets server stats
   **/
  public ServerStats getServerStats() throws RemoteException;

  /**
   * Gets the stats of one service
   * @param serviceName the name of the service
   * @exception RemoteException if some remote error
   * has occured
   **/
  public StatsSet getServiceStats(String serviceName)
      throws RemoteException;

  /**
   * Gets the stats of the clients
   **/
  public StatsSet getClientStats() throws RemoteException;

  /**
   * Gets one configuration file from the server
   * @param configName the name of the configuration file on the server
   * @return the config
   **/
  public RemoteConfig getConfig(String configName) throws RemoteException;

  /**
   * Gets one group of a configuration file from the server
   * @param configName the name of the configuration file on the server
   * @param groupName the name of the group inside the config file
   * @return the group
   * @exception RemoteException if some remote error
   * has occured
   **/
  public Group getParams(String configName, String groupName)
      throws RemoteException;

  /**
   * Gets the current number of clients
   * @return the number of current clients
   * @exception RemoteException if some remote error
   * has occured
   **/
  public int getCurrentClientsCount() throws RemoteException;

  /**
   * Gets a remote property
   * @param configName the name of the configuration file on the server's root directory
   * @param groupName the name of the group inside the config file
   * @param propertyName the name of the property inside the group
   * @exception RemoteException if some remote error
   * has occured
   **/
  public Object getValue(String configName, String groupName, String propertyName)
      throws RemoteException;

  /**
   * Sets a remote property
   * @param configName the name of the configuration file on the server's root directory
   * @param groupName the name of the group inside the config file
   * @param propertyName the name of the property inside the group
   * @param value the new property value
   * @exception RemoteException if some remote error
   * has occured
   **/
  public void setValue(String configName, String groupName, String propertyName, Object value)
      throws RemoteException, PropertyVetoException;

  /**
   * Sets a new log listener
   * @param listener the remote log listener
   * @exception RemoteException if some remote error
   * has occured
   **/
  public void setLogListener(RemoteLogListener listener)
      throws RemoteException;

  /**
   * Sends one log event on to the server's clients. A failure to reach a client can come back as a
   * RemoteException.
   */
  public void logToClients( LogEvent event ) throws RemoteException;

}
