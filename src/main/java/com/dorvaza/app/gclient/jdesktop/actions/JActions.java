/*
 * Shared constants for the desktop actions: name strings identifying the menu-level actions, and
 * one I18N bundle that the shorter constructors of the actions here pass to their superclass.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import dorvaza.util.I18N;

public class JActions {

    public static final String NEW_ACTION_NAME = "NewDesktopAction";
    public static final String OPEN_ACTION_NAME = "OpenDesktopAction";
    public static final String SAVE_ACTION_NAME = "SaveDesktopAction";
    public static final String SAVE_AS_ACTION_NAME = "SaveAsDesktopAction";
    public static final String DEFAULT_DESKTOP_ACTION_NAME = "DefaultDesktopAction";
    public static final String CONFIG_CONTAINERS_ACTION_NAME = "ConfigContainersAction";
    public static final String CONFIG_APPLICATIONS_ACTION_NAME = "ConfigApplicationsAction";
    public static final String SHOW_CONTAINER_TABS_ACTION_NAME = "ShowContainerTabsAction";
    public static final String SHOW_CONTAINER_GROUP_TABS_ACTION_NAME = "ShowContainerGroupTabsAction";

    /**
     * Public, static and not final. Reassigning it changes the bundle for every action built
     * afterwards through a constructor that uses it.
     */
    public static I18N i18n = new I18N("com.dorvaza.app.gclient.jdesktop.actions.msg.actionsBundle");
}
