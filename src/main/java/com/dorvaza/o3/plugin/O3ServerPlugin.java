/*
 * Plugin that takes any command object and returns any result object.
 */
package com.dorvaza.o3.plugin;

public interface O3ServerPlugin extends O3Plugin {
	
	public Object executeCommand(Object command);
	
}
