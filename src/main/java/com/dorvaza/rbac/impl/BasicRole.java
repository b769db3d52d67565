package com.dorvaza.rbac.impl;

import com.dorvaza.rbac.api.Role;

/**
 * A role known by its name.
 */
public class BasicRole extends BasicParticipant implements Role {

    /** A role still without a name, as the permission editors create it. */
    public BasicRole() {
        // The name stays null, and unnamed roles are all equal to one another.
        this(null);
    }

    public BasicRole(String name) {
        super(name);
    }
}
