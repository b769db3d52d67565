package com.dorvaza.rbac;

/**
 * Failure reading or writing roles, users or application permissions.
 */
public class RBACException extends Exception {

    public RBACException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is not lost.
     */
    public RBACException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
