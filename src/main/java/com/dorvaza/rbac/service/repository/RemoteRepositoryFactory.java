/*
 * Remote counterpart of RepositoryFactory, giving clients the server's roles, users and permission
 * repository.
 */
package com.dorvaza.rbac.service.repository;

import com.dorvaza.rbac.RBACException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's roles and users, reached over RMI.
 */
public interface RemoteRepositoryFactory extends Remote {

    public List getRoles() throws RemoteException, RBACException;

    public List getUsers() throws RemoteException, RBACException;

    public RemoteAppPermissionRepository getAppPermissionRepository() throws RemoteException, RBACException;
}
