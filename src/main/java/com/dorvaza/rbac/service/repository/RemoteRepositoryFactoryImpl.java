/*
 * Exports a RepositoryFactory over RMI, passing each call to it and copying lists into fresh
 * ArrayLists for the reply. The permission repository is wrapped and exported only once, then
 * shared by all callers.
 */
package com.dorvaza.rbac.service.repository;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.api.RepositoryFactory;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports a repository factory of the server over RMI.
 */
public class RemoteRepositoryFactoryImpl extends UnicastRemoteObject implements RemoteRepositoryFactory {

    private RepositoryFactory factory;
    private RemoteAppPermissionRepository appPermissionRepository;

    public RemoteRepositoryFactoryImpl(RepositoryFactory factory) throws RemoteException {
        this.factory = factory;
    }

    public List getRoles() throws RBACException {
        // Copied into a fresh ArrayList, so the reply does not depend on the list type returned by
        // the factory.
        return new ArrayList(factory.getRoles());
    }

    public List getUsers() throws RBACException {
        return new ArrayList(factory.getUsers());
    }

    /**
     * Synchronized lazy export, so every caller gets the same remote object; if creation fails,
     * the field stays null and the next call tries again.
     */
    public synchronized RemoteAppPermissionRepository getAppPermissionRepository() throws RemoteException, RBACException {
        if (appPermissionRepository == null) {
            appPermissionRepository = new RemoteAppPermissionRepositoryImpl(factory.getAppPermissionRepository());
        }
        return appPermissionRepository;
    }
}
