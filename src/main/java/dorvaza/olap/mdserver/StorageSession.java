/*
 * Remote contract for one client session: save, open and remove views under a role, where null
 * means private and StorageService.PUBLIC_STR means public, and read the rule status of the user's
 * views.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;

import java.rmi.RemoteException;

/**
 * Stores Views and Cube Elements
 */
public interface StorageSession extends Session
{
  boolean dumpingStack=false;

  public void saveView(String viewName, String role, InfoElement element) throws RemoteException;

  public InfoElement openView(String viewName, String role) throws RemoteException;

  public void removeView(String viewName, String role) throws RemoteException;

  public UsersViewsInfo getRulesStatus() throws RemoteException, O3Exception;
}
