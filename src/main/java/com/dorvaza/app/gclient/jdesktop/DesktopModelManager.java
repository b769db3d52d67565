/*
 * Resets, loads and saves the desktop held in a JProgramModel, and tells registered
 * DesktopPersistListeners about each step. Creating or loading a desktop first empties the model
 * of its container groups and applications, then installs an XmlModel under the desktop name.
 * Saving first notifies each application's type, then has the storage write the XmlModel.
 * Listeners live in one static EventListenerList shared by all callers, and each fire method walks
 * the array that list returns for the listener type.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.event.DesktopPersistEvent;
import com.dorvaza.app.gclient.jdesktop.event.DesktopPersistListener;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel;
import com.dorvaza.app.gclient.jdesktop.storage.DesktopStorage;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;

import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 *  This class provides a basis for persistent manipulation of models.
 */
public class DesktopModelManager {

    private static EventListenerList listeners = new EventListenerList();

    /* reset JProgramModel and create a default Container/ContainerGroup */
    public static void newModel(JProgramFrame frame, String fil, String title) {
        // With a null name no persist events fire. The model is still cleared and given an empty
        // XmlModel, plus a group named "default" holding one container with the given title.
        JProgramModel jpModel = frame.getJProgramModel();

        clearModel(jpModel);
        jpModel.setXmlModel(fil, new XmlModel());
        if (fil != null) {
            fireDesktopToOpen(fil);
        }

        ContainerGroup cg;
        Container c;

        cg = jpModel.createContainerGroup("default", null, null);
        jpModel.addContainerGroup(cg);

        c = jpModel.createContainer(title, null, null);
        cg.addContainer(c);
        
        frame.setActiveContainerGroup(cg);
        frame.setActiveContainer(c);
        // The user info's role is set to the desktop name, which is null for an unnamed desktop.
        frame.getUserInfo().setRol(fil);
        
        // desktopOpened fires only after the default group and container exist, so listeners see
        // the finished new model.
        if (fil != null) {
            fireDesktopOpened(jpModel, fil);
        }
        
    }

    /** Load the desktop stored under the given name */
    public static void openModel(JProgramModel jpModel, DesktopStorage storage,
                                 String fil)
                                    throws StorageException {
        // If storage.getDesktop throws, the model has already been cleared and desktopToOpen has
        // fired, but no new XmlModel is installed and desktopOpened does not fire for this call.
        clearModel(jpModel);
        fireDesktopToOpen(fil);
        jpModel.setXmlModel(fil, storage.getDesktop(fil));
        fireDesktopOpened(jpModel, fil);

    }

    /** Save the current desktop under its current name */
    public static void saveDesktop(JProgramModel jpModel, DesktopStorage storage)
                                throws StorageException {
        // Delegates with the model's current desktop name, which saveModel updates after each
        // successful write.
        saveModel(jpModel, storage, jpModel.getDesktopName());
    }

    /** Save the current desktop under the given name */
    public static void saveModel(JProgramModel jpModel, DesktopStorage storage,
                                 String fil)
                                    throws StorageException {
        Vector apps = jpModel.getApplications();

        // Each application's type gets savingDesktop before the XmlModel is handed to storage.
        for (Iterator it = apps.iterator(); it.hasNext(); ) {
            Application app = (Application)it.next();
            app.getApplicationType().savingDesktop(app);
        }

        storage.saveDesktop(fil, jpModel.getXmlModel());
        // The name is recorded and desktopSaved fires only after saveDesktop returns; a
        // StorageException leaves the old name in place and fires nothing.
        jpModel.setDesktopName(fil);
        fireDesktopSaved(jpModel, fil);
    }

    /**
     * Lazily resolved Class of DesktopPersistListener, the key under which listeners are added,
     * removed and looked up in the EventListenerList.
     */
    static Class classCache;

    public static void addDesktopPersistListener(DesktopPersistListener l) {
        listeners.add(classCache == null ? classCache = classForName("com.dorvaza.app.gclient.jdesktop.event.DesktopPersistListener") : classCache, l);
    }

    public static void removeDesktopPersistListener(DesktopPersistListener l) {
        listeners.remove(classCache == null ? classCache = classForName("com.dorvaza.app.gclient.jdesktop.event.DesktopPersistListener") : classCache, l);
    }

    protected static void fireDesktopToOpen(String fil) {

        EventListener[] ll = listeners
            .getListeners(classCache == null ? classCache = classForName("com.dorvaza.app.gclient.jdesktop.event.DesktopPersistListener") : classCache);

        // desktopToOpen events carry only the name, because the model is not loaded yet; the
        // opened and saved events also carry the model.
        DesktopPersistEvent dpe = new DesktopPersistEvent(fil);

        for (int i = 0; i < ll.length; i++) {
            ((DesktopPersistListener)ll[i]).desktopToOpen(dpe);
        }

    }

    protected static void fireDesktopOpened(JProgramModel jpModel, String fil) {

        EventListener[] ll = listeners
            .getListeners(classCache == null ? classCache = classForName("com.dorvaza.app.gclient.jdesktop.event.DesktopPersistListener") : classCache);

        DesktopPersistEvent dpe = new DesktopPersistEvent(fil, jpModel);

        for (int i = 0; i < ll.length; i++) {
            ((DesktopPersistListener)ll[i]).desktopOpened(dpe);
        }

    }

    protected static void fireDesktopSaved(JProgramModel jpModel, String fil) {

        EventListener[] ll = listeners
            .getListeners(classCache == null ? classCache = classForName("com.dorvaza.app.gclient.jdesktop.event.DesktopPersistListener") : classCache);

        DesktopPersistEvent dpe = new DesktopPersistEvent(fil, jpModel);

        for (int i = 0; i < ll.length; i++) {
            ((DesktopPersistListener)ll[i]).desktopSaved(dpe);
        }

    }

    /**
     * Walks the model's container group list and then its application list, passing each entry by
     * index to the model's matching remove method.
     */
    private static void clearModel(JProgramModel jpModel) {
        List cgList = jpModel.getContainerGroups();

        for (int i = 0; i < cgList.size(); i++) {
            jpModel.removeContainerGroup((ContainerGroup)cgList.get(i));
        }

        List aList = jpModel.getApplications();

        for (int i = 0; i < aList.size(); i++) {
            jpModel.removeApplication((Application)aList.get(i));
        }

    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
