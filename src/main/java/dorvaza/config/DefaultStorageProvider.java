package dorvaza.config;

import java.util.Properties;

/**
 * A simpliest provider that handles requests for <code>Properties</code> (both
 * from files and the <code>Properties</code> argument).
 */
public class DefaultStorageProvider implements StorageProvider {

	/**
	 * Get storage for <code>Properties</code> (from file or from the argument).
	 * The argument <code>type</code> may be "FILE" or any type that is valid for 
	 * <code>PropertiesStorage</code> instances.
	 */
	public Storage getStorage(String type, Object source) {
		// With "FILE", the source must be a String file path.
		if (type.equals("FILE"))
			return new PropertiesStorage((String)source);
		// Any other type needs a Properties source, otherwise null is returned.
		return source instanceof Properties
				? new PropertiesStorage(type, (Properties)source)
				: null;
	}
}
