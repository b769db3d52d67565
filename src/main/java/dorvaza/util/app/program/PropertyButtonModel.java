/*
 * Keeps a Swing button's selected state equal to whether one named property of a PropertyChange
 * source holds a fixed value. setPropertyChange registers the model as a listener on the source
 * and reads the current value once, through a FieldAccess, to set the first selection. After that,
 * propertyChange updates the selection from each matching event's new value. With no source the
 * button is disabled.
 */
package dorvaza.util.app.program;

import dorvaza.util.PropertyChange;
import dorvaza.util.reflect.FieldAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultButtonModel;

public class PropertyButtonModel extends DefaultButtonModel implements PropertyChangeListener {
    protected PropertyChange pChange;
    protected String propertyName;
    protected Object pValue;
    protected FieldAccess fAccess = null;

    public PropertyButtonModel(PropertyChange change, String propertyName, Object value) {
        this.propertyName = propertyName;
        this.pValue = value;
        setPropertyChange(change);
    }

    /**
     * Unregisters from the previous source first, so the old source stops driving this model.
     */
    public void setPropertyChange(PropertyChange change) {
        if (this.pChange != null) {
            this.pChange.removePropertyChangeListener(this);
        }
        this.pChange = change;
        if (change != null) {
            change.addPropertyChangeListener(this);
            setEnabled(true);
            getFieldAccess();
            super.setSelected(pValue.equals(fAccess.getValue()));
        } else {
            setEnabled(false);
        }

    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(propertyName)) {
            super.setSelected(pValue.equals(evt.getNewValue()));
        }
    }

    protected FieldAccess getFieldAccess() {
        // Reuses the existing accessor and rebinds it to the current source, so changing sources
        // keeps the same property name.
        if (fAccess != null) {
            fAccess.setObject(pChange);
            return fAccess;
        }
        if (pChange != null) {
            fAccess = new FieldAccess(pChange, propertyName);
        }
        return fAccess;
    }
}
