/*
 * Stores attribute strings by name in a HashMap and, on lookup, wraps a found value in a small
 * read-only AttrAssignment.
 */
package com.dorvaza.rbac.impl;

import com.dorvaza.rbac.api.attribute.AttrAssignment;
import com.dorvaza.rbac.api.attribute.AttrAssignmentSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of one participant, held as name and string value.
 */
public class BasicAttrAssignmentSet implements AttrAssignmentSet {

    private Map values = new HashMap();

    public void setValue(String name, String value) {
        values.put(name, value);
    }

    public AttrAssignment getAttrAssignment(final String name) {
        final Object value = values.get(name);
        // A name that was never set and a name set to null look the same: both return null.
        if (value == null) {
            return null;
        }
        return new AttrAssignment() {
            public String getName() {
                return name;
            }
            public Object getValue() {
                return value;
            }
        };
    }
}
