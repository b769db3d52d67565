package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.RuleContainer;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SNameException;
import dorvaza.olap.mdserver.config.CubeAccessVO;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.mdserver.rules.ViewService;
import dorvaza.olap.query.CubeView;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.Constants;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Stores Views and Cube Elements
 */
public class StorageService extends BasicO3Service
{
/**
 * Refreshed by getStats through calcActualValues before each snapshot is taken.
 */
protected Stats stats;
protected ServerResolver resolver;
protected ServerRootConfig rootConfig;
/**
 * Both are looked up lazily by initProfilerService and cached; each stays null until its first
 * successful lookup.
 */
protected ViewService viewService;
protected CubeService cubeService;
/*
 * Constants for storing views
 */
public static final String PUBLIC_FOLDER="Public";
/**
 * Role views live under <cube>/Roles/<role>/, public views under <cube>/Public/.
 */
public static final String ROLES_FOLDER="Roles";
/**
 * Role value that selects public views. Private views use a null role and are tagged "_private" in
 * the configuration.
 */
public static final String PUBLIC_STR="_public";
public static final I18N i18n = O3ServerConstants.messages;

public StorageService(String name)
{
  this(name, ServerResolver.getInstance());
}
/**
 * Constructor
 * @param name The name of the service instance
 * @param resolver Resolver to be used
 */
public StorageService(String name, ServerResolver resolver)
{
  super(name);

  this.resolver = resolver;

  stats = new Stats();

  // The service accepts work as soon as it is built, but rootConfig stays null until start() runs,
  // so getUserLoginParams needs start first.
  setAccepting(true);
  goToStatus(SRV_RUN, null);
}
public void start()
{
  super.start();
  rootConfig = o3Service.getO3RootConfig();
}
/**
 * Stores a private view in the persistent storage
 *
 * @param cubeName Name of the cube the view is associated to
 * @param user User storing the view
 * @param viewName Name of the view
 * @param element View to store
 * @exception IOException
 * @exception O3Exception A database error occured while saving the view
 */
public synchronized void saveView(String cubeName, String user, String viewName, InfoElement element) throws IOException, O3Exception
{
  saveView(cubeName, user, null, viewName, element);
}//saveView
/**
 * Stores a view in the persistent storage
 *
 * @param cubeName Name of the cube the view is associated to
 * @param user User storing the view
 * @param role Role to store the view under. A null role stores a private view
 * @param viewName Name of the view inside of the role
 * @param element View to store
 * @exception IOException
 * @exception O3Exception A database error occured while saving the view
 */
public synchronized void saveView(String cubeName, String user, String role, String viewName, InfoElement element) throws IOException, O3Exception
{
  // admFlag is held while the configuration and the stored object are updated together, and is
  // released even when either step throws.
  admFlag.get();
  boolean	containsRule;
  try
  {
    // Relies on cubeService already being set by initProfilerService; getServiceSession runs it
    // before any session is handed out.
    O3ServerConfig config = cubeService.getO3ServerConfig();

    SName sName = null;
    containsRule = ((element instanceof RuleContainer) && ((RuleContainer)element).hasRule());

    //Get the new view SName, and update config
    if(role==null){
      // Group code 1 is private, 0 public and 2 role; see getViewSName for the resulting paths.
      sName = getViewSName(cubeName, user, 1, viewName);
      config.addView(cubeName, viewName, "_private", user, containsRule);
    }else if(role.equals(PUBLIC_STR)){
      sName = getViewSName(cubeName, role, 0, viewName);
      config.addView(cubeName, viewName, PUBLIC_STR, user, containsRule);
    }else{
      sName = getViewSName(cubeName, role, 2, viewName);
      config.addView(cubeName, viewName, role, user, containsRule);
    }

    //Set the view's NAME, and store it
    ObjectInfo info = (ViewInfo) element.getInfo();
    // A non-null info must be a ViewInfo or the cast throws; a missing info is replaced by a fresh
    // ViewInfo carrying the new SName.
    if(info==null)
      element.setInfo(new ViewInfo(sName));
    else
      info.setSName(sName);

    resolver.store(null, element);
  }
  finally
  {
    admFlag.free();
  }

  /*
   * Check the cube against the view's rules, if there are any
   */
  if(containsRule)
  {
    // The check task is started only after admFlag is freed, and is given admFlag itself.
    initProfilerService();
    (new CheckCubeTask(cubeService, viewService, element, viewName, user, role, cubeName, admFlag)).start();
  }
}//saveView
/**
 * Gets a view from it's name
 * @param cubeName Name of the cube the view is associated to
 * @param user The user name for private views. The user accesing the views otherwise
 * @param viewName Name of the view
 * @return The view requested
 * @exception IOException
 * @exception O3Exception If the view is not found
 */
public synchronized InfoElement openView(String cubeName, String user, String viewName) throws IOException, O3Exception
{
  return openView(cubeName, user, null, viewName);
}
/**
 * Gets a view from it's name
 * @param cubeName Name of the cube the view is associated to
 * @param user The user name for private views. The user accesing the views otherwise
 * @param role Role to open the view from. A null role indicates that the
 * user's views are being requested
 * @param viewName Name of the view
 * @return The view requested
 * @exception IOException
 * @exception O3Exception If the view is not found
 */
public synchronized InfoElement openView(String cubeName, String user, String role, String viewName) throws IOException, O3Exception
{
  admFlag.get();
  InfoElement viewElement;
  try
  {
    // Sets viewService and cubeService before cubeService is used below.
    initProfilerService();
    O3ServerConfig config = cubeService.getO3ServerConfig();

    SName sName = null;
    // The configuration is checked first, so a view stored as an object but absent from the
    // configuration is reported as not found.
    if(role==null)
    {
      //Private view
      if(!config.existsView(cubeName, viewName, "_private", user))
        throw new O3Exception(i18n.getString("StorageService.privateViewNotFound", viewName, user));
      sName = getViewSName(cubeName, user, 1, viewName);
    }
    else if(role.equals(PUBLIC_STR))
    {
      //Public view
      if(!config.existsView(cubeName, viewName, PUBLIC_STR, user))
        throw new O3Exception(i18n.getString("StorageService.publicViewNotFound", viewName));
      sName = getViewSName(cubeName, role, 0, viewName);
    }
    else
    {
      //Role view
      if(!config.existsView(cubeName, viewName, role, user))
        throw new O3Exception(i18n.getString("StorageService.roleViewNotFound", viewName, role));
      sName = getViewSName(cubeName, role, 2, viewName);
    }

    try
    {
      Object result = resolver.lookup(null, sName);
      // A null lookup result passes this check and is returned to the caller as null.
      if(result!=null && !(result instanceof InfoElement))
      {
        Log.error("Object found opening a view: " + result.getClass());
        throw new O3Exception("The object is not a view");
      }
      viewElement = (InfoElement)result;
    }
    catch(ClassNotFoundException ex)
    {
      throw new O3Exception(ex);
    }
  }
  finally
  {
    admFlag.free();
  }
  return viewElement;
}
/**
 * Removes a view from the persistent storage
 * @param cubeName Name of the cube the view is associated with
 * @param user User name which stored the view or user name accesing the views if not private
 * @param viewName Name of the view
 * @exception O3Exception If the view is not found
 */
public synchronized void removeView(String cubeName, String user, String viewName) throws O3Exception
{
  removeView(cubeName, user, null, viewName);
}
/**
 * Removes a view from the persistent storage
 * @param cubeName Name of the cube the view is associated with
 * @param user User name which stored the view or user name accesing the views if not private
 * @param role View role
 * @param viewName Name of the view
 * @exception O3Exception If the view is not found
 */
public synchronized void removeView(String cubeName, String user, String role, String viewName) throws O3Exception
{
  admFlag.get();
  try
  {
    O3ServerConfig config = cubeService.getO3ServerConfig();

    SName sName = null;
    if(role==null)
    {
      //Private view
      if(!config.existsView(cubeName, viewName, "_private", user))
        throw new O3Exception(i18n.getString("StorageService.privateViewNotFound", viewName, user));
      sName = getViewSName(cubeName, user, 1, viewName);
    }
    else if(role.equals(PUBLIC_STR))
    {
      //Public view
      if(!config.existsView(cubeName, viewName, PUBLIC_STR, user))
        throw new O3Exception(i18n.getString("StorageService.publicViewNotFound", viewName));
      sName = getViewSName(cubeName, role, 0, viewName);
    }
    else
    {
      //Role view
      if(!config.existsView(cubeName, viewName, role, user))
        throw new O3Exception(i18n.getString("StorageService.roleViewNotFound", viewName, role));
      sName = getViewSName(cubeName, role, 2, viewName);
    }

    try
    {
      // An I/O failure here is only logged, so the configuration entry is still removed and the
      // view stops being listed.
      resolver.remove(null, sName);
    }
    catch(IOException ex)
    {
      Log.error("I/O Exception occured removing view: " + viewName +
                ". The view will be removed from the configuration anyway");
      Log.debug(ex);
    }

    // Public views are removed under PUBLIC_STR, the same tag they were added with.
    if(role==null)
      config.removeView(cubeName, viewName, "_private", user);
    else
      config.removeView(cubeName, viewName, role, user);
  }
  finally
  {
    admFlag.free();
  }
}//removeView
/**
 * Returns the last modified time of a view. If there is any problem
 *  checking the time, the value should be 0.
 *
 * @param cubeName Name of the cube
 * @param role Role of the view
 * @param viewName Name of the view
 * @exception O3Exception If the view name is not valid
 * @return The last modified time in the standard millisecond format used by java.io.File.lastModified()
 */
public long getViewLastModifiedTime(String cubeName, String role, String viewName) throws O3Exception
{
  // This path has no Roles folder: cube "Sales", role "Public", view "q1" gives
  // file:/Sales/Public/q1.view.
  return getFileLastModified(getRoleViewSName(cubeName, role, viewName));
}
/**
 * Gets the rules status for all the views of a user and roles.
 *
 * @param cubeName Name of the cube
 * @param user The user
 * @param roles Roles
 * @exception O3Exception If the view service is not running
 * @return The rules status of the views
 *
 * @see StorageSession#getRulesStatus
 */
public synchronized UsersViewsInfo getRulesStatus(String cubeName,
                                                  String user, String roles[]) throws O3Exception
{
  try
  {
    return ((ViewService)serviceContainer.getService("View")).getUserStatus(cubeName, user, roles);
  }
  catch(UnavailableServiceException ex)
  {
    throw new O3Exception("Unable to get the rules status: " +
                          "The service is not running");
  }
}
/**
 * Stores a cube element
 * @param cubeName
 * @param elementName
 * @param element
 * @exception IOException
 * @exception O3Exception If a database error occurs
 */
public void saveCubeElement(String cubeName, String elementName, InfoElement element) throws IOException, O3Exception
{
  // No extension is added, unlike views: element "dims" in cube "Sales" maps to file:/Sales/dims.
  SName sName = getCubeElementSName(cubeName, elementName);
  // A missing info is replaced by an anonymous ObjectInfo typed with the element's class name.
  ObjectInfo info = ((ObjectInfo)element.getInfo());
  /*
   * Set the object's SName
   */
  if(info==null)
    element.setInfo(new ObjectInfo(element.getClass().getName(), sName){});
  else
    info.setSName(sName);
  resolver.store(null,element);
}//saveCubeElement
/**
 * Removes a cube element
 * @param cubeName
 * @param elementName
 * @exception IOException
 * @exception O3Exception If a database error occurs
 */
public void removeCubeElement(String cubeName, String elementName) throws IOException, O3Exception
{
  resolver.remove(null,getCubeElementSName(cubeName, elementName));
}//removeCubeElement
/**
 * Opens a cube element
 * @param cubeName
 * @param elementName
 * @exception IOException
 * @exception O3Exception If a database error occurs
 */
public Object openCubeElement(String cubeName, String elementName) throws IOException, O3Exception
{
  try
  {
    return resolver.lookup(null, getCubeElementSName(cubeName, elementName));
  }
  catch(ClassNotFoundException ex)
  {
    throw new O3Exception(ex);
  }
}//openCubeElement
/**
 * Returns the last modified time of a cube element. If there is any problem
 *  checking the time, the value should be 0.
 *
 * @param cubeName Name of the cube
 * @param elementName Name of the element
 * @return The last modified time in the standard millisecond format used by java.io.File.lastModified()
 * @see #getViewLastModifiedTime
 */
public long getCubeElementLastModifiedTime(String cubeName, String elementName)
{
  return getFileLastModified(getCubeElementSName(cubeName, elementName));
}
public Session getServiceSession(ClientImpl client, Object info,
                                 TaskContainer tasks) throws RemoteException
{
  /*
   * Check the cube access for the client
   */
  String cubeName = (String)info;
  try
  {
    // Caches the view and cube services, so later saveView calls find cubeService set.
    initProfilerService();
    // info carries the cube name; access is resolved from the client's login and roles.
    CubeAccessVO access = cubeService.getO3ServerConfig().getCubeAccess(
                    cubeName, client.getClientLogin(), client.getPrivileges().getRoles());
    return new StorageSessionImpl(client, this, tasks, access);
  }
  catch(O3Exception ex)
  {
    // Any access failure reaches the client as a RemoteException carrying only this message.
    String msg = "O3Exception occured getting access to cube '" +
                  cubeName + "'";
    Log.debug(msg);
    throw new RemoteException(msg);
  }
}//getServiceSession
public StatsSet getStats(TaskMonitor monitor)
{
  StatsSet stats = new StatsSet();
  // Refreshes the computed values before the snapshot; the local set shadows the field.
  this.stats.calcActualValues();
  stats.addEntry("Stats", this.stats);

  return stats;
}
long getFileLastModified(SName sName)
{
  try
  {
    String fileName = resolver.getLocalFileName(sName);
    File file = new File(fileName);
    // File.lastModified returns 0 when the file is missing or unreadable, which matches the 0
    // returned for a bad SName.
    return file.lastModified();
  }
  catch(SNameException ex)
  {
    Log.debug(ex);
    Log.error("Unable to get the last modified time for " + sName);
    return 0;
  }
}
void saveConfig(StorageSessionImpl session)
{
  o3Service.saveO3Config();
}
boolean canAddToView(String user, CubeView view) throws O3Exception
{
  LoginParams lp = getUserLoginParams(user);
  // A view with a rule needs the canAddRules right; a plain view needs the canAddViews right.
  return view.getRule()!=null ? lp.getCanAddRules() : lp.getCanAddViews();
}//canAddToView
LoginParams getUserLoginParams(String user) throws O3Exception
{
  LoginConfig lc = rootConfig.getSecurityConfig().getUserConfig(user);
  // An unknown user raises O3Exception instead of returning null.
  if(lc==null)
    throw new O3Exception("User not found: " + user);
  return lc.getLoginParams();
}
static SName getViewSName(String cubeName, String user, int validUser, String viewName) throws O3Exception
{
  // Rejects names that would leave the target folder before any path is built.
  validateViewName(user, viewName);
  String urlId = null;
  // With cube "Sales", folder "u1" and view "q1": 1 gives file:/Sales/u1/q1.view, 0 gives
  // file:/Sales/Public/q1.view, 2 gives file:/Sales/Roles/u1/q1.view.
  switch(validUser)
  {
    case 1:
    {
      //Private view of the user
      urlId = "file:/" + cubeName + '/' 
      			 + user + '/' + viewName + '.' + "view";
      break;
    }
    case 0:
    {
      //Public view
      urlId = "file:/" + cubeName + '/' 
      		+ PUBLIC_FOLDER + '/' + viewName + '.' + "view";
      break;
    }
    case 2:
    {
      //Role view
      urlId = "file:/" + cubeName + '/' 
			+ ROLES_FOLDER + '/' + user + '/' + viewName + '.' + "view";
      break;
    }
    default:
    {
      // Any other code is reported as an O3Exception.
      throw new O3Exception("Unknown group type: " + validUser);
    }
  }
  return new SName(null, urlId);
}//getViewSName
static SName getRoleViewSName(String cubeName, String role, String viewName) throws O3Exception
{
  validateViewName(role, viewName);

  String urlId = "file:/" + cubeName + '/' + role + '/' + 
  					viewName + '.' + "view";
  return new SName(null, urlId);
}
static SName getCubeElementSName(String cubeName, String elementName)
{
  String urlId = "file:/" + cubeName + '/' + elementName;
  return new SName(null, urlId);
}
private final static void validateViewName(String folder, 
							String viewName) throws O3Exception
{
  //This method ensures that a view name is as simple as possible,
  //avoiding paths such as "../Public/"
  String normalizedViewName = viewName.replace('/', Constants.FILE_SEPARATOR.charAt(0));
  // The folder is placed under the root only for the comparison; no file is read or created.
  File baseDir = new File("/" + folder);
  //Construct the File from folder+viewName
  File file = new File(baseDir, normalizedViewName);
  //Normalize the parent folder
  String normalizedPath = new File(file.getParent()).getAbsolutePath();
  // Paths are compared as text without resolving "..", so any separator in the name changes the
  // parent and fails: folder "u1" with "../Public/q1" has parent /u1/../Public, not /u1.
  String expectedPath = baseDir.getAbsolutePath();
  // Also accepts the base folder written with a trailing separator.
  String expectedPathWithTrailingSlash = expectedPath + Constants.FILE_SEPARATOR;
  if(!normalizedPath.equals(expectedPath) &&
     !normalizedPath.equals(expectedPathWithTrailingSlash))
    throw new O3Exception("Invalid view name: " + viewName);
}
private void initProfilerService() throws O3Exception
{
	// A failed lookup leaves the field null, so the next call tries again.
	if(viewService==null)
  {
    try
    {
      viewService = (ViewService)serviceContainer.getService("View");
    }
    catch(UnavailableServiceException ex)
    {
      Log.error("Failed to obtain view service");
      throw new O3Exception("ViewService is not running");
    };
  }
  if(cubeService==null)
  {
    try
    {
      cubeService = (CubeService)serviceContainer.getService("Cube");
    }
    catch(UnavailableServiceException ex)
    {
      Log.error("Failed to obtain cube service");
      throw new O3Exception("CubeService is not running");
    }
  }
}//initProfilerService
}
