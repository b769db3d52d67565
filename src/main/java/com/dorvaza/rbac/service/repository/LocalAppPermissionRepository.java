/*
 * Wraps the remote permission repository as an AppPermissionRepository, so client code calls it
 * like the local file repository. Each method forwards the call unchanged; an RBACException raised
 * on the server passes through, and only an RMI RemoteException is wrapped in a new RBACException
 * with a message.
 */
package com.dorvaza.rbac.service.repository;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's permission repository as a local one: RMI failures become RBACExceptions.
 */
public class LocalAppPermissionRepository implements AppPermissionRepository {

    /**
     * Stub of the server-side repository that every call goes through.
     */
    private RemoteAppPermissionRepository remote;

    public LocalAppPermissionRepository(RemoteAppPermissionRepository remote) {
        this.remote = remote;
    }

    /**
     * Returns the list the server sent, whatever the server built it from.
     */
    public List read(String roleName, String product, String component) throws RBACException {
        try {
            return remote.read(roleName, product, component);
        } catch (RemoteException e) {
            throw new RBACException("Can't read the permissions from the server", e);
        }
    }

    public void save(String roleName, List permissions, String product, String component) throws RBACException {
        try {
            remote.save(roleName, permissions, product, component);
        } catch (RemoteException e) {
            throw new RBACException("Can't save the permissions on the server", e);
        }
    }

    public int getAccess(String roleName, AppOperation operation) throws RBACException {
        try {
            return remote.getAccess(roleName, operation);
        } catch (RemoteException e) {
            throw new RBACException("Can't read the permission from the server", e);
        }
    }
}
