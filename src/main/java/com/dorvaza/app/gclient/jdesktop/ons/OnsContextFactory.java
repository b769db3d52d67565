package com.dorvaza.app.gclient.jdesktop.ons;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

/**
 * A factory for {@link OnsContext} objects.
 * 
 */
public class OnsContextFactory {
	/**
	 * Property which identifies the name of the class to use for the context
	 * implementation. If not set, then
	 * {@link OnsContextFactory#defaultImplClassName} is used.
	 */
	public static final String CONTEXT_IMPL_PROPERTY = "ons.context.impl";

	/**
	 * A default name for the class to use as the implementation of an
	 * {@link OnsContext} object.
	 */
	final static private String defaultImplClassName = "com.dorvaza.app.gclient.jdesktop.ons.impl.OnsContextImpl";

	/**
	 * Create a new OnsContext object. Check the property setting for the name
	 * of the class to instantiate (property name is
	 * {@link OnsContextFactory#CONTEXT_IMPL_PROPERTY}). If not set, then use
	 * {@link OnsContextFactory#defaultImplClassName}.
	 * 
	 * @throws OnsException
	 */
	public static OnsContext newContext(IEnv env, JProgramModel model) throws OnsException {

		// The property value overrides the built-in implementation class name.
		String implClassName = env.getProperty(CONTEXT_IMPL_PROPERTY, defaultImplClassName);
		try {
			Class implClass = Class.forName(implClassName);
			// The class needs a public no-argument constructor, and it must implement OnsContext
			// or the cast fails.
			OnsContext context = (OnsContext)implClass.newInstance();
			// The model is set before the context is handed back, so callers never see a context
			// without a model.
			context.setJProgramModel(model);
			return context;
		} catch (Exception ex) {
			// Any failure, including a bad cast or a missing class, is wrapped in OnsException
			// with the class name.
			log.debug(ex);
			throw new OnsException(
					"Unable to instantiate the implmentation of the OnsContext, class: "
							+ implClassName + ". Error: " + ex, ex);
		}
	}

	// ILog support
	static private ILog log = ILogFactory.getILog(OnsContextFactory.classCache != null ? OnsContextFactory.classCache
			: (OnsContextFactory.classCache = loadClass("com.dorvaza.app.gclient.jdesktop.ons.OnsContextFactory")));

	/**
	 * Caches the Class used to name the logger; it is filled while the static logger is
	 * initialised.
	 */
	static Class classCache;

	/**
	 * Converts a checked lookup failure into an error so it can be used inside a static
	 * initialiser.
	 */
	static Class loadClass(String name) {

		Class cls;

		try {
			cls = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return cls;
	}
}
