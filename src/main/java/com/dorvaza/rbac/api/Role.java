package com.dorvaza.rbac.api;

/**
 * A role; application permissions are granted or denied to roles.
 */
public interface Role extends Participant {
}
