/*
 * Keeps the data for one desktop form: an XmlContainer spec that holds the persisted id, title,
 * description, icon and template, a Template that records the ids of its applications, and the
 * list of Application objects themselves. Property setters write into the spec and report old and
 * new values to property change listeners. Adding or removing an application updates both the list
 * and the template, then notifies container listeners. A container built from a spec starts with
 * no application objects until loadApplications resolves the template's ids through a
 * JProgramModel.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.jdesktop.event.ContainerEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerListener;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.NullTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.Template;
import com.dorvaza.app.gclient.jdesktop.templates.TemplateFactory;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplateImpl;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.SwingPropertyChangeSupport;

/** This class contains all the data needed for creating a Desktop form: its
 * Xml specification, its template and its applications */
public class Container {
    /**
     * These names are the property names carried by the change events that the setters below fire.
     */
    public static final String TITLE_PROPERTY = "title";
    public static final String ICON_PROPERTY = "icon";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String TEMPLATE_PROPERTY = "template";

    private EventListenerList listeners = new EventListenerList();
    private XmlContainer spec;
    private Template template;
    /**
     * Holds Application objects; setTemplate copies their ids, in this order, into a newly set
     * template.
     */
    private Vector applications = new Vector();
    private SwingPropertyChangeSupport propertyChangeSupport;

    /**
     * default layout is set to xy
     */
    public final static String PROPERTY_INITIAL_TEMPLATE = "jdesktop.initialLayout";
    public final static String LAYOUT_NULL_NAME = "null";
    public final static String LAYOUT_XY_NAME = "xy";
    public final static String LAYOUT_COLUMN_NAME = "column";

    /**
     * Numeric codes for the layouts; getLayoutName maps each one to its matching name constant
     * above.
     */
    public final static int LAYOUT_NULL = 0;
    public final static int LAYOUT_XY = 1;
    public final static int LAYOUT_COLUMN = 2;

    /** constructs a container with the given arguments */
    public Container(String title, String description, int id, String icon) {
        // The spec must exist before the setters run, because each setter reads and writes it; no
        // property listeners can be registered yet, so these calls fire nothing.
        spec = new XmlContainer();
        spec.setId(id);
        setTitle(title);
        setDescription(description);
        setIcon(icon);
        // The template field is still null here, so setTemplate always accepts this template, and
        // with no applications it leaves the template empty.
        Template template = createDefaultTemplate();
        setTemplate(template);
    }

    /** constructs a container with the given XmlContainer */
    public Container(XmlContainer spec) {
        // The application list stays empty until loadApplications is called.
        setSpec(spec);
    }

    /** returns the Xml specification of this container */
    public XmlContainer getSpec() {
        return spec;
    }

    /** sets the Xml specification of this container */
    public void setSpec(XmlContainer spec) {
        this.spec = spec;
        // The template is rebuilt from the spec's stored template, so it carries the application
        // ids saved with that spec.
        template = TemplateFactory.createTemplate(spec.getXmlTemplate());
    }

    /** loads all the references application object */
    void loadApplications(JProgramModel programModel) {
        // Ids that the program model cannot resolve are skipped, so those ids stay in the template
        // but get no Application object. The template is not updated here because the ids came
        // from it.
        int[] appIds = template.getApplications();
        for (int i = 0; i < appIds.length; i++) {
            Application app = programModel.getApplication(appIds[i]);
            if (app != null) {
                applications.add(app);
                fireApplicationAdded(app);
            }
        }
    }

    /** returns the template of this container */
    public Template getTemplate() {
        return template;
    }

    /** sets the layout of this container */
    public void setTemplate(Template newTemplate) {
        Template oldTemplate = template;
        // A null template or the current one leaves everything unchanged and fires no event.
        if (newTemplate != null && newTemplate != oldTemplate) {
            template = newTemplate;
            // first remove any ids from the template
            int[] appIds = newTemplate.getApplications();
            for (int i = 0; i < appIds.length; i++) {
                newTemplate.removeApplication(appIds[i]);
            } // for.
            // set the new template
            spec.setXmlTemplate(newTemplate.getSpec());
            for (int i = 0; i < applications.size(); i++) {
                int appId = ((Application) applications.get(i)).getId();
                newTemplate.addApplication(appId);
            } // for
            firePropertyChange(TEMPLATE_PROPERTY, oldTemplate, newTemplate);
        } // if
    }

    /** add an application to this container */
    public void addApplication(Application app) {
        // Membership is tested with equals, so adding an application already present does nothing
        // and fires no event.
        if (!(applications.contains(app))) {
            applications.add(app);
            template.addApplication(app.getId());
            fireApplicationAdded(app);
        }
    }

    /** returns all applications of this container */
    public Vector getApplications() {
        // The returned copy can be changed by the caller without changing this container's list.
        return (Vector) applications.clone();
    }

    /** returns the application with the given id or null if not found */
    public Application getApplication(int appId) {
        for (int i = 0; i < applications.size(); i++) {
            Application app = (Application) applications.get(i);
            if (app.getId() == appId) {
                return app;
            } // if
        } // for
        return null;
    }

    /** returns the application at the given index */
    public Application getApplicationAt(int index) {
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
        return (Application) applications.get(index);
    }

    /** removes the given application from this container */
    public boolean removeApplication(Application app) {
        // The template is touched only if the application was in the list. True is returned and an
        // event fired only when both removals succeed.
        if (applications.remove(app) && template.removeApplication(app.getId())) {
            fireApplicationRemoved(app);
            return true;
        }
        return false;
    }

    // ******************** Properties ******************** //
    public int getId() {
        return spec.getId();
    }

    public String getTitle() {
        return spec.getTitle();
    }

    public void setTitle(String title) {
        String oldTitle = spec.getTitle();
        // A null title is ignored and fires no event, unlike description and icon, which turn null
        // into "".
        if (title != null) {
            spec.setTitle(title);
            firePropertyChange(TITLE_PROPERTY, oldTitle, title);
        }
    }

    public String getDescription() {
        return spec.getDescription();
    }

    public void setDescription(String description) {
        String oldDescription = spec.getDescription();
        // For example, clearing a description of "" with null stores "" again, and the change
        // support fires nothing because old and new values are equal.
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

    // ******************** PropertyChangeSupport ******************** //

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Without any registered listener the support object is never created, so events are
        // dropped.
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport == null) {
            // Created on first use with this container as the event source.
            propertyChangeSupport = new SwingPropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    // ******************** ContainerListener support ******************** //

    /** adds a container listener to this container */
    public void addContainerListener(ContainerListener l) {
        listeners.add(ContainerListener.class, l);
    }

    /** removes a container listener to this container */
    public void removeContainerListener(ContainerListener l) {
        listeners.remove(ContainerListener.class, l);
    }

    /** fires an event */
    protected void fireApplicationAdded(Application app) {
        // The listener array is taken before dispatch, and every listener receives the same event
        // object.
        Object[] allListeners = listeners.getListeners(ContainerListener.class);
        ContainerEvent event = new ContainerEvent(this, app);
        for (int i = 0; i < allListeners.length; i++) {
            ((ContainerListener) allListeners[i]).applicationAdded(event);
        } // for
    } // fireApplicationAdded

    /** fires an event */
    protected void fireApplicationRemoved(Application app) {
        Object[] allListeners = listeners.getListeners(ContainerListener.class);
        ContainerEvent event = new ContainerEvent(this, app);
        for (int i = 0; i < allListeners.length; i++) {
            ((ContainerListener) allListeners[i]).applicationRemoved(event);
        } // for
    } // fireApplicationRemoved

    /** create and return the default layout class */
    private Template createDefaultTemplate() {
        // The layout name comes from the context property, defaulting to "xy". The comparison is
        // case-sensitive, so "column" gives a ColumnTemplateImpl, while "Column" or "grid" throws,
        // and that exception escapes from the first constructor.
        String layout = Context.getProperty(PROPERTY_INITIAL_TEMPLATE, LAYOUT_XY_NAME);
        Template template;
        if (LAYOUT_NULL_NAME.equals(layout)) {
            template = new NullTemplateImpl();
        } else if (LAYOUT_XY_NAME.equals(layout)) {
            template = new XYTemplateImpl();
        } else if (LAYOUT_COLUMN_NAME.equals(layout)) {
            template = new ColumnTemplateImpl();
        } else {
            throw new IllegalArgumentException("Unknown layout: " + layout);
        }
        return template;
    } // createDefaultTemplate

    /**
     * returns the string names of the layouts
     */
    public static String getLayoutName(int layout) {
        // For example, 2 returns "column", while 3 or -1 throws IllegalArgumentException.
        switch (layout) {
            case LAYOUT_NULL:
                return LAYOUT_NULL_NAME;
            case LAYOUT_XY:
                return LAYOUT_XY_NAME;
            case LAYOUT_COLUMN:
                return LAYOUT_COLUMN_NAME;
            default:
                throw new IllegalArgumentException("Unknown layout: " + layout);
            } // switch
    }

} // Container
