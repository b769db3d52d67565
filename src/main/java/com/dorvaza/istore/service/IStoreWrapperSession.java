/*
 * Adapts a remote session to the IStoreSession interface. Each of the five data calls (get, set,
 * exists, list, getSecurityEnabledComponents) forwards to the remote session, logs any
 * RemoteException at debug level and rethrows it as an IStoreException. The ClientManager and
 * reconnect flag are read only by needsReconnect, which lets a session factory decide whether this
 * wrapper can be reused.
 */
package com.dorvaza.istore.service;

import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;

import dorvaza.util.log.Log;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Wrapper class that forwards all calls to a RMI remote session. 
 *  
 *
 */
public class IStoreWrapperSession implements IStoreSession {

    /**
     * Close sets this to null, so a null value marks the wrapper as closed.
     */
    private IStoreRemoteSession remoteSession;
    private ClientManager clientManager;
    /**
     * When false, needsReconnect ignores whether the ClientManager is alive.
     */
    private boolean reconnectEnabled;

    public IStoreWrapperSession(IStoreRemoteSession remoteSession, ClientManager clientManager, boolean reconnectEnabled) {
        this.remoteSession = remoteSession;
        this.clientManager = clientManager;
        this.reconnectEnabled = reconnectEnabled;
    }

    @Override
    public byte[] get(String key) throws IStoreException {
        try {
            return this.remoteSession.get(key); 
        } catch (RemoteException ex) {
            Log.debug(ex);
            throw new IStoreException("RemoteException", ex);
        }
    }

    @Override
    public void set(String key, byte[] toSave) throws IStoreException {
        try {
            this.remoteSession.set(key, toSave);
        } catch (RemoteException ex) {
            Log.debug(ex);
            throw new IStoreException("RemoteException", ex);
        }
    }

    @Override
    public boolean exists(String key) throws IStoreException {
        try {
            return this.remoteSession.exists(key); 
        } catch (RemoteException ex) {
            Log.debug(ex);
            throw new IStoreException("RemoteException", ex);
        }
    }

    @Override
    public IRepositoryEntry[] list(String path, IRepositoryFilter iRepositoryFilter) throws IStoreException {
        try {
            return this.remoteSession.list(path, iRepositoryFilter); 
        } catch (RemoteException ex) {
            Log.debug(ex);
            throw new IStoreException("RemoteException", ex);
        }
    }

    @Override
    public List getSecurityEnabledComponents() throws IStoreException {
        try {
            return this.remoteSession.getSecurityEnabledComponents();
        } catch (RemoteException ex) {
            Log.debug(ex);
            throw new IStoreException("RemoteException", ex);
        }
    }

    @Override
    public void close() throws IStoreException {
        // A second close does nothing, because the first close already cleared the field.
        if(remoteSession == null) return;
        try {
            this.remoteSession.close();
        } catch (RemoteException ex) {
            Log.debug(ex);
            throw new IStoreException("RemoteException", ex);
        } finally {
            // Runs even when the remote close threw, so the wrapper counts as closed either way.
            this.remoteSession = null;
        }
    }
    
    /**
     * A closed session is stale. Otherwise only sessions that were allowed to reconnect, meaning
     * their factory created the ClientManager, count as stale when that manager is no longer alive.
     */
    boolean needsReconnect() {
        // Because && binds tighter than ||, a closed wrapper is always stale. For an open wrapper
        // with reconnectEnabled false and a dead manager, the result is false.
        return remoteSession == null || reconnectEnabled && !clientManager.isAlive();
    }
}
