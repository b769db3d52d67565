package com.dorvaza.xbeans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The value a control edits; a change is told as the property "value".
 */
public class XControlModel {
    protected Object value;
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        Object old = this.value;
        this.value = value;
        support.firePropertyChange("value", old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
}
