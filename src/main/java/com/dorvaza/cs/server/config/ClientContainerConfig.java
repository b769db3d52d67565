package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.ClientContainer;
import com.dorvaza.cs.server.ClientImpl;

import dorvaza.config.BasicConfig;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Provides a configuration model for a client container.
 * Updates the children ClientConfig if the contents of the container change
 *
 * @see BasicConfig
 */
/*
 @todo
 Poder manejar lista inmutable.
 Poder tener cerrada la config a direccion de groups
 */

public class ClientContainerConfig extends BasicConfig
{
  private ClientContainer container;

  /**
   * Constructor.
   */
  public ClientContainerConfig(String getName) {
    super(getName);
  }

  /**
   * Sets the container to be associated with the configuration model.
   * Calls automatically to refresh().
   * @param container
   */
  public void setContainer(ClientContainer container) {
    this.container = container;
    refresh();
  }

   /**
   * This container allows to remove sessions.
   * @return true
   */
  public boolean isRemoveableChild( int idx ) {
    return true;
  }

  /**
   * Removes the child al position idx
   * @param idx
   */
  public void removeChild( int idx ) {
    ClientConfig cc = (ClientConfig) getChild(idx);
    if(cc != null){
      try {
        // The client is cancelled before the node is removed, so the model never lists a client
        // that is still running after removal. A remote failure is logged and the node is still
        // removed.
        cc.client.cancel(); // Cancel removes recursively the clients contained in cc.client
      }
      catch (RemoteException re) {
        Log.error("RemoteException occured removing session: "+re.toString());
      }
    }
    super.removeChild(idx);
  }

  /**
   * Rebuilds the children configuration models from the clients in the container.
   */
  public void refresh() {
    // Replaces all children with new ones, one per client, in container order. A client whose
    // config fails to build is logged and left out, so the list can be shorter than the container.
    int size = container.size();
    childs = new Vector(size);
    for( int i=0; i<size; i++) {
      try{addChild( getNewClientConfig((ClientImpl) container.elementAt(i)));
      } catch( RemoteException re) {
        Log.error("RemoteException occured refreshing: "+re.toString());
      }
    };
  }

  protected ClientConfig getNewClientConfig(ClientImpl c) throws RemoteException {
    return new ClientConfig(c);
  }

}
