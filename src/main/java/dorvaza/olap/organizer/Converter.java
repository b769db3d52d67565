/*
 * Application entry point whose run hands the work to performRun. It uses a new thread named
 * "APPLETClient" when running as an applet and the calling thread otherwise; performRun has no
 * body.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.olap.app.O3App;

public class Converter extends O3App {
    public static final String FILE_EXTENSION = "txt";
    public static final String OLD_FILE_NAME = "organizer.dat";

    protected int getModuleIdentifier() {
        return 0;
    }


    public boolean init() {
        return initO3App();
    }


    public void run() {
        if (Context.isApplet()) {
            Thread appletThread = new Thread(new Runnable() {
                public void run() {
                    performRun();
                }
            }, "APPLETClient");
            
            appletThread.start();
        } else
            performRun();
    }


    public void performRun() {
    }


    /**
     * Takes the first start-up parameter, or the home path when there is none, and ensures a
     * trailing separator: "C:\data" becomes "C:\data/", while "/home/u/" is unchanged.
     */
    private String initConfig() {
        String path = null;
        if (Context.getParametersCount() > 0) {
            path = Context.getParameter(0);
        }
        else
            path = ContextUtils.getHomePath();

        if (!path.endsWith("/") && !path.endsWith("\\"))
            path = path + "/";

        return path;
    }
}
