package com.dorvaza.o3.plugin;

/**
 * Exception thrown when a plugin operation fails.
 */
public class O3PluginException extends Exception {
	/**
	 * Only a message is kept; no cause is chained.
	 */
	public O3PluginException(String message) {
		super(message);
	}
}
