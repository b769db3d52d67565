package com.dorvaza.app;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Base Application that layers property files, installs logging from the options, and can watch
 * the custom file for changes.
 */
public abstract class BasicApplication implements Application {

    protected String appName;

    protected String user;

    protected int exitCode;

    // is the configuration listener enabled?
    private boolean reloaderEnabled = false;

    // Default value: Ten seconds
    private long reloadInterval = 10000L;

    /**
     * Inicializes the Application before to run. Called from Context.execute().
     * <p>
     * To be sure that the application is cleaned up, you must be call
     * dorvaza.util.Context.appFinished(app) (directly or indirectly) when the
     * application destroy.
     * <p>
     * This method load the application properties according with the [user]
     * param given on the command line. Then call the installLog to enable the
     * Log dependending of the values passed in the command line
     * 
     * @return true if the application can execute, false if only the help
     *         was requested.
     */
    public boolean init() {
        return init(true);
    }

    /**
     * Inicializes the Application before to run. Called from Context.execute().
     * <p>
     * To be sure that the application is cleaned up, you must be call
     * dorvaza.util.Context.appFinished(app) (directly or indirectly) when the
     * application destroy.
     * <p>
     * This method load the application properties according with the [user]
     * param given on the command line. Then call the installLog to enable the
     * Log dependending of the values passed in the command line
     * 
     * @return true if the application can execute, false if only the help
     *         was requested.
     */
    public boolean init(boolean processArguments) {

        boolean result = true;

        // process the command line args and generate new properties
        if (processArguments)
            result = processArgs();

        // get application name;
        appName = getName();

        Properties props = Context.getGlobalProperties();

        // join the gen. application properties to the default properties
        Context.addProperties(props, getDefaultProperties());

        // join the specific application properties to the default and app
        // properties
        Context.addProperties(props, getAppProperties());

        // join the (overwriting properties with the same name) custom
        // properties to the default/app properties
        Context.addProperties(props, getCustomProperties());

        // The user file is merged only when a user is set.
        if (!ContextUtils.isUserNull()) {
            // join the specific user properties to of the application
            // to the global properties
            // overwriting before properties

            Context.addProperties(props, getUsrProperties(ContextUtils.getUser()));
        }

        // storage the application user
        user = ContextUtils.getUser();

        // With init(false), neither arguments nor logging are handled here.
        if (processArguments)
            installLog();

        // The reloader is on unless the property says otherwise. A failure to start it is logged
        // and does not change init's result.
        reloaderEnabled = ContextUtils.getBooleanProperty(
                "dorvaza.util.configReloader.enabled", true);

        if (reloaderEnabled) {
            try {
                startConfigReloader();
            } catch (Throwable t) {
                Log.error("The Configuration Reloader could not be started. "
                        + t);
                Log.debug(t);
            }
        }

        return result;
    }

    /**
     * Must implemented this method. There is the program code.
     */
    public abstract void run();

    /**
     * Rejects every message by default.
     */
    public boolean acceptMsg(Object msg) {
        return false;
    }

    public String getName() {
        return appName;
    }

    public IEnv getIEnv() {
        return Context.getIEnv();
    }

    /**
     * Applies the generic options. If "help" was given, shows the help and
     * returns false; otherwise returns true.
     */
    protected boolean processArgs() {
        // False tells the caller to stop after showing the help.
        boolean result = true;

        String value;

        if ((value = ContextUtils.getOption("help")) != null) {
            showHelp();
            result = false;
        }

        return result;
    }

    /**
     * See the value of "log" property to add or not the Log console. See the
     * value of "logfile" property to par file logger. See the value of "logtype"
     * to enable the log addition to file. If it is "clear" value, the previous
     * contents in the file is wiped.
     */
    protected void installLog() {
        // Read log printer property
        Context.getProperty("log.printer", "dorvaza.util.log.StreamLog");

        String value;

        // "-log" adds a console printer at verbose level 4.
        if ((value = ContextUtils.getOption("log")) != null) {
            StreamLog printer = StreamLog.newInstance();
            printer.start();

            Log.addLogListener(printer);
            Log.setVerboseLevel(4);
            System.out.println("Log enabled");
        }

        if ((value = ContextUtils.getOption("logfile")) != null) {
            StreamLog printer = StreamLog.newInstance();
            String logType;
            boolean addLog;
            String detail;
            // Any logtype other than "append", such as "clear", rewrites the file. No logtype
            // means append.
            if ((logType = ContextUtils.getOption("logtype")) != null
                    && !("append".equals(logType))) {
                addLog = false;
                detail = "Re-write file";
            } else {
                addLog = true;
                detail = "Append mode";
            }

            printer.setLogFileName(value);
            printer.setDisplayTime(true);
            printer.setAppendToLogFile(addLog);
            printer.start();

            Log.addLogListener(printer);
            Log.setVerboseLevel(4);
            System.out.println("Logfile enabled. " + detail);
        }

        // Runs after log and logfile, so level 6 overrides their 4. A console printer is added
        // only when "-log" has not already added one, which avoids doubled output.
        if ((value = ContextUtils.getOption("debug")) != null) {
            if (ContextUtils.getOption("log") == null) {
                StreamLog printer = StreamLog.newInstance();
                printer.start();

                Log.addLogListener(printer);
                System.out.println("Log enabled");
            }

            Log.setVerboseLevel(6);
            System.out.println("Debug level set");
        }
    }

    /*
     * class name plus user name is needed
     */
    public void saveProperties() throws IOException {
        String base = getBaseName();

        // For MyApp this gives "MyApp.properties", or "MyApp.admin.properties" for user "admin".
        String propsName = user == null ? base : base + "." + user;

        ContextUtils
                .saveGlobalProperties(propsName + ".properties");
    }

    public void finished() {
        Context.appFinished(this);
    }

    public void externFinalize() {

    }

    /**
     * Each row must have three entries. A description starting with "=" is appended directly
     * ("-logfile=< file> …"); any other gets a space ("-log Enables …").
     */
    public void showHelp() {
        String[][] info = getParameterInfo();

        System.out.println();
        System.out.println("Available options: ");
        System.out.println();
        for (int i = 0; i < info.length; i++) {
            String details = info[i][2];
            if (!details.startsWith("="))
                details = " " + details;

            System.out.println("  -" + info[i][0] + details);
        }

        System.out.println();
    }

    /*
     * Default loading presume that data is being loaded from a file subclasses
     * may overriden it, or change fileName to refer to the resources
     */
    protected Properties getAppProperties() {
        String fileName = getBaseName();

        return ContextUtils.loadProperties("Application", fileName
                + ".properties");
    }

    protected Properties getCustomProperties() {
        return ContextUtils.loadProperties("Custom Application",
                getCustomFileName());
    }

    protected String getCustomFileName() {
        String fileName = getBaseName();
        // For MyApp this gives "MyApp_custom.properties".
        return fileName + "_custom.properties";
    }

    /**
     * Returns the last modified time stamp of the custom file.
     * 
     * It is -1 if the file doesn't exist, and -2 if the file exists but
     * could not be read.
     */
    protected long lastModifiedOfCustomFile() {
        // -1 and -2 are not positive, so the reloader treats both as "no file". A lastModified of
        // 0 is not positive either.
        String customFile = ContextUtils.getFullPath(getCustomFileName());
        File file = new File(customFile);

        if (!file.exists()) {
            // it doesn't exists
            return -1;
        }

        if (!file.canRead()) {
            // it could not be read
            Log.warning("The custom file " + customFile
                    + " could not be read for getting the last modified "
                    + "timestamp");
            return -2;
        }

        return file.lastModified();
    }

    protected Properties getUsrProperties(String user) {
        if (user == null) {
            return getAppProperties();
        }

        // Side effect: changes the stored user.
        this.user = user;

        // Called for its side effect of filling appName; the result is discarded.
        getBaseName();

        // get properties from usr file
        Properties props = ContextUtils
                .loadUserProperties(getUsrPropertiesFileName());

        if (props == null)
            // if the user doesn´t exists the get all properties
            // define here
            props = getAppProperties();

        return props;
    }

    protected String getUsrPropertiesFileName() {
        String fileName = getBaseName();

        fileName += "_user.properties";
        return fileName;
    }

    /**
     * This method is called to get the global application properties item.
     */
    protected Properties getDefaultProperties() {
        return new Properties();
    }

    /**
     * Returns the declared options: name, type and description.
     */
    public String[][] getParameterInfo() {
        String[][] info = { { "log", "boolean",
                "Enables or disables the log to the console" },
                { "logfile", "String", "=< file> Specifies the log file" },
                { "logtype", "String",
                        "=(clear|append) Specifies the log mode to open file "
                                + "log" },
                { "help", "boolean", "Show this message" }, };
        return info;
    }

    /**
     * @return the exit code defined by the application.
     */
    public int getExitCode() {
        return exitCode;
    }

    /*
     * ============================================================== =
     * Utility Static Methods ==============================================
     * 
     * ==============================================================
     */
    protected static String[][] concatParameters(String[][] super_params,
            String[][] sub_params) {

        // Parent options come first, so help lists them first and processOptions matches the first
        // entry with an equal name. For example, 4 parent rows and 2 child rows give 6 rows.
        int super_len = super_params.length;
        int sub_len = sub_params.length;
        String[][] params = new String[super_len + sub_len][];

        System.arraycopy(super_params, 0, params, 0, super_len);
        System.arraycopy(sub_params, 0, params, super_len, sub_len);

        return params;
    }

    /*
     * ============================================================== =
     * Internal Use ==============================================
     * 
     * ==============================================================
     */

    /*
     * gets the root class Name
     */
    private String getBaseName() {
        if (appName == null) {
            String className = this.getClass().getName();
            // "com.x.MyApp" gives "MyApp". A name without a package is kept whole because
            // lastIndexOf returns -1.
            appName = className.substring(className.lastIndexOf('.') + 1);
        }

        return appName;
    }

    /*
     * Starts a thread to read properties and check for changes
     */
    private void startConfigReloader() {
        List runnables = new ArrayList();

        long customLastModified = lastModifiedOfCustomFile();

        // The property is in seconds; the default of 10 gives 10000 ms.
        reloadInterval = ContextUtils.getIntegerProperty(
                "dorvaza.util.configReloaderCheckingSeconds", 10) * 1000;

        // Only a custom file that exists and is readable now is watched. No thread starts when
        // there is nothing to watch.
        if (customLastModified > 0) {
            CustomReloader customReloader = new CustomReloader(
                    customLastModified);

            runnables.add(customReloader);
        }

        if (runnables.size() > 0) {
            Log.notice("Configuration reloader is starting. "
                    + "Checking time is every " + (reloadInterval / 1000)
                    + " seconds");
            new Thread(new ConfigReloader(runnables), "ConfigReloader").start();
        }

    }

    /*
     * this thread checks for properties and replaces the global properties with
     * the ones found on the required files
     * 
     * Right now this class implements a very simple resolution mecanism: timed
     * wake. On each wake, it checks which of the watched file suffered
     * modifications.
     */
    private class ConfigReloader implements Runnable {
        // A list of Runnable s that check for different config files
        private List runnables = null;

        public ConfigReloader(List runnables) {
            super();

            this.runnables = runnables;
        }

        public void run() {

            while (true) {
                try {
                    // An interrupt is logged and the loop continues; it does not stop this thread.
                    Thread.sleep(reloadInterval);
                } catch (InterruptedException e) {
                    Log.error(String.valueOf(e));
                    Log.debug(e);
                }

                // i advances only on success. After a removal, the next runnable shifts into index
                // i.
                int i = 0;
                while (i < runnables.size()) {
                    // Every runnable is executed
                    Runnable runnable = (Runnable) runnables.get(i);
                    try {
                        runnable.run();

                        // The runnable was completed successfully, then, the
                        // next runnable is run
                        i++;
                    } catch (Throwable t) {
                        // deletes the non-working runnable
                        Log
                                .error("ConfigReloader: The runnable "
                                        + runnable
                                        + " will not be executed again. " + t);
                        Log.debug(t);
                        runnables.remove(i);
                    }
                }
            }
        }

    }

    /*
     * This thread checks if the custom properties file was modified, and if it
     * was, it replaces the ones set for this application
     */
    private class CustomReloader implements Runnable {
        private long lastModified;

        public CustomReloader(long lastModified) {
            this.lastModified = lastModified;
        }

        public void run() {
            long customLastModified = lastModifiedOfCustomFile();

            // Only a strictly newer timestamp reloads. A deleted file (-1) keeps the current
            // properties.
            if (customLastModified > 0 && customLastModified > lastModified) {

                Log.notice("The " + getCustomFileName()
                        + " file has changed. The properties will be"
                        + " overwritten");
                Properties props = Context.getGlobalProperties();
                Context.addProperties(props, getCustomProperties());
                lastModified = customLastModified;
            }
        }

    }
}
