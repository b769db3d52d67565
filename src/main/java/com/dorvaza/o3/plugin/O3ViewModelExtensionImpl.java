/*
 * Abstract base for view model extensions, exported for RMI by UnicastRemoteObject's constructor;
 * subclasses supply init, taking a target, parameters and an extension context, and start.
 */
package com.dorvaza.o3.plugin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class O3ViewModelExtensionImpl extends UnicastRemoteObject implements O3ViewModelExtension {

	public O3ViewModelExtensionImpl() throws RemoteException {
	}

	public abstract void init(String defaultTarget, Object params, O3PluginExtensionContext context)
			throws O3VMEException;

	public abstract void start();
}
