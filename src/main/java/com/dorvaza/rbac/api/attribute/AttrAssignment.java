package com.dorvaza.rbac.api.attribute;

import java.io.Serializable;

/**
 * A named attribute value given to a role or a user.
 */
public interface AttrAssignment extends Serializable {

    public String getName();

    /**
     * Typed as Object, though BasicAttrAssignmentSet only stores Strings.
     */
    public Object getValue();
}
