/*
 * Remote contract that clients use to read, write, test and list repository paths on the istore
 * server and to fetch the security-enabled components. Every method may throw RemoteException for
 * transport failures and IStoreException for store failures.
 */
package com.dorvaza.istore.service;

import com.dorvaza.cs.Session;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;

import java.rmi.RemoteException;
import java.util.List;

public abstract interface IStoreRemoteSession extends Session
{
  public abstract byte[] get(String path)
    throws RemoteException, IStoreException;
  
  public abstract void set(String path, byte[] newVal)
    throws RemoteException, IStoreException;
  
  public abstract boolean exists(String path)
    throws RemoteException, IStoreException;
  
  public abstract IRepositoryEntry[] list(String dir, IRepositoryFilter filter)
    throws RemoteException, IStoreException;
  
  public abstract List getSecurityEnabledComponents()
    throws RemoteException, IStoreException;
}
