package com.dorvaza.rbac.app.permissions;

import java.io.Serializable;

/**
 * The access a role has to an application operation: {@link #DENIED}, {@link #ALLOWED} or
 * {@link #UNDEFINED}.
 */
public class AppPermission implements Serializable {

    /**
     * These are the codes AppPermissionRepository.getAccess returns and AppPermissionManager
     * compares against, so change them together.
     */
    public static final int DENIED = 0;
    public static final int ALLOWED = 1;
    public static final int UNDEFINED = 2;

    private AppOperation appOperation;
    private int access;

    /**
     * The access value is not checked; any int is stored as given.
     */
    public AppPermission(AppOperation appOperation, int access) {
        this.appOperation = appOperation;
        this.access = access;
    }

    public AppOperation getAppOperation() {
        return appOperation;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }
}
