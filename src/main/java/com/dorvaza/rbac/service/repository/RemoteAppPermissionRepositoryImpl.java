/*
 * Server side of RemoteAppPermissionRepository: each remote call runs directly on the wrapped
 * repository, so its synchronization and exceptions are the ones that apply.
 */
package com.dorvaza.rbac.service.repository;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Exports a permission repository of the server over RMI.
 */
public class RemoteAppPermissionRepositoryImpl extends UnicastRemoteObject implements RemoteAppPermissionRepository {

    private AppPermissionRepository repository;

    /**
     * UnicastRemoteObject's constructor exports the object, so it can take calls as soon as it is
     * built; a failed export throws RemoteException.
     */
    public RemoteAppPermissionRepositoryImpl(AppPermissionRepository repository) throws RemoteException {
        this.repository = repository;
    }

    /**
     * Runs on the server; the list built there is sent back to the caller.
     */
    public List read(String roleName, String product, String component) throws RBACException {
        return repository.read(roleName, product, component);
    }

    public void save(String roleName, List permissions, String product, String component) throws RBACException {
        repository.save(roleName, permissions, product, component);
    }

    public int getAccess(String roleName, AppOperation operation) throws RBACException {
        return repository.getAccess(roleName, operation);
    }
}
