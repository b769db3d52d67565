/*
 * Remote session contract that reports the server clock in milliseconds.
 */
package com.dorvaza.cs.test;

import com.dorvaza.cs.Session;

import java.rmi.RemoteException;

public interface ListenerSession extends Session {

	public long getServerMilis() throws RemoteException;
	
	
}
