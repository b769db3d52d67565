package com.dorvaza.rbac.repository.api;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;

import java.util.List;

/**
 * Where the application permissions of the roles are kept.
 */
public interface AppPermissionRepository {

    /**
     * Returns the {@link com.dorvaza.rbac.app.permissions.AppPermission}s of a role on the
     * operations of a product's component; operations the role has no permission on are
     * undefined.
     */
    public List read(String roleName, String product, String component) throws RBACException;

    /**
     * Replaces the permissions of a role on a product's component; null clears them.
     */
    public void save(String roleName, List permissions, String product, String component) throws RBACException;

    /**
     * Returns the access of a role to one operation: 0 denied, 1 allowed, 2 undefined.
     */
    public int getAccess(String roleName, AppOperation operation) throws RBACException;
}
