/*
 * Runs an Application inside an applet page, with its class named by the class.name parameter.
 * init checks that parameter, registers the applet with Context and sets dorvaza.home to the code
 * base when it is unset. start either launches the application through go() or, in waitMsg mode,
 * only registers the applet so that messages arrive through sendMsg. The BusyFlag is taken in init
 * and freed at the end of start, sendMsg takes and frees it around its work, and destroy hands a
 * created application to Context.externFinalize.
 */
package com.dorvaza.app;

import dorvaza.util.task.BusyFlag;

import java.applet.Applet;
import java.lang.reflect.Method;
import java.util.Properties;

public class AppletMain extends Applet {
    protected String         className;
    protected boolean        running;
    protected Application    app    = null;

    protected BusyFlag       flag   = new BusyFlag();

    public void init() {
        // Paired with flag.free() at the end of start(), or with the free just before the
        // exception when class.name is missing.
        flag.get();
        className = getParameter("class.name");

        if (className == null) {
            displayError("Missing argument, class.name parameter not specified.");
            flag.free();
            throw new RuntimeException("Missing argument, class.name "
                    + "parameter not specified.");
        }

        running = false;
        Context.setApplet(this);
        if (Context.properties.getProperty("dorvaza.home") == null)
            Context.properties.put("dorvaza.home", getCodeBase().toString());

    }

    /**
     * Delivery runs on a new thread, so the caller returns before Interoperation.sendMsg
     * completes. "Message sent ok." is printed once the thread starts, not once the message is
     * delivered, and the finally block frees the flag in either case.
     */
    public void sendMsg(final String sendTarget, final String sendMessage) {

        try {
            flag.get();
            System.out.println("Sending message to " + sendTarget + ": "
                    + sendMessage);

            Thread t = new Thread(new Runnable() {

                private final String target = sendTarget;

                private final String message = sendMessage;

                public void run() {
                    Interoperation.sendMsg(target, message);
                }
            });

            t.start();

            System.out.println("Message sent ok.");

        } finally {
            flag.free();
        }
    }

    public void start() {
        // The application runs only when waitMsg is absent or exactly "false"; any other value,
        // such as "true" or "yes", selects waiting mode.
        if (getParameter("waitMsg") == null
                || getParameter("waitMsg").equals("false")) {

            // The running flag keeps a repeated start() from launching a second instance, and go()
            // clears it on failure so a later start() tries again.
            if (!running && className != null)
                go();
        } else {
            Context.setApplet(this);
            System.out.println("*** Waiting for messages");
        }

        notifyAppletReady();
        flag.free();
    }

    public void stop() {
    }

    public void destroy() {
        // app is non-null only once go() has created an instance, even if executing it then
        // failed.
        if (app != null)
            Context.externFinalize(app);
    }

    /**
     * A class that exists but does not implement Application fails the cast with a
     * ClassCastException, which go() catches as a Throwable.
     */
    public static Application lookFor(String className) throws Exception {
        Class theClass = null;
        try {
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new Exception("Application class not found: " + className
                    + ".");
        } catch (ExceptionInInitializerError e) {
            throw new Exception("Application class (" + className
                    + ") with initialization problems.");
        }

        Application app = null;
        try {
            app = (Application) theClass.newInstance();
        } catch (InstantiationException e) {
            throw new Exception("Application class cannot be instantiated: "
                    + theClass.getName() + ".");
        } catch (NoSuchMethodError e) {
            throw new Exception(
                    "Application class must provide a constructor without args: "
                            + theClass.getName() + ".");
        }
        return app;
    }

    protected static void loadProperties(Applet applet, Application app) {
        int len = 0;

        Properties props = null;

        // the possible non parsed parameter added per parameter
        String arg_x = null;

        // the possible non parsed parameter added per parameter index
        int arg_x_index = 0;

        // counts the consecutive argN parameters
        while ((arg_x = applet.getParameter("arg" + (arg_x_index++))) != null)
            len++;

        Context.setParametersCount(len);
    }

    protected void go() {
        try {
            // Set before loading, so that start() sees the applet as running while go() is in
            // progress.
            running = true;
            app = lookFor(className);
            loadProperties(this, app);
            Context.execute(app);

        } catch (Throwable t) {
            running = false;
            displayError("Can´t load class " + className, t);
        }
    }

    protected void notifyAppletReady() {
        // Acts only when sendAppletReady is exactly "true", and defaults to "false".
        if (!getParameter("sendAppletReady", "false").equals("true"))
            return;

        try {
            // calls the page's JavaScript appletReady() through reflection
            Class jsObject = Class.forName("netscape.javascript.JSObject");
            Method getWindow = jsObject.getMethod("getWindow",
                    new Class[] { appletClass == null ? (appletClass = classForName("java.applet.Applet"))
                            : appletClass });
            Object win = getWindow.invoke(null, new Object[] { this });

            Method call = jsObject.getMethod("call", new Class[] {
                    stringClass == null ? (stringClass = classForName("java.lang.String"))
                            : stringClass,
                    objectArrayClass == null ? (objectArrayClass = classForName("[Ljava.lang.Object;"))
                            : objectArrayClass });

            // Calls the page's appletReady function with a null argument array.
            call.invoke(win, new Object[] { "appletReady", null });

        } catch (Exception e) {
            System.out.println("Exception invoking JavaScript method:");
            e.printStackTrace();
        }

        return;
    }

    protected void displayError(String msg, Throwable e) {
        System.out.println(msg);
        if (e != null)
            e.printStackTrace();
    }

    protected void displayError(String msg) {
    }

    protected final String getParameter(String name, String defaultValue) {
        // defaultValue is returned only when the parameter is absent, that is, when getParameter
        // returns null.
        String value = getParameter(name);

        if (value != null)
            return value;
        else
            return defaultValue;

    }

    static Class appletClass;

    static Class stringClass;

    static Class objectArrayClass;

    /*
     * Loads a class by name, failing with an Error if it is missing.
     */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an Error, so the calls in
        // notifyAppletReady's field initializers need no checked handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
