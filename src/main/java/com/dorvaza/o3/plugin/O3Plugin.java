package com.dorvaza.o3.plugin;

/**
 * Lifecycle is init, then start, then stop; init must not build GUI.
 */
public interface O3Plugin {

	/**
	 * Initializes this plugins. At this point no GUI must be created.
	 * @param defaultProvider the provider name for reading.
	 * @param defaultResource the vendor specific location string for the 
	 * resource to be used as default input for this plugin.
	 * @param vm is a set of services provided by O3 App through the O3ViewModel
	 * to comunicate with itself.
	 */
	public void init(String defaultProvider, String defaultResource, O3ViewModel vm) throws O3PluginException;

	/**
	 * Starts this plugin, setting up the primary view for this plugin.
	 */
	public void start() throws O3PluginException;

	/**
	 * Stops this plugin. 
	 */
	public void stop() throws O3PluginException;

	/** Return a custom attribute value. If the attribute is not defined for this 
	 * plugin, returns null
	 * @param attributeName is the name of the custom attribute.
	 */
	public Object getAttribute(String attributeName);

}
