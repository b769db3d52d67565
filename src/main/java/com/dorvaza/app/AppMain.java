package com.dorvaza.app;

import dorvaza.util.log.Log;

import java.util.Properties;

/**
 *   This class implements the startup of an 'Application
 * Toolkit' Application
 */
public class AppMain {
    /**
     * The main method. This is the entry point to an Application.
     *
     */
    public static void main(String[] args) {

        // The first argument is the Application class name. Only a non-zero code exits the JVM
        // here; on zero, main returns and the JVM keeps running while non-daemon threads are
        // alive.
        int exitCode = launchApp(args);

        if (exitCode != 0)
            System.exit(exitCode);
    }

    /**
     * Drops the first argument (the class name) and exits the JVM on error.
     */
    public static int execute(Application app, String[] args) {
        return execute(app, args, true, true);
    }

    /**
     * Starts an 'Application Toolkit' Application
     * 
     * @param app
     *            the application to execute.
     * @param args
     *            the application arguments.
     * @param shift
     *            indicates that the first arg must be ignored.
     * @param exitSystem
     *            indicates that the system is exited on error.
     */
    public static int execute(Application app, String[] args, boolean shift,
                              boolean exitSystem) {
        try {
            /*
             * Process the command line arguments
             */
            processOptions(app, shift ? shiftArgs(args) : args);

            /*
             * Execute the application
             */
            return Context.execute(app);

        } catch (Throwable t) {

            // Level 6 is the level installLog sets for the debug option. At that level the trace
            // goes to the log instead of stderr.
            if (Log.getVerboseLevel() == 6) {
                Log.notice(t.toString());
                Log.debug(t);
            } else {
                t.printStackTrace();
            }

            // Printed to stdout whatever the log level, so the user always sees the failure.
            System.out.println(t.toString());

            // With exitSystem false, the caller gets 1 back and decides what to do.
            if (exitSystem) {
                System.exit(1);
            }

            return 1;
        }
    }

    /**
     * Precondition: args holds at least one element, since an empty array gives a negative array
     * size. Example: {"a.MyApp", "-log"} becomes {"-log"}.
     */
    public static String[] shiftArgs(String[] args) {
        String[] result = new String[args.length - 1];
        System.arraycopy(args, 1, result, 0, args.length - 1);
        return result;
    }

    /**
     * Returns an Application instance with the class name given in the
     * command line.
     * @param className the name of the class to load.
     * @return an Application instance of the given class.
     * @exception Exception
     * if the class doesn´t exist or can't be instantiated.
     */
    public static Application lookFor(String className) throws Exception {
        // Turns loading failures into an Exception with a readable message. Other failures from
        // newInstance, such as IllegalAccessException or a ClassCastException, propagate
        // unchanged.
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

    /*
     * Process the command line args and generate new properties 
     * process options and return a non-parsed args array
     */
    private static void processOptions(Application theApp, String[] args) {
        // Each declared row is {name, type, description}. Type "boolean" (any case) stores "true";
        // any other type takes the text after '=' or the next argument.
        String declaredParams[][] = theApp.getParameterInfo();
        int len = args == null ? 0 : args.length;
        // Sized for the worst case where no argument is parsed; it is trimmed to nonParsedIndex
        // below.
        String[] nonParsedArray = new String[len];
        int nonParsedIndex = 0;

        String arg, name, value;
        Properties props = Context.getGlobalProperties();

        nextArg:
        for (int i = 0; i < len; i++) {
            arg = args[i];

            int length = declaredParams.length;

            if (arg.startsWith("-")) {
                int sepIndex = arg.indexOf("=");

                if (sepIndex != -1) {
                    // "-logfile=a.log" gives name "logfile" and value "a.log"; "-log" gives name
                    // "log" and value null.
                    name = arg.substring(1, sepIndex);
                    value = arg.substring(sepIndex + 1);
                } else {
                    name = arg.substring(1);
                    value = null;
                }

                // debug is always accepted, even if not declared
                if (name.equals("debug")) {
                    // put the property, specifies print the stack
                    // tree
                    props.put(name, "true");
                    // Stored as "true" even for "-debug=false".
                    continue;
                }
                // for allow stats and his possible values
                else if (name.equals("stats")) {
                    // "-stats" without '=' is stored as "none".
                    props.put(name, value != null ? value : "none");
                    continue;
                }

                for (int j = 0; j < length; j++) {
                    if (name.equals(declaredParams[j][0])) {
                        if (declaredParams[j][1].toLowerCase().equals(
                                "boolean")) {
                            props.put(name, "true");
                        } else {
                            if (sepIndex == -1) {
                                // The value is the next argument, as in "-logfile a.log", and that
                                // argument is consumed. If the option is the last argument, the
                                // JVM exits with 1.
                                i++;

                                if (i == args.length) {
                                    System.out
                                            .println("Some options don't contain the associated value");
                                    System.exit(1);

                                } else {
                                    props.put(name, args[i]);
                                }
                            } else {
                                props.put(name, value);
                            }
                        }

                        // Only the first declared entry with this name is applied.
                        continue nextArg;
                    }
                }
                // putting non parsed property in non parsed
                // arguments array
                nonParsedArray[nonParsedIndex++] = arg;
            }

            else {
                // if not begin with "-" the either the the
                // class name or a non parsed option
                nonParsedArray[nonParsedIndex++] = arg;
            }
        }

        // here the non parsed argument array should be storage in
        // Context
        String[] nonParsedArrayReal = new String[nonParsedIndex];

        System.arraycopy(nonParsedArray, 0, nonParsedArrayReal, 0,
                nonParsedIndex);

        storeArguments(nonParsedArrayReal);
    }

    /**
     * Stores arguments as "arg0", "arg1", … and records their count. For {"x", "-foo"}, arg0 is
     * "x", arg1 is "-foo", and the count is 2.
     */
    private static void storeArguments(String[] nonParsedArray) {

        // copy non parsed argument array to application properties
        int len = nonParsedArray.length;

        for (int i = 0; i < len; i++) {
            Context.properties.put("arg" + i, nonParsedArray[i]);
        }

        Context.setParametersCount(len);

        // An existing dorvaza.home is kept. Otherwise the LAX install dir system property is used,
        // else ".", the working directory.
        if (Context.getProperty("dorvaza.home") == null) {
            String home = System.getProperty("LAX.application.install.dir");

            if (home == null)
                home = ".";

            Context.properties.put("dorvaza.home", home);
        }
    }

    /**
     * Launches the application whose class name is the first argument.
     */
    protected static int launchApp(String[] args) {
        // Precondition: args[0] exists. A class that cannot be loaded exits with 1 before anything
        // executes.
        Application app = null;
        try {
            app = lookFor(args[0]);
        } catch (Exception e) {
            System.out.println(e.toString());
            System.exit(1);
        }

        // Set only on the command-line launch path.
        Context.exitOnLastApp = true;
        return execute(app, args);
    }

}
