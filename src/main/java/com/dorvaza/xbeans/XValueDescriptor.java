package com.dorvaza.xbeans;

/**
 * A value offered by a control with the label it shows and an optional description.
 */
public class XValueDescriptor {
    private Object value;
    private String label;
    private String description;

    public XValueDescriptor(Object value, String label, String description) {
        this.value = value;
        this.label = label;
        this.description = description;
    }

    public Object getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String toString() {
        return label;
    }
}
