package com.dorvaza.o3.portal.api;

/**
 * Basic interface for a plugin model.
 *
 */
public interface PluginModel {

	/**
	 * Executes an abstract command regarding the implementation of the model.
	 * @param command The function to execute
	 * @return An abstract object regarding the function executed.
	 */
	public Object executeCommand(Object command);
	/**
	 * Retrieves an abstract object identifier for this plugin model.
	 */
	public Object getPluginId();
	/**
	 * Retrieves a basic attribute for this plugin model.
	 */
	public Object getAttribute(String id);

	/**
	 * Releases whatever the plugin model holds.
	 */
	public void close();
}
