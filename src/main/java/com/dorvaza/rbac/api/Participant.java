package com.dorvaza.rbac.api;

import java.security.Principal;

/**
 * A role or a user: its identity and its display name.
 */
public interface Participant {

    /**
     * The identity is a java.security.Principal, so a participant can stand where principals are
     * expected.
     */
    public Principal getId();

    public String getName();
}
