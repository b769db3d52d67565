/*
 * Server side of the remote session. Each repository call is forwarded to the shared IStoreService
 * together with the value that service.getAppPermSession returns for this session's client, so the
 * service receives the caller's context on every call. getSecurityEnabledComponents is the
 * exception: it is forwarded without that value.
 */
package com.dorvaza.istore.service;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;

import java.rmi.RemoteException;
import java.util.List;

public class IStoreRemoteSessionImpl extends SessionImpl
  implements IStoreRemoteSession
{
  /**
   * Service that does the actual store work; it is set once in the constructor and shared with
   * whoever created this session.
   */
  private IStoreService service;
 
  public IStoreRemoteSessionImpl(ClientImpl client, IStoreService service)
    throws RemoteException
  {
    super(client);
    this.service = service;
  }

  
  public byte[] get(String path) 
    throws RemoteException, IStoreException
  {
    // The client-specific value is fetched anew on every call rather than cached in a field.
    return service.get(path, service.getAppPermSession(this.client));
  }

  public void set(String path, byte[] newVal)
    throws RemoteException, IStoreException
  {
    service.set(path, newVal, service.getAppPermSession(this.client));
  }

  public boolean exists(String path)
    throws RemoteException, IStoreException
  {
    return service.exists(path, service.getAppPermSession(this.client));
  }

  // the filter is not passed on to the service
  public IRepositoryEntry[] list(String dir, IRepositoryFilter filter)
    throws RemoteException, IStoreException
  {
    return service.list(dir, service.getAppPermSession(this.client));
  }
  
  /**
   * This override does not declare RemoteException and does not depend on which client calls it.
   */
  public List getSecurityEnabledComponents() throws IStoreException
  {
    return this.service.getSecurityEnabledComponents();
  }
}
