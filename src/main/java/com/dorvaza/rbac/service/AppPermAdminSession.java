package com.dorvaza.rbac.service;

import com.dorvaza.cs.Session;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.service.repository.RemoteAppPermissionRepository;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Session of the permission editors with the {@link RBACService}.
 */
public interface AppPermAdminSession extends Session {

    /** @return the roles of the organization */
    public List roleList() throws RemoteException, RBACException;

    /**
     * Throws an RBACException, never returns null, when the server can't export the repository.
     */
    public RemoteAppPermissionRepository getAppPermissionRepository() throws RemoteException, RBACException;
}
