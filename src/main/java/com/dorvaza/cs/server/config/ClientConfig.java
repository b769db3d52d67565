package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;

import dorvaza.config.BasicConfig;

import java.rmi.RemoteException;

/**
 * Provides a configuration model for a client that can be added
 * to the ClientContainerConfig
 * @see BasicConfig
 * @see ClientContainerConfig
 */

public class ClientConfig extends BasicConfig
{

  /**
   * Constructor.
   * @param client Client used to read the client values to present in the interface
   */
  public ClientConfig(ClientImpl client) throws RemoteException {
    // The client user name becomes the name of this config node.
    super( client.getClientUserName() );
    this.client = client;
    addGroup(getNewClientParams(client));
  }

  /**
   * Constructor.
   * @param ses Session used to read the client values to present in the interface
   */
  public ClientConfig(SessionImpl ses) throws RemoteException {
    // The session's client must be a ClientImpl, otherwise the cast fails.
    this((ClientImpl)ses.getClient());
    this.session = ses;
  }

  public SessionImpl getSession(){
    return session;
  }

  protected ClientParams getNewClientParams(ClientImpl client) throws RemoteException{
    return new ClientParams(client);
  }

  protected ClientImpl client;

  protected SessionImpl session;
}
