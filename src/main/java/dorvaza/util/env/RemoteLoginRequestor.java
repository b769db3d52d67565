package dorvaza.util.env;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  Interfaz remota (para RMI), para obtener la información de identificación (AccessInfo)
 *
 */
public interface RemoteLoginRequestor extends Remote {

  /**
   * Remote version of LoginRequestor; every call can fail with RemoteException.
   */
  public AccessInfo login(AccessInfo info) throws RemoteException;

}
