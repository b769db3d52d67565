/*
 * Exports a LogListener over RMI. The UnicastRemoteObject constructor makes the object remotely
 * callable, and each remote log call is passed unchanged to the wrapped listener.
 */
package dorvaza.util.log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteLogListenerImpl extends UnicastRemoteObject 
						          implements RemoteLogListener  {
	protected LogListener logListener;
	
	public RemoteLogListenerImpl(LogListener logListener) throws RemoteException{
		super();
		this.logListener = logListener;
	}

	public void log(LogEvent event) throws RemoteException {
		logListener.log(event);
	}

}
