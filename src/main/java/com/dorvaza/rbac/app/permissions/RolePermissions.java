package com.dorvaza.rbac.app.permissions;

import com.dorvaza.rbac.api.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A role with its list of {@link AppPermission}s, as the permission editors show it.
 */
public class RolePermissions implements Serializable {

    private Role role;
    private List permissions = new ArrayList();

    public RolePermissions(Role role) {
        this.role = role;
    }

    public Role getRole() {
        return role;
    }

    /**
     * Returns the held list itself, so changes made through it change this object.
     */
    public List getPermissions() {
        return permissions;
    }

    /**
     * Keeps the given list itself; null is stored too.
     */
    public void setPermissions(List permissions) {
        this.permissions = permissions;
    }
}
