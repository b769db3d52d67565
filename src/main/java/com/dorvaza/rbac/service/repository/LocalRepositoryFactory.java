/*
 * Wraps a RemoteRepositoryFactory as a RepositoryFactory for client code, forwarding each call.
 * Only RemoteException is wrapped; an RBACException from the server passes through as it is.
 */
package com.dorvaza.rbac.service.repository;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's roles and users as a local repository factory: RMI failures become
 * RBACExceptions.
 */
public class LocalRepositoryFactory implements RepositoryFactory {

    private RemoteRepositoryFactory remote;

    public LocalRepositoryFactory(RemoteRepositoryFactory remote) {
        this.remote = remote;
    }

    public List getRoles() throws RBACException {
        try {
            return remote.getRoles();
        } catch (RemoteException e) {
            throw new RBACException("Can't read the roles from the server", e);
        }
    }

    public List getUsers() throws RBACException {
        try {
            return remote.getUsers();
        } catch (RemoteException e) {
            throw new RBACException("Can't read the users from the server", e);
        }
    }

    /**
     * Makes a new local wrapper on every call, around whatever remote repository stub the server
     * returns.
     */
    public AppPermissionRepository getAppPermissionRepository() throws RBACException {
        try {
            return new LocalAppPermissionRepository(remote.getAppPermissionRepository());
        } catch (RemoteException e) {
            throw new RBACException("Can't reach the permissions of the server", e);
        }
    }
}
