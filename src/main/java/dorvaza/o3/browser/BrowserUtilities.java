package dorvaza.o3.browser;

import com.dorvaza.app.ContextUtils;

import dorvaza.o3.schema.SName;
import dorvaza.olap.OlapApp;
import dorvaza.util.Constants;
import dorvaza.util.ExtendedURL;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ModalSupportHelpBroker;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * This class provides a set of general purpose static methods for
 * use by components in the <code>dorvaza.o3.browser</code> package.
 * This class cannot be instantiated.
 */

public class BrowserUtilities {

  /** Creates a new BrowserUtilities object. This is a no-op. */
  private BrowserUtilities() { }

  /** Converts a <code>boolean</code> to a <code>Boolean</code>. */
  static final Boolean toBoolean(boolean b) { return b ? Boolean.TRUE : Boolean.FALSE; }
  /** Removes every leading occurrence of the given <code>followStr</code> from the given <code>string</code> */  
  protected static String removeStringFromBegining(String followStr, String string){
    // Strips repeated copies too, e.g. "file:file:/x" becomes "/x".
    while (string.startsWith(followStr)){
      string = string.substring(followStr.length(), string.length());
    }
    return string;
  }
  
  /** Returns the path to the directory supposed where the O3 browser is running */  
  protected static String getDirOfFilesInstallation(){
    String home = ContextUtils.getHome();
    String defaultDirOfFiles = null;
    if (home != null){
      String fileProtocolStr = "file:";
      // The separator is appended before stripping, so the result always ends with one.
      defaultDirOfFiles = BrowserUtilities.removeStringFromBegining(fileProtocolStr, home + Constants.FILE_SEPARATOR);
    }
    else {
      defaultDirOfFiles = "C:" +  Constants.FILE_SEPARATOR + OlapApp.NAME + Constants.FILE_SEPARATOR;
    }
    return defaultDirOfFiles;
  }
  
  /** Returns the directory of a file */  
  protected static String getDirectory(String fileName){
    String dir = null;
    //obtengo la posicion del ultimo separador
    int pos = fileName.lastIndexOf(Constants.FILE_SEPARATOR);
    if (pos != -1)
      //el substring hasta el ultimo es el directorio
      dir = fileName.substring(0, pos + 1);
    else
      dir = BrowserUtilities.getDirOfFilesInstallation();
    return dir;
  }

  /** Return true if the SName refers to a remote cube */
  public static final boolean isRemote(SName sName){
    return BrowserUtilities.isRemoteURL(sName.getURL());
  }
  
  /** Return true if the URL refers to a remote cube */
  public static final boolean isRemoteURL(String sName){
    // Only the "otp:" scheme counts as remote; null is local.
    return (sName != null && sName.startsWith("otp:"));
  }
  
  /** Return the cube or view name */
  public static final String getViewOrCubeName(String cubeOrViewURL) {
    if (cubeOrViewURL == null)
      return null;
    
    String filenameWithPath = null;
     
    try {
      filenameWithPath = (new ExtendedURL(cubeOrViewURL)).getFile();
    } catch (MalformedURLException e) {
      Log.debug(e);
      // An unparsable value is treated as a plain path.
      filenameWithPath = cubeOrViewURL;
    } 

    // Takes the part after the last separator of either kind; with neither, max(-1,-1)+1 keeps the
    // whole string.
    String filename = filenameWithPath.substring(Math.max( 
                filenameWithPath.lastIndexOf(Constants.FILE_SEPARATOR),
                filenameWithPath.lastIndexOf(Constants.UNIX_FILE_SEPARATOR)) + 1);

    // Cuts the extension first, then any "#" suffix, e.g. "/d/sales.cube#v1" becomes "sales".
    int dotLocation = filename.lastIndexOf(".");
    if (dotLocation != -1)
      filename =  filename.substring(0, dotLocation);
    
    dotLocation = filename.lastIndexOf("#");
    if (dotLocation != -1)
      filename =  filename.substring(0, dotLocation);
       
    return filename;
  }
  
  
  /** Return the SName host server */
  public static final String getServerHost(SName sName){
    return getServerHost(sName.getURL());
  }

  /** Return the URL host server */
  public static final String getServerHost(String urlStr){
	String host = null;
	try {
	  host = (new ExtendedURL(urlStr)).getHost();
	} catch (MalformedURLException e) {
	  Log.warning("BrowserUtilities. Can't get the server host, malformed URL, error: "+e.getMessage()+". Using default host.");  
	}
    // Malformed URLs and empty hosts both fall back to "localhost".
    return host == null || host.equals("") ? "localhost" : host; 
  }

  /** Return the SName host port */
  public static final int getServerPort(SName sName){
    int port = -1;
    try {
      port = (new ExtendedURL(sName.getURL())).getPort();
    } catch (MalformedURLException e) {
      Log.warning("BrowserUtilities. Can't get the server port, malformed URL, error: "+e.getMessage()+". Using default port.");  
    }
    // -1 means no port in the URL; then the "gclient.server.port" setting is used, default 1099.
    return port != -1 ? port : ContextUtils.getIntegerProperty("gclient.server.port", 1099);
  }

  /** Return the absolute file part of an URL */
  public static String getAbsoluteURLFile(String sName){
    String file = null;
    try {
      file = (new ExtendedURL(sName)).getFile();
      // Null or empty file parts are returned unchanged; otherwise a leading "/" is ensured.
      if (file == null || file.equals(""))
        return file;
      else {
        if (!file.startsWith("/"))
          return "/" + file;
        else
          return file;
      }
    } catch (MalformedURLException e) {
      Log.error("BrowserUtilities: Can't get the absolute file part from this url: " + sName);  
    }
    // Reached only after a malformed URL.
    return null;
  }
  
  /** Help is currently disabled: the broker is always null, so this method returns at once. */
  public static void setHelpOptions(final Component component, final ButtonsPanel buttonsPanel, JFrame frame, String helpId) {
    HelpBroker manager = null;
    if (manager == null) {
        return;
    }
    manager.enableHelpKey(component, helpId, null);

    final HelpBroker manager2 = manager;
    JButton button = buttonsPanel.getHelpButton();
    if (button != null) {
        button.setEnabled(true);
        manager.enableHelpOnButton(button, helpId, null);
        final JButton button2 = button;
        button2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String DEFAULT_HELP = null;
                String helpItemId = DEFAULT_HELP;
                HelpSet helpSet = manager2.getHelpSet();
                try  {
                    Map.ID id = Map.ID.create(helpItemId, helpSet);
                    if (id==null) id = helpSet.getHomeID();
                    manager2.setCurrentID(id);
                    ((ModalSupportHelpBroker)manager2).initForDialog(button2);
                } catch(Exception exc) {
                    Log.debug("trouble in HelpActionListener", exc);
                }
            }
        });  
    }
  } 
}
