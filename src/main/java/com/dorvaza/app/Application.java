package com.dorvaza.app;

import java.io.IOException;

/**
 * A program started through {@link AppMain} (or an applet) and run by {@link Context#execute}.
 */
public interface Application {
    /**
     * Prepares the application; false when it must not run (e.g. only the help was asked).
     */
    boolean init();

    void run();

    /**
     * Handles a message sent through {@link Interoperation}; true if accepted.
     */
    boolean acceptMsg(Object msg);

    String getName();

    /**
     * The declared options: name, type and description of each.
     */
    String[][] getParameterInfo();

    void showHelp();

    void saveProperties() throws IOException;

    /**
     * Called when the application ends.
     */
    void finished();

    /**
     * Called when the application is ended from outside (e.g. its applet is destroyed).
     */
    void externFinalize();

    /**
     * Read by Context.execute after init and run, and by Context.appFinished as the process exit
     * code when this is the last application to finish.
     */
    int getExitCode();

    IEnv getIEnv();
}
