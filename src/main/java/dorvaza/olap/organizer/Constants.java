/*
 * Shared constants for the organizer: icon sizes, dialog exit statuses, layout and font settings,
 * configuration file and resource bundle names, JNDI settings, action keys and command-line option
 * names. Some values are read from a configuration resource bundle when the class loads.
 */
package dorvaza.olap.organizer;

import dorvaza.util.I18N;

import java.awt.Color;

public class Constants {
    
    /**
     * Icon size selectors, numbered 0 to 2.
     */
    public final static int SMALL_ICON = 0;
    public final static int LARGE_ICON = 1;
    public final static int DEFAULT_ICON = 2;
    
    public final static int DEFAULT_TYPE = 0;
    public final static int DEFAULT_DESCRIPTION = 0;
    
    /**
     * Exit statuses of the organizer's dialogs.
     */
    public final static int OK = 0;
    public final static int CANCEL = 1;
    
    protected final static int TOP_ALIGNMENT = 3;
    protected final static int BOTTOM_ALIGNMENT = 15;
    
    protected final static String FONT_NAME = "Dialog";
    protected final static int FONT_SIZE = 12;
    
    
    /**
     * Blue darkened twice.
     */
    protected final static Color COLOR_SELECTION = Color.blue.darker().darker();
    
    /**
     * Neither final nor initialized, so it is null until some code assigns it.
     */
    public static String URL;

    public final static String CONFIG_FILE_EXT = ".org";
    /**
     * Evaluates to "organizer.org".
     */
    public final static String LOCAL_CONFIG_FILE = "organizer" + CONFIG_FILE_EXT;
    
    protected final static String SELECTED_PATH_NAME = "selectedPath";
    protected final static String CURRENT_PATH_NAME = "currentPath";
    
    protected final static String RESOURCE_BUNDLE = "dorvaza.olap.organizer.msg.org";
    /**
     * Loads the bundle "dorvaza.olap.organizer.msg.orgConfig" when the class initializes. It must
     * stay above the fields that read from it, because static fields initialize in textual order
     * and a later position would leave it null for them.
     */
    protected static I18N bundle = new I18N(RESOURCE_BUNDLE + "Config");
    
    /**
     * Class name of the JDK's LDAP initial context factory.
     */
    protected static String INITCTX = "com.sun.jndi.ldap.LdapCtxFactory";
    
    protected static String MY_SERVICE = bundle.getString("Organizer.myService");

    /**
     * Keys that name JNDI settings, unlike the bundle values read around them.
     */
    protected static String INITIAL_CONTEXT_WORD = "jndi.initialContextFactory";
    protected static String SERVICE_URL_WORD = "jndi.service.url";
    protected static String DEFAULT_PRENAME = bundle.getString("Organizer.defaultPrename");
    protected static String DEFAULT_NAME = bundle.getString("Organizer.defaultName");
    protected static String MANAGER_DN = bundle.getString("Organizer.managerDn");
    protected static String MANAGER_PASSWORD = bundle.getString("Organizer.managerPassword");

    
    protected final static String SEARCH_RESOURCE_BUNDLE = "dorvaza.olap.organizer.msg.search";
    
    protected final static String SEARCH_KEY = "search";
    protected final static String SET_BOOKMARK_KEY = "setBookMark";
    protected final static String DESPLAY_ENTRY_KEY = "desplayEntry";
    protected final static String OPEN_POPUP_KEY = "openPopup"; 
    protected final static String CONTEXT_KEY = "context";

    public final static int VISUALIZER = 0;
    public final static int EDITOR = 1;

    protected final static String BROWSER_APP = "dorvaza.o3.browser.BrowserLauncher";


    /**
     * Names of the command-line options and of the system property that sets the local
     * configuration path.
     */
    public final static String OPTION_NO_LOCAL = "nolocal";
    public final static String OPTION_SERVER = "server";
    public final static String OPTION_PORT = "port";
    public final static String PROPERTY_LOCAL_CONFIG_PATH = "dorvaza.o3.organizer.configPath";
    
}
