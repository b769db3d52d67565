package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupListener;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.SwingPropertyChangeSupport;

/** This class maintains a list of containers which may be used for constructing a menu */
public class ContainerGroup {
    public static final String TITLE_PROPERTY = "title";
    public static final String ICON_PROPERTY = "icon";
    public static final String DESCRIPTION_PROPERTY = "description";

    private XmlContainerGroup spec;
    private Vector containers = new Vector();
    private SwingPropertyChangeSupport propertyChangeSupport;
    private EventListenerList listenerList = new EventListenerList();

    /** constructs a simple ContainerGroup */
    ContainerGroup(String title, String description, int id, String icon) {
        spec = new XmlContainerGroup();
        spec.setId(id);
        setTitle(title);
        setDescription(description);
        setIcon(icon);
    }

    /** constructs a ContainerGroup from a XmlContainerGroup spec */
    ContainerGroup(XmlContainerGroup spec) {
        setSpec(spec);
    }

    /** returns the Xml specification of the container group */
    public XmlContainerGroup getSpec() {
        return spec;
    }

    /** sets the Xml specification of the container group */
    public void setSpec(XmlContainerGroup spec) {
        this.spec = spec;
    }

    /** loads container objects references in the container group */
    void loadContainers(JProgramModel programModel) {
        int size = spec.getXmlContainerCount();
        for (int i = 0; i < size; i++) {
            XmlContainer xmlCon = spec.getXmlContainer(i);
            // Groups whose spec lists the same id twice get only the first container.
            if (getContainer(xmlCon.getId()) == null) {
                Container container = new Container(xmlCon);
                containers.add(container);
                // The added event fires before the container's applications are loaded, so
                // listeners see an empty container at that moment.
                fireContainerAdded(container);
                // load the references applications
                container.loadApplications(programModel);
            }
        } // for
    }

    /** adds a container to the container group */
    public void addContainer(Container container) {
        if (!containers.contains(container)) {
            containers.add(container);
            spec.addXmlContainer(container.getSpec());
            fireContainerAdded(container);
        } // if
    } // addContainer

    /** shifts a container in the container group list by the given offset */
    public void shiftContainer(Container container, int move) {
        // A zero offset returns early, so no remove-and-reinsert occurs.
        if (move == 0) {
            return;
        }
        if (containers.contains(container)) {
            int pos = containers.indexOf(container);
            // The vector and the spec are kept at the same indices; both are removed at pos so the
            // later insert indices line up.
            containers.remove(pos);
            spec.removeXmlContainer(pos);
            // Offsets past either end are clamped: e.g. with 3 containers, moving index 0 by -5
            // yields 0, and moving index 1 by +5 appends at the end.
            pos = pos + move;
            // keep the container in the list when shifted before the first position
            if (pos < 0) {
                pos = 0;
            }
            // After the removal size is one smaller, so pos equal to size means append; the second
            // test handles that case.
            if (pos < containers.size() && pos >= 0) {
                containers.insertElementAt(container, pos);
                spec.addXmlContainer(pos, container.getSpec());
            } // if
            if (pos >= containers.size()) {
                containers.add(container);
                spec.addXmlContainer(container.getSpec());
            } // if
        } // if
    }

    /** moves the given container in the container group list. a value of
     * <code>true</code> means move the container up and <code>false</code> means
     * move it down */
    public void moveContainer(Container container, boolean up) {
        if (containers.contains(container)) {
            shiftContainer(container, up ? -1 : 1);
            // The direction is 0 for up and 1 for down; it is sent even when the container was
            // already at that end.
            fireContainerMoved(container, (up ? ContainerGroupEvent.MOVE_LEFT : ContainerGroupEvent.MOVE_RIGTH));
        }
    }

    /** returns a vector of containers with this group */
    public Vector getContainers() {
        return (Vector) containers.clone();
    }

    /** returns the Container with the given id or null otherwise */
    public Container getContainer(int containerId) {
        for (int i = 0; i < containers.size(); i++) {
            Container container = (Container) containers.get(i);
            if (container.getId() == containerId) {
                return container;
            }
        }
        return null;
    }

    /** returns the Container at the given index */
    public Container getContainerAt(int index) {
        return (Container) containers.get(index);
    }

    /** removes a container from the ContainerGroup*/
    public boolean removeContainer(Container container) {
        // check if we can remove the container
        if (container == null || containers.size() <= 1 || !containers.contains(container)) {
            return false;
        }
        // first remove all of the container's applications
        List apps = container.getApplications();
        for (int i = 0; i < apps.size(); i++) {
            container.removeApplication((Application) apps.get(i));
        }
        // now remove the container from the group
        containers.remove(container);
        spec.removeXmlContainer(container.getSpec());
        fireContainerRemoved(container);
        return true;
    }

    // ************************ Properties ********************* //
    public int getId() {
        return spec.getId();
    }

    public String getTitle() {
        return spec.getTitle();
    }

    public void setTitle(String title) {
        // Unlike description and icon, a null title is rejected rather than defaulted to the empty
        // string.
        if (title == null) {
            throw new NullPointerException();
        }
        String oldTitle = spec.getTitle();
        spec.setTitle(title);
        firePropertyChange(TITLE_PROPERTY, oldTitle, title);
    }

    public String getDescription() {
        return spec.getDescription();
    }

    public void setDescription(String description) {
        String oldDescription = spec.getDescription();
        if (description == null) {
            description = "";
        }
        spec.setDescription(description);
        firePropertyChange(DESCRIPTION_PROPERTY, oldDescription, description);
    }

    public String getIcon() {
        return spec.getIcon();
    }

    public void setIcon(String icon) {
        String oldIcon = spec.getIcon();
        if (icon == null) {
            icon = "";
        }
        spec.setIcon(icon);
        firePropertyChange(ICON_PROPERTY, oldIcon, icon);
    }

    // ********************** PropertyChange support ********************** //

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new SwingPropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    // ************************ ContainerGroupListener support ************************* //

    /** adds a container group listener to this group */
    public void addContainerGroupListener(ContainerGroupListener l) {
        listenerList.add(ContainerGroupListener.class, l);
    }

    /** removes a container group listener from this group */
    public void removeContainerGroupListener(ContainerGroupListener l) {
        listenerList.remove(ContainerGroupListener.class, l);
    }

    /** fires an event */
    protected void fireContainerMoved(Container container, int direction) {
        Object[] listeners = listenerList.getListeners(ContainerGroupListener.class);
        ContainerGroupEvent event = new ContainerGroupEvent(this,
                ContainerGroupEvent.MOVE_CONTAINER, container);
        event.setDirection(direction);
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerGroupListener) listeners[i]).containerMoved(event);
        } // for
    } // fireContainerMoved

    /** fires an event */
    protected void fireContainerAdded(Container container) {
        Object[] listeners = listenerList.getListeners(ContainerGroupListener.class);
        ContainerGroupEvent event = new ContainerGroupEvent(this,
                ContainerGroupEvent.ADD_CONTAINER, container);
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerGroupListener) listeners[i]).containerAdded(event);
        } // for
    } // fireContainerAdded

    /** fires an event */
    protected void fireContainerRemoved(Container container) {
        Object[] listeners = listenerList.getListeners(ContainerGroupListener.class);
        ContainerGroupEvent event = new ContainerGroupEvent(this,
                ContainerGroupEvent.REMOVE_CONTAINER, container);
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerGroupListener) listeners[i]).containerRemoved(event);
        } // for
    } // fireContainerRemoved

    /** returns the number of containers in this group */
    public int getSize() {
        return containers.size();
    }


} // ContainerGroup
