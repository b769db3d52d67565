/*
 * Starts the server administrator GUI. init first runs the base OLAP application setup, and only
 * if that succeeds reads the command-line options into static fields and builds, sizes, places and
 * shows the launcher window. run then optionally connects the first child of the designer tree's
 * root, so it depends on init having created the launcher. The option fields are protected static,
 * so other classes in the package can read them once initConfig has filled them.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.ContextUtils;

import dorvaza.olap.app.O3App;
import dorvaza.olap.app.O3AppGUI;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

/**
 * Application that opens the server administrator window.
 *
 */

public class AdmServerApp extends O3AppGUI {

    private AdmServerLauncher launcher;

    /**
     * Uses the same resource bundle as AddConfig, so the localized defaults for host and server
     * name come from one place.
     */
    private static I18N resources = AddConfig.resources;

    protected static String HOST;

    /**
     * Starts as an empty string rather than null, so it is non-null even before initConfig runs.
     */
    protected static String PORT = "";

    // default name for server entity
    protected static String SERVER_NAME;

    protected static boolean AUTO_CONNECT;

    protected static boolean ADD_CLIENTS_CHILD;

    protected static boolean ADD_STATS_CHILD;

    /**
       * This is the default constructor
       */
    public AdmServerApp() {
        super();
    }

    //   OLAP App methods

    public boolean init() {
        boolean res = initO3App();
        // If base initialisation fails, initConfig never runs and AUTO_CONNECT keeps its default
        // false. run then does nothing, so the launcher that was never created is not touched.
        if (res) {
            initConfig();
            launcher = new AdmServerLauncher();
            launcher.setIconImage(getImageIcon());
            GUIUtilities.setSize(launcher);
            GUIUtilities.setLocation(launcher);
            launcher.show();
        }
        return res;
    }

    public void run() {
        if (AUTO_CONNECT) {
            // Assumes the first child of the designer's root node is a ServerUI; any other node
            // type there makes this cast throw.
            ServerUI node = 
                    (ServerUI)launcher.getDesignerPanel().getDesignerUI().getChild(0);
            node.connect();
        }
    }

    public String getAppName() {
        return "AdmServerApp";
    }

    public String[][] getParameterInfo() {
        // Each row is option name, type and description. The rows are appended after the parent
        // class's own parameter list.
        String[][] pinfo = {

                { "srvName", "String", "Indicates the server name" }, { "port",
                                                                       "Integer",
                                                                       "=<port number> Indicates the port for the server" },

                { "host", "String", "Indicates the host for the server" }, {
                                                                            "app",
                                                                            "boolean",
                                                                            "Indicates the " },

                { "autoConnect", "boolean",
                  "Perform connection to the server at start up" },

                { "noClients", "boolean",
                  "Does't show the \"Clients\" node in the tree" }, {
                                                                     "noStats",
                                                                     "boolean",
                                                                     "Does't show the \"Stats\" node in the tree" }

        };
        return BasicApplication.concatParameters(super.getParameterInfo(), pinfo);
    }

    public String getName() {
        // Uses the same module number that getModuleIdentifier returns, so changing one without
        // the other makes the displayed name and the identifier disagree.
        return O3App.getAppNameFromModule(5);
    }

    protected int getModuleIdentifier() {
        return 5;
    }

    //   private methods

    private void initConfig() {
        HOST = ContextUtils.getOption("host", resources.getString("defaultHost"));
        // The port defaults to "1097" only when the "app" option is present, and otherwise to an
        // empty string. For example, starting with app and no port gives "1097".
        PORT = ContextUtils.
                getOption("port", 
                          (ContextUtils.getOption("app") != 
                           null ? "1097" : ""));
        // The "app" option also decides which localized default name is used when srvName is not
        // given.
        SERVER_NAME = ContextUtils.
                getOption("srvName", 
                          (ContextUtils.getOption("app") != 
                           null ? resources.getString("defaultAppName") : 
                           resources.getString("defaultName")));
        // These three flags depend only on whether the option is present. Passing noClients, for
        // example, sets ADD_CLIENTS_CHILD to false.
        AUTO_CONNECT = ContextUtils.getOption("autoConnect") != null;
        ADD_CLIENTS_CHILD = ContextUtils.getOption("noClients") == null;
        ADD_STATS_CHILD = ContextUtils.getOption("noStats") == null;
    }
}
