/*
 * Server-side service that starts out accepting requests and answers every session request with a
 * new ListenerSessionImpl for the requesting client; the reference object and callback are
 * ignored.
 */
package com.dorvaza.cs.test;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class ListenerService extends Service {

	public ListenerService(String name) {
		super(name);
		status=3;
		setAccepting(true);
	}

	/* (non-Javadoc)
	 * @see com.dorvaza.cs.server.Service#getNewSession(com.dorvaza.cs.server.ClientImpl, java.lang.Object, dorvaza.util.task.TaskContainer)
	 */
	public Session getNewSession(
		ClientImpl client,
		Object refObject,
		TaskContainer callBack)
		throws RemoteException {
		
		// A fresh session object is built on each call, so no session is shared between clients.
		return new ListenerSessionImpl(client);
	}

	public StatsSet getStats(TaskMonitor callBack) {
		return null;
	}

}
