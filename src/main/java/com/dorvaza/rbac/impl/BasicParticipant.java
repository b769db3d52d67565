package com.dorvaza.rbac.impl;

import com.dorvaza.rbac.api.Participant;

import java.io.Serializable;
import java.security.Principal;

/**
 * A participant identified by its name; participants of the same class and name are equal and
 * sort by name.
 */
public class BasicParticipant implements Participant, Principal, Serializable, Comparable {

    private String name;

    public BasicParticipant(String name) {
        this.name = name;
    }

    /** The participant is its own principal: both are known by the name. */
    public Principal getId() {
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        // Requires an exact class match, so a BasicRole and a BasicUser with the same name are not
        // equal.
        return obj != null && obj.getClass() == getClass()
            && String.valueOf(name).equals(String.valueOf(((BasicParticipant) obj).name));
    }

    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    public int compareTo(Object obj) {
        // Compares any two BasicParticipants, so a role and a user with the same name give 0 even
        // though they are unequal.
        return String.valueOf(name).compareTo(String.valueOf(((BasicParticipant) obj).name));
    }

    public String toString() {
        return name;
    }
}
