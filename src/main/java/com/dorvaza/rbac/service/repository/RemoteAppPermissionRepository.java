/*
 * Remote counterpart of AppPermissionRepository; every method can fail with RemoteException, on
 * top of the RBACException the repository itself throws.
 */
package com.dorvaza.rbac.service.repository;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's application permission repository, reached over RMI.
 */
public interface RemoteAppPermissionRepository extends Remote {

    public List read(String roleName, String product, String component) throws RemoteException, RBACException;

    /**
     * The permissions list is sent to the server and replaces all stored rows of that role,
     * product and component.
     */
    public void save(String roleName, List permissions, String product, String component) throws RemoteException, RBACException;

    public int getAccess(String roleName, AppOperation operation) throws RemoteException, RBACException;
}
