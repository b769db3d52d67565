/*
 * Serves one client against a single cube, whose name comes from the CubeAccessVO given at
 * creation. Each view call first checks the requested role, then passes the cube name, the cached
 * login and the role to StorageService. IOException and O3Exception are logged and rethrown as
 * RemoteException. Closing the session also saves the server configuration.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdserver.config.CubeAccessVO;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Storage of information elements
 */
public class StorageSessionImpl extends BasicO3SessionImpl implements StorageSession
{
protected TaskContainer tasks;
protected CubeAccessVO cubeAccess;
protected boolean isAdmin;
protected StorageService service;
/*
 * Data cached to ease service calls
 */
protected String user;
protected String[] userRoles;
/**
 * Login, admin flag and roles are read once here, so later privilege changes are not seen by this
 * session.
 */
public StorageSessionImpl(ClientImpl client, StorageService service, 
                    TaskContainer tasks, CubeAccessVO cubeAccess) throws RemoteException
{
  super(client);
  this.service = service;
  this.tasks = tasks;
  this.user = client.getClientLogin();
  isAdmin = client.getPrivileges().isAdm();
  this.cubeAccess = cubeAccess;
  userRoles = client.getPrivileges().getRoles();
}
public void saveView(String viewName, String role, InfoElement element) throws RemoteException
{
  try
  {
    checkRole(role);
    service.saveView(cubeAccess.getCubeName(), user, role, viewName, element);
  }
  catch(IOException ex)
  {
    throwRemote(ex);
  }
  catch(O3Exception ex)
  {
    throwRemote(ex);
  }
}//saveView
public InfoElement openView(String viewName, String role) throws RemoteException
{
  try
  {
    checkRole(role);
    return service.openView(cubeAccess.getCubeName(), user, role, viewName);
  }
  catch(IOException ex)
  {
    throwRemote(ex);
  }
  catch(O3Exception ex)
  {
    throwRemote(ex);
  }
  // Reached only if throwRemote returned, which it never does because it always throws; the line
  // exists because Java requires a value on every path.
  return null;
}//openView
public void removeView(String viewName, String role) throws RemoteException
{
  try
  {
    checkRole(role);
    service.removeView(cubeAccess.getCubeName(), user, role, viewName);
  }
  catch(O3Exception ex)
  {
    throwRemote(ex);
  }
}//removeView
/**
 * Ends the session and saves the server configuration
 * @exception RemoteException
 */
public synchronized void close() throws RemoteException
{
  super.close();
  // Runs after the session is closed, so view additions and removals made through the service's
  // config are persisted.
  service.saveConfig(this);
}//close
public UsersViewsInfo getRulesStatus() throws RemoteException, O3Exception
{
  return service.getRulesStatus(cubeAccess.getCubeName(), user, userRoles);
}
private void throwRemote(Exception ex) throws RemoteException
{
  Log.debug(ex);
  throw new RemoteException("Exception in Storage operation", ex);
}//throwRemote
private void checkRole(String role) throws O3Exception
{
  // A null (private) role, the public role and any role for an admin always pass. Other roles must
  // appear in the cube access roles; for example, "Sales" missing from them raises O3Exception,
  // which the callers wrap in a RemoteException.
  if(role==null || isAdmin || role.equals(StorageService.PUBLIC_STR))
    return;
  if(ArrayUtilities.indexOf(cubeAccess.getRoles(), role)==-1)
    throw new O3Exception("Role '" + role + "' is not valid for user '" +
      user + "' on cube '" + cubeAccess.getCubeName() + "'");
}//checkRole
}
