/*
 * Session given to each client of RBACService, passing the role list and the exported permission
 * repository through to it.
 */
package com.dorvaza.rbac.service;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.service.repository.RemoteAppPermissionRepository;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class AppPermAdminSessionImpl extends SessionImpl implements AppPermAdminSession {

    private RBACService service;

    public AppPermAdminSessionImpl(ClientImpl client, RBACService service) throws RemoteException {
        super(client);
        this.service = service;
    }

    public List roleList() throws RBACException {
        // Copied into a fresh ArrayList, so the caller gets its own list and not the one returned
        // by the service.
        return new ArrayList(service.getRoles());
    }

    public RemoteAppPermissionRepository getAppPermissionRepository() throws RBACException {
        RemoteAppPermissionRepository repository = service.getRemoteAppPermissionRepository();
        // The service returns null when export failed; the client gets an RBACException with a
        // message instead of a null stub.
        if (repository == null) {
            throw new RBACException("The application permissions repository is not available");
        }
        return repository;
    }
}
