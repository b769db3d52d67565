package com.dorvaza.app.gclient.jdesktop.storage;

import com.dorvaza.app.Context;

/**
 * Utility class Common utilities for xml and istore storage 
 */

public class StorageUtil {
	

	/**
	 * Returns the URI where save the zip. The uri comes from the
	 * given property or null if not defined
	 */
	public static String getStorageURI(String repConf) {
		// The argument is the name of a property, not a URI; when the property is unset this
		// returns null.
		return Context.getProperty(repConf);
	}
	

}
