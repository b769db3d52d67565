package com.dorvaza.o3.plugin;

/**
 * Exception launched when a plugin extension fail.
 */
 public class O3VMEException extends O3PluginException {
 	/**
 	 * Raised by extensions; callers may catch it as an O3PluginException.
 	 */
 	public O3VMEException(String message) {
		 super(message);
	 }
}
