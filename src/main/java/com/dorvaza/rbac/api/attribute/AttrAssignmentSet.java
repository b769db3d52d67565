package com.dorvaza.rbac.api.attribute;

import java.io.Serializable;

/**
 * The attributes given to one role or user, by name.
 */
public interface AttrAssignmentSet extends Serializable {

    /** Returns the attribute of that name, or null. */
    public AttrAssignment getAttrAssignment(String name);
}
