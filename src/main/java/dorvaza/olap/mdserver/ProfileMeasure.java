/*
 * Names one measure a cube profile makes available, with an id and a name that fire bean property
 * change events when set. The change support is transient, and addPropertyChangeListener recreates
 * it when it is missing. clone gives the copy its own change support, so listeners stay with the
 * original object. Equality is by name, against another ProfileMeasure or a String holding that
 * name.
 */
package dorvaza.olap.mdserver;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class ProfileMeasure implements Serializable, Cloneable {
    static final long serialVersionUID = 9007976215656286349L;
    private int id;
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        int old = this.id;
        this.id = id;
        firePropertyChange("id", new Integer(old),
            new Integer(id));
    }

    public synchronized void removePropertyChangeListener(
        PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener(
        PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue,
        Object newValue) {
        // After deserialization changeSupport is null until a listener is added, so events set
        // before then reach nobody.
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    public String getName() {
        return name;
    }

    public Object clone() throws CloneNotSupportedException {
        ProfileMeasure m = (ProfileMeasure) super.clone();
        m.changeSupport = new PropertyChangeSupport(m);

        return m;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ProfileMeasure) {
            return ((ProfileMeasure) obj).getName().equals(getName());
        } else if (obj instanceof String) {
            return ((String) obj).equals(getName());
        } else {
            return false;
        }
    }
}
