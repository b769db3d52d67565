/*
 * Finds the remote Server through an RMI registry lookup. The URL is built from the host, an
 * optional port and the bound name, and each lookup is traced on the given TaskMonitor. The static
 * initialiser runs ConfigureRMI.init once, when the class loads, before any lookup.
 */
package com.dorvaza.cs.client;

import com.dorvaza.cs.Server;
import com.dorvaza.cs.rmi.ConfigureRMI;

import dorvaza.util.task.Monitor;
import dorvaza.util.task.TaskMonitor;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class ServerLookup {
	static {
		ConfigureRMI.init();
	}
	public String host;
	public String name;
	public TaskMonitor taskMonitor;
	public int port;
	
	public ServerLookup(String host, int port, String name, TaskMonitor taskMonitor) {
		this.host=host;
		this.name=name;
		this.port = port;
		this.taskMonitor = taskMonitor;
	}
	
	public ServerLookup(String host, String name, TaskMonitor taskMonitor) {
		this.host=host;
		this.name=name;
		// A port of -1 leaves the port out of the lookup URL.
		this.port = -1;
		this.taskMonitor = taskMonitor;
	}
		
	public Server getServer() throws RemoteException, MalformedURLException, NotBoundException {
		Monitor.trace(taskMonitor, "Looking for server on host:" + host + " name:" + name);
		// Example: host "h", port 3030, name "n" gives "//h:3030/n"; with port -1 it gives
		// "//h/n".
		String realHost = (port == -1) ? host : host + ":" + port;
		// Naming.lookup throws NotBoundException for an unbound name and MalformedURLException for
		// a bad URL; both propagate to the caller.
		Server server = (Server) Naming.lookup("//"+ realHost + "/" + name);		
		Monitor.trace(taskMonitor, "Server found:" + ((server==null)?"false":"true"));
		return server;
	}
}
