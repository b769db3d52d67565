/*
 * Key lookup handed to O3ViewModelExtensionImpl.init for reaching shared objects.
 */
package com.dorvaza.o3.plugin;

public interface O3PluginExtensionContext
{
	public Object get(String key);
}
