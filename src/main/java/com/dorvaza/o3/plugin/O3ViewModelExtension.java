/*
 * Remote interface whose only operation closes a view model extension.
 */
package com.dorvaza.o3.plugin;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface O3ViewModelExtension extends Remote {
	public void close() throws RemoteException;
}
