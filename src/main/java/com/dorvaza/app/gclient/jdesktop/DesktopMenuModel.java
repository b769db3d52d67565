package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.actions.MenuProgramAction;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupListener;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/** this class encapsulates the data in the menu that contains the container-group
 * menu items. */
public class DesktopMenuModel {

    // the parent program frame
    private JProgramFrame programFrame;

    // the change listeners, the menu models and the container groups
    private EventListenerList listenerList;
    private Vector containerMenuModels;
    private Vector containerGroups;
    private MenuActionsHashtable menuActions;
    private ChangeEvent changeEvent;


    /** creates a new instance of DesktopMenuModel */
    public DesktopMenuModel(JProgramFrame programFrame) {
        listenerList = new EventListenerList();
        containerMenuModels = new Vector();
        containerGroups = new Vector();
        menuActions = new MenuActionsHashtable();
        changeEvent = new ChangeEvent(this);
        this.programFrame = programFrame;
    }

    /** adds the menu and the menu items of the given container group */
    public void addContainerGroup(ContainerGroup containerGroup) {
        // create the menu items model and add it to the standard vectors
        ContainerMenuModel containerMenuModel = new ContainerMenuModel(containerGroup);
        // The groups and menu-model vectors are kept index-aligned; every index-based getter
        // depends on that.
        containerGroups.add(containerGroup);
        containerMenuModels.add(containerMenuModel);
        // create the menu action for the container group.
        MenuProgramAction menuAction = new MenuProgramAction(
                programFrame.getGProgramFrame(),
                containerGroup);
        menuActions.putAction(containerGroup, menuAction);
        // add the container menu model as a container group listener
        containerGroup.addContainerGroupListener(containerMenuModel);
        fireChangeEvent();
    } // addContainerGroup

    /** removes the container's menu items with the given container group */
    public void removeContainerGroup(ContainerGroup containerGroup) {
        // A group not in the model gives -1 here and remove then throws
        // ArrayIndexOutOfBoundsException.
        int menuIndex = containerGroups.indexOf(containerGroup);
        // Removes the same index from both vectors to keep them aligned.
        containerGroups.remove(menuIndex); // remove the entire menu
        ContainerMenuModel containerMenuModel = (ContainerMenuModel) containerMenuModels.remove(menuIndex);
        menuActions.removeAction(containerGroup);
        // remove the container menu model as a container group listener
        containerGroup.removeContainerGroupListener(containerMenuModel);
        fireChangeEvent();
    }

    /** returns the menu index of the active container group or -1 if there is none */
    public int getSelectedMenuIndex() {
        ContainerGroup containerGroup = programFrame.getActiveContainerGroup();
        if (containerGroup == null) {
            return -1;
        } else {
            // Looked up on each call, so the selection follows the frame's active group rather
            // than stored state.
            return containerGroups.indexOf(containerGroup);
        } // if
    } // getSelectedMenuIndex

    /** returns the number of container group menus */
    public int getMenuCount() {
        return containerGroups.size();
    }

    /** returns the container group menu action at the given index */
    public MenuProgramAction getMenuAction(int index) {
        ContainerGroup containerGroup = (ContainerGroup) containerGroups.get(index);
        return menuActions.getAction(containerGroup);
    }

    /** returns the text for the menu at the given index */
    public String getMenuText(int index) {
        ContainerGroup containerGroup = (ContainerGroup) containerGroups.get(index);
        return containerGroup.getTitle();
    }

    /** returns the menu items model at the given index */
    public ContainerMenuModel getMenuItemModel(int index) {
        return (ContainerMenuModel) containerMenuModels.get(index);
    }

    // ************************ ChangeListener support ************************ //

    /** adds a change listener to this model */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /** removes a change listener from this model */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /** fires an event */
    protected void fireChangeEvent() {
        Object[] listeners = listenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ChangeListener) listeners[i]).stateChanged(changeEvent);
        } // for
    } // fireChangeEvent

    // **************************** ContainerMenuModel ****************************** //

    /** this class is the menu item model for a container group */
    public class ContainerMenuModel implements ContainerGroupListener {
        private ContainerGroup containerGroup;
        private int selectedIndex;

        public ContainerMenuModel(ContainerGroup containerGroup) {
            this.containerGroup = containerGroup;
        }

        /** returns the number of container menu items */
        public int getMenuItemCount() {
            // Each call copies the group's container vector, so counts and items reflect the
            // group's current order.
            return containerGroup.getContainers().size();
        }

        /** return the ProgramAction at the given index */
        public MenuProgramAction getMenuItemAction(int index) {
            Container container = (Container) containerGroup.getContainers().get(index);
            // Returns null for a container whose action was never registered through
            // containerAdded.
            return menuActions.getAction(container);
        } // getMenuItemAction

        /** sets the given index to be selected */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        // ************************* ContainerGroupListener implementation ************************** //

        /** called when a container is added to the container group */
        public void containerAdded(ContainerGroupEvent cgEvent) {
            // Actions are created only for containers added after this model listens; containers
            // already in the group are not given actions here.
            MenuProgramAction menuAction = new MenuProgramAction(
                    programFrame.getGProgramFrame(),
                    cgEvent.getContainer());
            menuActions.putAction(cgEvent.getContainer(), menuAction);
            fireChangeEvent();
        } // containerAdded

        /** called when a container is removed */
        public void containerRemoved(ContainerGroupEvent cgEvent) {
            menuActions.removeAction(cgEvent.getContainer());
            fireChangeEvent();
        } // containerRemoved

        /**
         * Moves need no action update; the menu reads container order from the group when it
         * rebuilds.
         */
        public void containerMoved(ContainerGroupEvent cgEvent) {
        } // containerMoved

    } // ContainerMenuModel

} // DesktopMenuModel
