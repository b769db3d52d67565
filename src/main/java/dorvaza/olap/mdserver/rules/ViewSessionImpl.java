/*
 * Each call looks up the "View" service by name, casts it to ViewService and forwards the request
 * with the connected client's login and, where needed, its roles. Lookup failures and O3Exceptions
 * are rethrown as RemoteException carrying the cause, so remote callers see a single exception
 * type. checkCube catches only lookup failure, because ViewService.checkCube logs its own errors
 * instead of throwing. The service is looked up again on every call.
 */
package dorvaza.olap.mdserver.rules;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.BasicO3SessionImpl;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public class ViewSessionImpl extends BasicO3SessionImpl implements ViewSession {

/**
 * Constructor
 */
public ViewSessionImpl(ClientImpl cl) throws RemoteException {
  super(cl);
}


public UsersViewsInfo getUserStatus(String cube) throws RemoteException {
  ViewService viewService = null;
  try {
    viewService = (ViewService) getService("View");
    return (viewService.getUserStatus(cube, client.getClientLogin()));
  } catch (UnavailableServiceException e) {
    throw new RemoteException("Error while retrieving the user's status. View service not found. ", e);
  } catch (O3Exception o3) {
    Log.debug(o3);
    throw new RemoteException("O3Exception occured getting user status for cube: " + cube + ". Error: " + o3, o3);
  }
}

/**
 * Obtiene la lista de los cubos y vistas que fallaron
 */
public CubeInfo[] getUserFailedRules() throws RemoteException {
  ViewService viewService = null;
  try {
    viewService = (ViewService) getService("View");
    // ViewService marks each failed view it returns here as informed, so a repeated call does not
    // list it again while that flag stays set.
    return (viewService.getUserFailedRules(client.getClientLogin(), client.getRoles()));
  } catch (UnavailableServiceException e) {
    throw new RemoteException("Error while retrieving the failing rules. View service not found. ", e);
  } catch (O3Exception o3) {
    // Logged at debug before wrapping so the full trace stays in the server log.
    Log.debug(o3);
    throw new RemoteException("O3Exception occured getting user failed rules. Error: " + o3, o3);
  }
}

public CubesViewsInfo getAvailableViews() throws RemoteException {
  try {
    client.getClientLogin();
    String[] roles = client.getPrivileges().getRoles();

    ViewService viewService = (ViewService) getService("View");
    // Roles come from the client's privileges here; the server configuration uses login and roles
    // to pick the cubes and views this user may see.
    return viewService.getAvailableViews(client.getClientLogin(), roles);
  } catch (UnavailableServiceException e) {
    throw new RemoteException("Error while retrieving the available views. View service not found. ", e);
  } catch (O3Exception o3) {
    throw new RemoteException("Error while retrieving the available views. O3Exception: " + o3, o3);
  }
}

/**
 * Pide que se efectuen los chequeos de las vistas sobre un cubo especificado
 */
public void checkCube(String cubeName) throws RemoteException {
  ViewService viewService = null;
  try {
    viewService = (ViewService) getService("View");
    // Evaluates the private, public and role views of the cube in turn; problems are only logged
    // by the service.
    viewService.checkCube(cubeName);
  } catch (UnavailableServiceException e) {
    throw new RemoteException("Error while check the cube. View service not found. ", e);
  }
}

} // ViewSessionImpl
