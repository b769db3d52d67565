package com.dorvaza.rbac.repository.api;

import com.dorvaza.rbac.RBACException;

import java.util.List;

/**
 * Gives the roles and users of the organization and the repository of their application
 * permissions.
 */
public interface RepositoryFactory {

    /** @return the {@link com.dorvaza.rbac.api.Role}s */
    public List getRoles() throws RBACException;

    /** @return the {@link com.dorvaza.rbac.api.User}s */
    public List getUsers() throws RBACException;

    /**
     * The store that role permissions are read from, saved to and checked against.
     */
    public AppPermissionRepository getAppPermissionRepository() throws RBACException;
}
