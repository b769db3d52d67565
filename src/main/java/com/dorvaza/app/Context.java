package com.dorvaza.app;

import dorvaza.util.log.Log;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;

/**
 * The process-wide context of the applications: the global properties (options, settings,
 * non-option arguments as arg0, arg1...) and the running applications by class name.
 */
public class Context {
    /**
     * Shared by all threads that have no environment of their own. The default IEnv views this
     * same object, so writes through either are seen by both.
     */
    public static Properties properties = new Properties();

    static {
        // the global properties start from the system ones (-Dname=value, java.vm.*...)
        addProperties(properties, System.getProperties());
    }

    /**
     * Keyed by class name, so a second instance of the same class replaces the first.
     */
    public static Hashtable applications = new Hashtable();

    private static int parametersCount = 0;

    private static Applet applet = null;

    /** Set by AppMain.launchApp: the process ends when its last application finishes. */
    static boolean exitOnLastApp = false;

    private static IEnv ienv = null;

    /**
     * When set for a thread, property reads and writes go only to that environment.
     */
    private static ThreadLocal threadIEnv = new ThreadLocal();

    /**
     * Returns the property of the current environment: the one set for this thread, if any,
     * else the global properties.
     */
    public static String getProperty(String key) {
        IEnv env = (IEnv) threadIEnv.get();
        if (env != null) {
            // There is no fallback here: a key missing from the thread's environment reads as null
            // even when the global properties hold it.
            return env.getProperty(key);
        }
        return properties.getProperty(key);
    }

    public static String getProperty(String key, String def) {
        String value = getProperty(key);
        return value == null ? def : value;
    }

    public static void setProperty(String key, String value) {
        IEnv env = (IEnv) threadIEnv.get();
        if (env != null) {
            env.setProperty(key, value);
        } else {
            properties.put(key, value);
        }
    }

    public static Properties getGlobalProperties() {
        return properties;
    }

    /**
     * Copies every property of source into target, replacing those of the same name.
     */
    public static void addProperties(Properties target, Properties source) {
        if (target == null || source == null) {
            return;
        }
        for (Enumeration e = source.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            // propertyNames also lists the defaults of source, so its default values are copied in
            // as plain entries.
            target.put(key, source.getProperty(key));
        }
    }

    /**
     * Returns the environment of this thread, or the view over the global properties.
     */
    public static synchronized IEnv getIEnv() {
        IEnv env = (IEnv) threadIEnv.get();
        if (env != null) {
            return env;
        }
        // Created lazily under the class lock so that all threads share one view.
        if (ienv == null) {
            ienv = new IEnv();
        }
        return ienv;
    }

    /**
     * Sets the environment that this thread reads its properties from; null goes back to the
     * global properties.
     */
    public static void setThreadIEnv(IEnv env) {
        threadIEnv.set(env);
    }

    public static boolean isApplet() {
        return applet != null;
    }

    public static void setApplet(Applet a) {
        applet = a;
    }

    public static Applet getApplet() {
        return applet;
    }

    /**
     * Returns the non-option argument number i, null if there is none.
     */
    public static String getParameter(int i) {
        if (applet != null) {
            // In an applet the arguments come from the applet parameters (arg0, arg1...), not from
            // the properties.
            return applet.getParameter("arg" + i);
        }
        return getProperty("arg" + i);
    }

    public static int getParametersCount() {
        return parametersCount;
    }

    public static void setParametersCount(int count) {
        parametersCount = count;
    }

    /**
     * Registers the application under its class name, initializes it and, unless init() says
     * otherwise, runs it.
     *
     * @return the exit code of the application
     */
    public static int execute(Application app) {
        applications.put(app.getClass().getName(), app);

        if (app.init()) {
            // Nothing here calls appFinished after run, so an application that runs stays
            // registered until appFinished is called.
            app.run();
        } else {
            appFinished(app);
        }
        return app.getExitCode();
    }

    /**
     * Removes a finished application from the running ones; in a program started through
     * AppMain the last one to finish ends the process with its exit code.
     */
    public static void appFinished(Application app) {
        String name = app.getClass().getName();
        // Only the registered instance is removed. Finishing a replaced instance, or finishing
        // twice, changes nothing and cannot end the process.
        if (applications.get(name) == app) {
            applications.remove(name);
            Log.debug("Application finished: " + name);
            if (exitOnLastApp && applications.isEmpty()) {
                System.exit(app.getExitCode());
            }
        }
    }

    /**
     * Ends an application from outside: it is told, then removed.
     */
    public static void externFinalize(Application app) {
        app.externFinalize();
        appFinished(app);
    }

    public static int getRunningAppCount() {
        return applications.size();
    }

    /**
     * The time zone of the property "timezone", else the one of the machine.
     */
    public static TimeZone getDefaultTimeZone() {
        String id = getProperty("timezone");
        return id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }
}
