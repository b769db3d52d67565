/*
 * Extends the connection statistics with server-wide counts of clients, services and tasks, which
 * are read from the server each time calcActual is called.
 */
package com.dorvaza.cs.server.stats;

import com.dorvaza.cs.server.ServerImpl;

/**
 *  Clase que mantiene informacion sobre el estado del server.
 * 
 */

public class ServerStats extends Stats {
	
	int clientCount=0;
	int serviceCount=0;
	int taskCount=0;
	
	private transient ServerImpl server;

	public ServerStats(ServerImpl server) {
		this.server=server;
	}
	
	/**
	 * The counts are snapshots and stay unchanged until this method is called again.
	 */
	public void calcActual() {
		super.calcActualValues();
		clientCount=server.getClients().size();
		serviceCount=server.getServices().size();
		taskCount=server.getTasks().numTasks();
	}

}
