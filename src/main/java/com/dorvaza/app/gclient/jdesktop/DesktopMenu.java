package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import dorvaza.util.app.program.Menu;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** this class describes the menu data for the container groups */
public class DesktopMenu extends Menu implements ChangeListener {
    private DesktopMenuModel menuModel;

    /** Creates a new instance of DesktopMenu */
    public DesktopMenu(GProgramFrame frame, DesktopMenuModel m) {
        super(frame);
        // initialize everything.
        menuModel = m;
        setText(UtilI18N.getString("container_groups"));
        setMnemonic('C');
        addMenuItems();
        // listen to the menu model
        menuModel.addChangeListener(this);
    }

    // this method adds all the menu items

    private void addMenuItems() {
        // now add all container group menus
        int menuCount = menuModel.getMenuCount();
        // only add the initial menu items if the number of menu items > 0
        if (menuCount > 0) {
            // now add the container group menu for the selected group
            Menu cgMenu = createContainerGroupMenu();
            if (cgMenu != null) {
                this.add(cgMenu);
                addSeparator();
            }
        } // if

        // Every group's action is listed after the selected group's submenu, including the
        // selected group itself.
        for (int i = 0; i < menuCount; i++) {
            this.add(menuModel.getMenuAction(i));
        } // for
    } // addMenuItems

    /**
     * creates and returns the container-group menu for the selected
     * container group
     */
    private Menu createContainerGroupMenu() {
        int selectedIndex = menuModel.getSelectedMenuIndex();
        // Also -1 when the active group is not in this model, since indexOf returns -1 then.
        if (selectedIndex < 0) {
            return null;
        } else {
            Menu containerGroupMenu = new Menu(getProgramFrame(),
                    menuModel.getMenuText(selectedIndex));
            // add the container group menu items
            DesktopMenuModel.ContainerMenuModel containerGroupMenuModel = menuModel.getMenuItemModel(selectedIndex);
            int containerGroupMenuCount = containerGroupMenuModel.getMenuItemCount();
            for (int i = 0; i < containerGroupMenuCount; i++) {
                containerGroupMenu.add(containerGroupMenuModel.getMenuItemAction(i));
            } // for
            return containerGroupMenu;
        } // if
    } // createContainerGroupMenu

    // ************************** ChangeListener implementation ************************** //
    /**
     * listens for changes to data in DesktopMenuModel
     */
    public void stateChanged(ChangeEvent event) {
        // all that needs to be done is to remove all the menu items and rebuild it
        removeAll();
        addMenuItems();
    } // stateChanged

} // DesktopMenu
