/*
 * Chooses and creates the O3ServerConfig implementation. A lazily built singleton factory, which
 * may itself be a subclass named by o3server.config.factory.class, reads o3server.config.class. If
 * that property is empty it uses LocalO3ServerConfig; otherwise it loads the named class and tries
 * public constructors taking (ServerImpl, ServerRootConfig), then (ServerRootConfig), then no
 * arguments. The Class objects for these parameter types are resolved once and cached in static
 * fields.
 */
package dorvaza.olap.mdserver.config;

import com.dorvaza.app.Context;
import com.dorvaza.cs.server.ServerImpl;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.ServerRootConfig;
import dorvaza.olap.mdserver.config.local.LocalO3ServerConfig;
import dorvaza.util.log.Log;

import java.lang.reflect.Constructor;

public class O3ServerConfigFactory {

    /**
     * Set only inside the synchronized getInstance; if creation fails it stays null and the next
     * call tries again.
     */
    private static O3ServerConfigFactory instance = null;

    private static final String FACTORY_CLASS_KEY = "o3server.config.factory.class";

    private static final String CONFIG_CLASS_KEY = "o3server.config.class";

	/**
	 * Cached Class objects, resolved lazily through classForName.
	 */
	static Class localConfigClass;

	static Class serverImplClass;

	static Class serverRootConfigClass;

    /**
     * Devuelve una instancia del objeto O3ServerConfig acorde a la configuración.
     */
    public O3ServerConfig createO3ServerConfig(ServerImpl serverImpl, ServerRootConfig serverRootConfig) throws O3Exception {


        O3ServerConfig ret;
        String serverConfigClassName = Context.getProperty(CONFIG_CLASS_KEY);
        if ((serverConfigClassName == null) || (serverConfigClassName.trim().length() == 0)) {
		    // The default class is looked up here only to log its name; the instance is then
		    // created directly.
		    Log.notice("O3ServerConfig default class: " +
			    ((localConfigClass == null ?
		        (localConfigClass = classForName("dorvaza.olap.mdserver.config.local.LocalO3ServerConfig")) : localConfigClass)).getName());
            ret = new LocalO3ServerConfig(serverImpl, serverRootConfig);
        } else {
            Class serverConfigClass;
            try {
                serverConfigClass = Class.forName(serverConfigClassName);
            } catch (Exception e) {
                Log.debug(e);
                // A class that cannot be loaded is reported as O3Exception with the cause's text.
                throw new O3Exception("Loading of class '" + serverConfigClassName + "' failed: " + e);
            }

            Constructor constructor = findConstructor(serverConfigClass, new Class[]
                { (serverImplClass == null ? (serverImplClass = classForName("com.dorvaza.cs.server.ServerImpl")) : serverImplClass),
                 (serverRootConfigClass == null ? (serverRootConfigClass = classForName("dorvaza.olap.mdserver.ServerRootConfig")) : serverRootConfigClass) });
            Object[] constructorParams = new Object[] { serverImpl, serverRootConfig };

            if (constructor == null) {
                constructor = findConstructor(serverConfigClass, new Class[]
                    { (serverRootConfigClass == null ? (serverRootConfigClass = classForName("dorvaza.olap.mdserver.ServerRootConfig")) : serverRootConfigClass) });
                constructorParams = new Object[] { serverRootConfig };
            }
            if (constructor == null) {
                constructor = findConstructor(serverConfigClass, new Class[0]);
                // Constructor.newInstance accepts null arguments for a constructor with no
                // parameters.
                constructorParams = null;
            }
            if (constructor == null) {
                throw new O3Exception("Constructor not found for class: " + serverConfigClassName);
            }

            try {
                // A loaded class that does not implement O3ServerConfig fails this cast, and the
                // ClassCastException is wrapped below.
                ret = (O3ServerConfig) constructor.newInstance(constructorParams);
                Log.notice("O3ServerConfig class: " + serverConfigClassName);
            } catch (Exception e) {
                Log.debug(e);
                throw new O3Exception("Unable to instantiate config class '" + serverConfigClassName + "': " + e);
            }

        }
        return ret;
    }

    public static O3ServerConfig getNewO3ServerConfig(ServerImpl serverImpl, ServerRootConfig serverRootConfig)
        throws O3Exception {

        return getInstance().createO3ServerConfig(serverImpl, serverRootConfig);
    }

    /**
     * Devuelve el singleton de <code>O3ServerConfigFactory</code>.
     */
    private static synchronized O3ServerConfigFactory getInstance() {

        if (instance == null) {
            try {
                String className = Context.getProperty(FACTORY_CLASS_KEY);
                if ((className == null) || (className.trim().length() == 0)) {
                    instance = new O3ServerConfigFactory();
                } else {
                    Class factoryClass = Class.forName(className);
                    // The named factory needs a public no-argument constructor and must be
                    // O3ServerConfigFactory or a subclass; any failure is logged and leaves
                    // instance null.
                    instance = (O3ServerConfigFactory) factoryClass.newInstance();
                }
            } catch (Exception e) {
                Log.debug(e);
                Log.error("Unable to instantiate O3ServerConfigFactory: " + e);
            }
        }
        return instance;
    }

    /**
     * getConstructor matches only public constructors with exactly these parameter types; a
     * missing one yields null so that the caller can try the next signature.
     */
    private static Constructor findConstructor(Class clazz, Class[] paramTypes) {

        Constructor ret;
        try {
            ret = clazz.getConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            ret = null;
        }
        return ret;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into NoClassDefFoundError, an Error that the O3Exception
            // handlers in createO3ServerConfig do not catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
