/*
 * Keeps a table from each Container or ContainerGroup to the MenuProgramAction shown for it in a
 * menu, and keeps each action in step with its source. Putting an entry registers this object as a
 * property change listener on the key, and removing one unregisters it. When a registered source
 * reports a "title", "icon" or "description" change, the matching action's text, icon or tool tip
 * is set from the source's current value.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.actions.MenuProgramAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.Action;

/**
 * MenuActions for MenuProgram works with the contained groups
 * 
 */
class MenuActionsHashtable implements PropertyChangeListener {
    /**
     * Keys are Container or ContainerGroup objects and values are actions; as a Hashtable it
     * rejects null keys and values with a NullPointerException.
     */
    protected Hashtable actions;
    
    public MenuActionsHashtable(int initialCapacity, float loadFactor) {
        actions = new Hashtable(initialCapacity, loadFactor);
    }
    
    public MenuActionsHashtable(int initialCapacity) {
        actions = new Hashtable(initialCapacity);
    }
    
    public MenuActionsHashtable() {
        actions = new Hashtable();
    }
    
    /**
     * Returns the action previously mapped to the container, or null; getAction casts stored
     * values to MenuProgramAction, so the action given here is expected to be one.
     */
    public MenuProgramAction putAction(Container container, Action action) {
        MenuProgramAction previous = (MenuProgramAction)actions.put(container, action);
        container.addPropertyChangeListener(this);
        return previous;
    }
    
    public MenuProgramAction putAction(ContainerGroup group, MenuProgramAction action) {
        MenuProgramAction previous = (MenuProgramAction)actions.put(group, action);
        group.addPropertyChangeListener(this);
        return previous;
    }
    
    public MenuProgramAction getAction(Container container) {
        return (MenuProgramAction)actions.get(container);
    }
    
    public MenuProgramAction getAction(ContainerGroup group) {
        return (MenuProgramAction)actions.get(group);
    }
    
    /**
     * Unregisters first so no later change from the group reaches this table; returns null when
     * the group had no action.
     */
    public MenuProgramAction removeAction(ContainerGroup group) {
        group.removePropertyChangeListener(this);
        return (MenuProgramAction)actions.remove(group);
    }
    
    public MenuProgramAction removeAction(Container container) {
        container.removePropertyChangeListener(this);
        return (MenuProgramAction)actions.remove(container);
    }
    
    public boolean containsKey(Container container) {
        return actions.containsKey(container);
    }
    
    public boolean containsKey(ContainerGroup group) {
        return actions.containsKey(group);
    }
    
    /**
     * Dispatches on the source type and then on the property name; other sources and names are
     * ignored. Example: a Container firing "icon" leads to action.setIcon(c.getIcon()).
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getSource() instanceof Container) {
            Container c = (Container)e.getSource();
            MenuProgramAction action = this.getAction(c);
            if ("title".equals(e.getPropertyName())) {
                action.setText(c.getTitle());
            }
            else if ("icon".equals(e.getPropertyName())) {
                action.setIcon(c.getIcon());
            }
            else if ("description".equals(e.getPropertyName())) {
                action.setToolTip(c.getDescription());
            }
        }
        else if (e.getSource() instanceof ContainerGroup) {
            ContainerGroup c = (ContainerGroup)e.getSource();
            MenuProgramAction action = this.getAction(c);
            if ("title".equals(e.getPropertyName())) {
                action.setText(c.getTitle());
            }
            else if ("icon".equals(e.getPropertyName())) {
                action.setIcon(c.getIcon());
            }
            else if ("description".equals(e.getPropertyName())) {
                action.setToolTip(c.getDescription());
            }
        }
    }
}
