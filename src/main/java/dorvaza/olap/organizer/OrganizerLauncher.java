package dorvaza.olap.organizer;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.config.SimpleGroup;
import dorvaza.olap.app.BasicO3AppConfig;
import dorvaza.olap.app.O3App;
import dorvaza.olap.app.O3AppGUI;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.util.ExtendedURL;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.net.MalformedURLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Launcher from the Organizer.
 * That class configures how to initialize and run the Organizer from Launcher.
 */
public class OrganizerLauncher extends O3AppGUI {

    /**
     * The Organizer launched by this class.
     */    
    protected Organizer org = null;

    /**
     * Method for initialization for an App.
     * @return true if the App was initialized.
     */    
    public boolean init() {

        // Everything below depends on the base configuration; when initialization fails nothing is
        // built and false is returned.
        boolean initialized = initO3App();

        if(initialized){

            JFrame jframe = new JFrame(Organizer.getBundle().getString("Organizer.title"));

            // The organizer file location resolves in three ways: a path ending in ".org" is used
            // as is, a directory ending in a separator gets "organizer.org" appended, any other
            // directory gets a separator plus "organizer.org" appended. Example: "/data" becomes
            // "/data" + separator + "organizer.org".
            String configPath = Context.getProperty("dorvaza.o3.organizer.configPath");
            if(configPath != null) {
                if(configPath.endsWith(".org")) {
                    Constants.URL = configPath;
                }
                else if((configPath.endsWith("\\") 
                		|| configPath.endsWith("/"))) {
                    Constants.URL = new StringBuffer(configPath).append("organizer.org").toString();
                }
                else {
                    Constants.URL = new StringBuffer(configPath).append(dorvaza.util.Constants.FILE_SEPARATOR).append("organizer.org").toString();
                }
            }
            else{
                // Without the property, the file is looked up next to the application and given a
                // "file:" prefix, unlike the configured paths, which are used without one.
                Constants.URL = new StringBuffer().append("file:").append(ContextUtils.getFullPath("organizer.org")).toString();
            }
      
            //parameters of the NDS.
            SimpleGroup cfgNds = ((BasicO3AppConfig)getConfig()).getNdsConfiguration();
            // The NDS settings are copied into the shared Constants before the Organizer is built,
            // so they must be set first.
            Constants.INITCTX = (String)cfgNds.getValue("factory");
            Log.trace("Factory: " + (String)cfgNds.getValue("factory"));
            
            Constants.MY_SERVICE = (String)cfgNds.getValue("host");
            Log.trace("Host: " + (String)cfgNds.getValue("host"));

            Constants.DEFAULT_NAME = (String)cfgNds.getValue("searchBase");
            Log.trace("SearchBase: " + (String)cfgNds.getValue("searchBase"));
                                                  
            Constants.MANAGER_DN = (String)cfgNds.getValue("user");
            Log.trace("User: " + (String)cfgNds.getValue("user"));

            org = new Organizer(jframe);
            jframe.setIconImage(getImageIcon());
            GUIUtilities.setSize(org.jframe);
            GUIUtilities.setLocation(org.jframe);            
            // The frame is only shown after the Organizer is fully wired, and the tree is loaded
            // after it is visible.
            org.launcher = this;
            //set visible, after initialize org.
            org.jframe.setVisible(true);
            org.initTreeEditor(Constants.URL);
        }
        
        return initialized;
    }
        
    /**
     * Method for run the App
     */    
    public void run() {
    }
    
    /**
     * Get the name of this module.
     */
    public String getName() {
        // Module 2 matches the identifier returned by getModuleIdentifier; keep both in step.
        return O3App.getAppNameFromModule(2);    
    }
    
	/**
     * Accept or not the message.
     * @param message Message to process.
     * @return true if accepted.
     */
    public boolean acceptMsg(Object message) {
        // it is only accept SName objects.
        if(!(message instanceof SName)) {
            // Anything that is not an SName is refused, letting other modules handle it.
            return false;
        }
        SName sname = (SName)message;
        Log.trace("Message received: " + sname);
        try {
            // A malformed URL is ignored: the bookmark dialog still opens, just without connecting
            // first.
            ExtendedURL location = new ExtendedURL(sname.getURL());
            //For Connect to an Otp Server 
            if(location.getProtocol().equals(Resolver.OTP_PROTOCOL)) {
                org.getConnectAction().connectTo(location.getHost(), location.getPort());
            }
        }
        catch(MalformedURLException e) {
        }
        BookMarkCreateDialog dialog = new BookMarkCreateDialog(org.getJFrame(),
                                                               org.getTreeEditor(),
                                                               BookMarkCreateDialog.NAME_SNAME,
                                                               org.getClient(),
                                                               org.getServerHost());                                                                   
        dialog.setName("Bookmark Creation");
        //set the sname for the bookmark creation.
        dialog.setSName(sname);      
        dialog.setVisible(true);
        // OK_OPTION means the user confirmed; any other value drops the bookmark.
        if (dialog.getExitStatus() == JOptionPane.OK_OPTION) {
            org.putBookMark(dialog.getSelectionPath(), dialog.getBookMark());
        }
        // Every SName is reported as accepted, whether or not a bookmark was created.
        return true;
    }
            
    /**
     * Indicate what ID of modules should be get from the configuration.
     * @return the id.
     */
    protected int getModuleIdentifier() {
        return 2;
    }

    /**
     * Return the array of IDs for the Alternative modules
     * that will not be limited by the getModuleIdentifier()
     * @return the IDs.
     */
    protected int[] getAlternativeModulesIdentifiers() {
        // Module 10 is also read from the configuration, beyond the module given by
        // getModuleIdentifier.
        return new int[]{10};
    }
        
    public String[][] getParameterInfo() {
        String[][] selfParamInfo = {
            {"nolocal", "boolean", "Indicates that the local configuration should not be loaded"},
            {"server", "String", "=<Host IP or name> Specifies the Host from which the remote configuration will be get"},
            {"port", "Integer", "=<port number> Indicates the port for the server"}
        };

        // Own parameters are appended to the inherited ones so both sets are reported.
        return ContextUtils.concatParameters(
            super.getParameterInfo(), 
            selfParamInfo);
    }    
}
