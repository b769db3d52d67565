/*
 * Holds the string keys that identify the client's actions. Most are fully qualified class names
 * of action classes in this package, while the open and save entries are short plain names. As
 * interface constants they are implicitly public, static and final.
 */
package com.dorvaza.app.gclient.actions;

public interface GActions {

  String ABOUT_ACTION_NAME = "com.dorvaza.app.gclient.actions.GAboutAction";
  String INFO_ACTION_NAME = "com.dorvaza.app.gclient.actions.GInfoAction";
  String EXIT_ACTION_NAME = "com.dorvaza.app.gclient.actions.GExitAction";
  String NEW_ACTION_NAME = "com.dorvaza.app.gclient.actions.GNewAction";
  String LOGIN_ACTION_NAME = "com.dorvaza.app.gclient.actions.GLoginAction";
  String LOGOUT_ACTION_NAME = "com.dorvaza.app.gclient.actions.GLogoutAction";
  String CONNECT_OPTIONS_ACTION_NAME =
          "com.dorvaza.app.gclient.actions.ConnectOptionsAction";
  /**
   * Unlike the neighbouring keys, these three are bare names rather than class names.
   */
  String OPEN_ACTION_NAME = "open";
  String SAVE_ACTION_NAME = "save";
  String SAVE_AS_ACTION_NAME = "saveAs";
  String CASCADE_LAYOUT_ACTION_NAME =
          "com.dorvaza.app.gclient.actions.GCascadeLayoutAction";
  String TILE_HORIZONTAL_LAYOUT_ACTION_NAME =
          "com.dorvaza.app.gclient.actions.GTileHorizontalLayoutAction";
  String TILE_VERTICAL_LAYOUT_ACTION_NAME =
          "com.dorvaza.app.gclient.actions.GTileVerticalLayoutAction";
  /**
   * These two point into the dorvaza.util.app.program package rather than this one.
   */
  String NEXT_VIEW_ACTION_NAME = "dorvaza.util.app.program.NextViewAction";
  String PREVIOUS_VIEW_ACTION_NAME = "dorvaza.util.app.program.PreviousViewAction";

}
