package com.dorvaza.o3.plugin;

import java.awt.Component;

/**
 * Plugin that also supplies Swing components for the main window.
 */
public interface O3BrowserPlugin extends O3Plugin {
	/**
	 * Retrieves a toolbar component with the buttons or controls needed to
	 * operate this O3BrowserPlugin.
	 */
	public Component getToolBar();

	/**
	 * Retrieves a main component with the view results for this plugin.
	 */
	public Component getMainComponent();

	/**
	 * This is the name of the attribute that refers to the percentage of screen
	 * from the x-axis of the main screen where this plugin main panel should appear.
	 */
	public static final String X_VIEW_PERCENT_ATTR_NAME = "xViewPercent";
	/**
	 * This is the name of the attribute that refers to the percentage of screen
	 * from the y-axis of the main screen where this plugin main panel should appear.
	 */
	public static final String Y_VIEW_PERCENT_ATTR_NAME = "yViewPercent";

}
