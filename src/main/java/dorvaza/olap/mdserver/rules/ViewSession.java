package dorvaza.olap.mdserver.rules;

import com.dorvaza.cs.Session;

import java.rmi.RemoteException;

/**
 * Sesi&oacute;n que representa la conexi&oacute;n del usuario hacia
 * el servicio View.
 */
public interface ViewSession extends Session {

  /**
   * Obtiene la lista de los cubos y vistas que fallaron
   */
  public CubeInfo[] getUserFailedRules() throws RemoteException;

  /**
   * Obtiene la informacion de las vistas correspondientes para un usuario
   */
  public UsersViewsInfo getUserStatus(String cube) throws RemoteException;

  /**
   * Estas son las informaciones iniciales que se necesitan al configurar
   * el servicio
   */
  public CubesViewsInfo getAvailableViews() throws RemoteException;

  /**
   * Pide que se efectuen los chequeos de las vistas sobre un cubo especificado
   */
  public void checkCube(String cubeName) throws RemoteException;

} // ViewSession
