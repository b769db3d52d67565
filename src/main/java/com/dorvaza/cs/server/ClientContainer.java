package com.dorvaza.cs.server;

import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.server.core.ClientLogListener;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.SecurityMngrService;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

/**
 * Container of the clients logged in.  Acts like
 * a LogListener to redirect all logs to the clients.
 */
public class ClientContainer extends Container implements LogListener {
  //-- Members
  //Services container to be given to the newly created clients
  protected ServiceContainer services;

  /**
   * Next ID to hand out; IDs start at 0 and rise by one per added client, wrapping to negative
   * values once int overflows.
   */
  protected int nextClientID;

  //-- Constructor
  public ClientContainer(ServiceContainer sc) {
    this.services = sc;
    nextClientID = 0;
  }

  /**
   * Only ClientImpl instances may be added. The element is stored before its ID is set, so the
   * cast and ID assignment happen on an element already in the container.
   */
  @Override
  public void addElement(Object o) {
    super.addElement(o);
    ((ClientImpl)o).setClientID(nextClientID++);
  }

  public StatsSet getStats(TaskMonitor tm) {
    //TO DO: calculate some stats for the client
    return null;
  }

  /**
   * Factory method to create a new ClientImpl to
   * be added to the container.
   *
   * @param clientDesc
   * @param clientInfo may be null
   * @param clientLogListener may be null
   * @param taskMonitor may be null
   * @param sm may be null.
   * @param priv may be the default set of privileges.
   * @return the new client created.
   */
  public ClientImpl newClient(ClientDescriptor clientDesc, ClientInfo clientInfo,
          ClientLogListener clientLogListener, TaskMonitor taskMonitor,
          SecurityMngrService sm, Privileges priv) throws RemoteException {
    // Privileges and container are set before addElement, so the client is fully configured by the
    // time it gets its ID and becomes visible to log() and getClientByID().
    ClientImpl client = getNewClientInstance(clientDesc, clientInfo,
            clientLogListener, taskMonitor, sm, services);
    client.setPrivileges(priv);
    client.setContainer(this);
    addElement(client);
    return client;
  }

  /**
   * Does nothing, just to define an abstract method.
   */
  public void terminate(){}

  /**
   * Implementation of LogListener.
   * Redirects every log to the clients' log listeners.
   */
  public void log(LogEvent le){
    // Size is read once. Elements that are not LogListeners are skipped rather than cast.
    int s = size();
    for(int i=0; i<s; i++){
      Object o = elementAt(i);
      if(o instanceof LogListener){
         ((LogListener)o).log(le);
      }
    }
  }

  /**
   * Returns the client with the id given.
   * @return ClientImpl
   */
  public ClientImpl getClientByID(int clientID){
    // Linear scan over all clients. Every element is cast, so the container must hold only
    // ClientImpl objects.
    int s = size();
    for(int i=0; i<s; i++){
      ClientImpl c = (ClientImpl)elementAt(i);
      if(c.getClientID()==clientID)
        return c;
    }
      // No client has that ID.
      return null;
    }

    /**
     * Factory method to create a new ClientImpl to
     * be added to the container. May be overriden in subclasses
     * to provide special clients.
     * @param clientDesc
     * @param clientInfo
     * @param clientLogListener
     * @param taskMonitor
     * @param sm
     * @return the new client created.
     * @throws RemoteException
     */
    protected ClientImpl getNewClientInstance(ClientDescriptor clientDesc,
            ClientInfo clientInfo,
            ClientLogListener clientLogListener,
            TaskMonitor taskMonitor,
            SecurityMngrService sm,
            ServiceContainer services) throws RemoteException {
        return new ClientImpl(clientDesc,clientInfo,clientLogListener,taskMonitor,sm,services);

    }

  }
