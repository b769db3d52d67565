package com.dorvaza.rbac.app.permissions;

import java.io.Serializable;

/**
 * The user a permission is checked for, with the roles the user holds.
 */
public class AppPermSession implements Serializable {

    private String userLogin;
    private String[] roles;

    public AppPermSession(String userLogin, String[] roles) {
        this.userLogin = userLogin;
        // A null roles array becomes empty, so getRoles never returns null and callers can loop
        // without checking.
        this.roles = (roles == null) ? new String[0] : roles;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String[] getRoles() {
        return roles;
    }
}
