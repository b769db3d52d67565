/*
 * Class loader that answers class loading and single resource lookups by delegating straight to
 * the system class loader, ignoring any parent.
 */
package dorvaza.util.bundle;

import java.io.InputStream;
import java.net.URL;

class SystemClassLoader extends ClassLoader {

	@Override
	protected Class<?> loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		return findSystemClass(name);
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return getSystemResourceAsStream(name);
	}

	@Override
	public URL getResource(String name) {
		return getSystemResource(name);
	}
}
