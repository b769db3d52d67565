package com.dorvaza.rbac.app.permissions;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.xsdtypes.AppPermissions;

/**
 * Lists the operations of one product's component that permissions can be set on. The provider
 * of a product is named by the property "rbac.provider.&lt;product&gt;".
 */
public interface AppPermissionsProvider {

    /**
     * Gives the operations that can carry permissions, not any role's access to them.
     */
    public AppPermissions getAppPermissions(String component) throws RBACException;
}
