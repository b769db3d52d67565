/*
 * Server implementation of the Listener session that logs its creation and answers each
 * getServerMilis call with the server's System.currentTimeMillis, logging the call at debug level.
 */
package com.dorvaza.cs.test;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;

import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public class ListenerSessionImpl extends SessionImpl implements ListenerSession {

	public ListenerSessionImpl(ClientImpl client) throws RemoteException {
		super(client);
		Log.debug(">>> NEW LISTENER SESSION CREATED");
	}

	/* (non-Javadoc)
	 * @see com.dorvaza.cs.test.ListenerSession#getServerMilis()
	 */
	public long getServerMilis() throws RemoteException {
		Log.debug(">>> getServerMilis");
		return System.currentTimeMillis();
	}

}
