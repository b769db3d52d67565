package com.dorvaza.rbac.api;

/**
 * A user; its id is its login.
 */
public interface User extends Participant {
}
