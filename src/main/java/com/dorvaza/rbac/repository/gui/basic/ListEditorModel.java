package com.dorvaza.rbac.repository.gui.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Model of a {@link ListEditor}: the edited objects (elements), the selected one, and how an
 * object is shown, created, written and removed.
 */
public abstract class ListEditorModel {

    /** Fired when the elements were reloaded. */
    public static final String DATA_CHANGED_EVENT = "dataChanged";
    /** Fired when a new object was added and selected. */
    public static final String NEW_OBJECT_EVENT = "newObject";

    protected List elements = new ArrayList();
    protected Object selectedObject;

    private ExceptionManager exceptionManager;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * @param exceptionManager told of failures; with null they are shown in a message dialog
     */
    public ListEditorModel(ExceptionManager exceptionManager) {
        this.exceptionManager = exceptionManager;
    }

    /** Writes the selected object; false when it failed. */
    public abstract boolean writeObject();

    /** Removes the selected object; false when it failed. */
    public abstract boolean removeObject();

    /** What the list shows for the element at that index. */
    public abstract Object getObject(int index);

    /** A new object, made from the base object. */
    public abstract Object newObject(Object baseObject);

    /**
     * Number of elements, including ones added but not yet written.
     */
    public int getSize() {
        return elements.size();
    }

    public void select(int index) {
        // An index out of range, such as -1 for no row, clears the selection instead of throwing.
        selectedObject = (index < 0 || index >= elements.size()) ? null : elements.get(index);
    }

    public void addNewObject() {
        // The current selection is the base of the new object and may be null when nothing is
        // selected.
        Object obj = newObject(selectedObject);
        // The new object goes at the end and is selected before listeners are told, so they can
        // read it as the selection.
        elements.add(obj);
        selectedObject = obj;
        firePropertyChange(new PropertyChangeEvent(this, NEW_OBJECT_EVENT, null, obj));
    }

    /** Removes the selected object from the store and from the elements. */
    public boolean removeSelected() {
        // The store is asked only when something is selected; when it fails, the element stays
        // listed and selected.
        if (selectedObject == null || !removeObject()) {
            return false;
        }
        // Removes the first element equal to the selection.
        elements.remove(selectedObject);
        selectedObject = null;
        return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        changes.firePropertyChange(event);
    }

    public void exceptionOccurred(Exception e) {
        if (exceptionManager != null) {
            exceptionManager.exceptionOccurred(e);
        } else {
            // With no exception manager, the dialog opens without a parent window.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
