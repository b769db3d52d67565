/*
 * Shows each ContainerGroup as a tab in a scrolling strip at the bottom, with the group's title,
 * icon and description as the tab's title, icon and tool tip. Each tab's page is a thin
 * placeholder holding its group, and componentsByGroup maps the group to that placeholder so tabs
 * can be found by group. The pane listens to every added group to refresh its tab, and a custom
 * selection model fires a "tabbedSwitch" property change carrying the old and new groups on each
 * selection change.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Tabbed whas a flat version for program containers groups
 *
 */
public class TabbedContainerGroups extends JTabbedPane implements PropertyChangeListener {
    /**
     * Filled by addTab and emptied by removeTab; setSelectedTab, removeTab and propertyChange turn
     * a group into a tab index through this map and indexOfComponent.
     */
    private Hashtable componentsByGroup;
    
    public static final String TABBED_PROPERTY_CHANGE = "tabbedSwitch";
    
    public TabbedContainerGroups() {
        super(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        componentsByGroup = new Hashtable();
        // With this model every selection change, including those JTabbedPane makes itself, fires
        // TABBED_PROPERTY_CHANGE.
        this.setModel(new ContainerGroupSingleSelectionModel());
        this.setPreferredSize(new Dimension(1,25));
        this.setFont(new Font("SansSerif",Font.PLAIN,11));
    }
    
    /**
     * Expects the page at i to be a NullJComponent, as addTab(ContainerGroup) adds.
     */
    public ContainerGroup getTab(int i) {
        NullJComponent c = (NullJComponent)getComponentAt(i);
        if (c != null) {
            return c.getContainerGroup();
        }
        return null;
    }
    
    public void addTab(ContainerGroup group) {
        String     title = group.getTitle();
        ImageIcon  icon = new ImageIcon(group.getIcon());
        NullJComponent component = new NullJComponent(group);
        String     tip = group.getDescription();
        
        // A null or blank description falls back to the localized "noDescription" text, so every
        // tab gets a tool tip.
        if (tip == null || tip.trim().equals("")) {
            tip = UtilI18N.getString("noDescription");
        }
        componentsByGroup.put(group, component);
        
        addTab(title, icon, component, tip);
        
        //Ponerse a la escucha de cambios en el grupo para poder cambiar
        //los datos a mostrar
        group.addPropertyChangeListener(this);
    }
    
    public void setSelectedTab(ContainerGroup group) {
        int index = -1;
        // A null group, or one with no tab, leaves index at -1, which clears the selection.
        if (group != null) {
            Component c = (Component)componentsByGroup.get(group);
            index = indexOfComponent(c);
        }
        setSelectedIndex(index);
    }
    
    public void removeTab(ContainerGroup group) {
        Component    c = (Component)componentsByGroup.remove(group);
        //Aprovechar y solo resetear a cero la seleccion si
        //coincide con el grupo eliminado, y seleccionar
        //el index anterior
        int      activeIndex = getSelectedIndex();
        ContainerGroup activeGroup = (activeIndex >= 0) ? getTab(activeIndex) : null;
        int      index = -1;
        if (c != null) {
            index = this.indexOfComponent(c);
            remove(c);
        }
        group.removePropertyChangeListener(this);
        if (getTabCount() > 0) {
            if (index == activeIndex) {
                // Clearing first forces a real change, since the model returns early on an
                // unchanged index. Example: tabs A, B, C with B selected (1); removing B gives
                // index 1 equal to activeIndex, so the selection goes to -1 and then to 0 (A),
                // firing "tabbedSwitch". Removing C instead reselects B by group.
                setSelectedIndex(-1);
                setSelectedIndex((index>0)?(index-1):0);
            }
            else {
                setSelectedTab(activeGroup);
            }
        }
    }
    
    /**
     * Refreshes only the tab of the group that fired; other property names are ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
        Object source = e.getSource();
        int    index;
        if (source instanceof ContainerGroup) {
            ContainerGroup group = (ContainerGroup)source;
            Component c = (Component)componentsByGroup.get(group);
            index = indexOfComponent(c);
            String n = e.getPropertyName();
            if ("title".equals(n)) {
                setTitleAt(index,group.getTitle());
            }
            else if ("icon".equals(n)) {
                setIconAt(index,new ImageIcon(group.getIcon()));
            }
            else if ("description".equals(n)) {
                // Same blank fallback as addTab, so clearing a description restores the default
                // tool tip.
                String tip = group.getDescription();
                if (tip == null || tip.trim().equals("")) {
                    tip = UtilI18N.getString("noDescription");
                    setToolTipTextAt(index, tip);
                }
                else {
                    setToolTipTextAt(index,group.getDescription());
                }
            }
        }
    }
    
    /**
     * Tab page carrying its group; it reports a width of Integer.MAX_VALUE and a height of 3 as
     * its preferred size and also as its size.
     */
    private class NullJComponent extends JComponent {
        private ContainerGroup group;
        
        public NullJComponent(ContainerGroup group) {
            this.group = group;
        }
        
        public Dimension getPreferredSize() {
            return new Dimension(Integer.MAX_VALUE, 3);
        }
        
        public Dimension getSize() {
            return this.getPreferredSize();
        }

        public ContainerGroup getContainerGroup() {
            return group;
        }
        
    }
    
    private class ContainerGroupSingleSelectionModel extends DefaultSingleSelectionModel {
        
        public void setSelectedIndex(int index) {
            int sIndex = getSelectedIndex();
            
            // Selecting the already selected index fires no event.
            if (sIndex == index) {
                return;
            }
            
            ContainerGroup oldGroup = null;
            ContainerGroup newGroup = null;
            
            // JTabbedPane.removeTabAt now drops the page before it moves the selection.
            if (sIndex >= 0 && sIndex < getTabCount()) {
                oldGroup = ((TabbedContainerGroups.NullJComponent)getComponentAt(sIndex)).getContainerGroup();
            }
            if (index >= 0) {
                newGroup = ((TabbedContainerGroups.NullJComponent)getComponentAt(index)).getContainerGroup();
            }
            super.setSelectedIndex(index);
            
            // Fired after the model has changed, so listeners see the new selection; either group
            // is null when no tab was involved on that side.
            firePropertyChangeFor(TabbedContainerGroups.this, TABBED_PROPERTY_CHANGE, oldGroup, newGroup);
        }
    }
    
    /**
     * Fires on the given pane, so listeners registered on that TabbedContainerGroups receive the
     * event.
     */
    static void firePropertyChangeFor(TabbedContainerGroups tacg, String propertyName,Object oldValue,Object newValue) {
        tacg.firePropertyChange(propertyName, oldValue, newValue);
    }
    
}
