/*
 * RMI interface through which another JVM passes log events to a listener.
 */
package dorvaza.util.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteLogListener extends Remote {
	public void log(LogEvent event) throws RemoteException;
}
