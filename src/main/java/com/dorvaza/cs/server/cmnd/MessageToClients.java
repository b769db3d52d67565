/*
 * Command-line tool that connects to a server over RMI, opens its administrative session and asks
 * it to relay one log message to the connected clients. Arguments are positional: host, message
 * text and server name, each with a default when absent. The program then connects, sends the
 * message, pauses, closes the client and exits.
 */
package com.dorvaza.cs.server.cmnd;

import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class MessageToClients {

  static public void
  main(String [] args) throws RemoteException, Exception {
    String host = "localhost";
    // Arguments are read by position, so a server name can only be given after both a host and a
    // message.
    if(args.length > 0)
      host = args[0];
    String msg = new String("Empty message");
    if(args.length > 1)
      msg = args[1];
    String serverName = "ServerTest";
    if(args.length > 2)
      serverName = args[2];

    ClientManager cm = new ClientManager(host);
    cm.setAccessReq(new AccessReqGUI(null));

    TaskMonitor monitor = new TaskMonitor();
    monitor.addLogListener (new StreamTaskMonitorListener());
    cm.setTaskMonitor(monitor);

    // Obtiene una referencia al server via RMI
    ServerLookup sl = new ServerLookup(host, serverName, cm.getTaskMonitor());

    // Tries to connect to the server
    if ( cm.connectTo(sl.getServer()) ) {
      AdmSession admin = (AdmSession) cm.getSession( "Adm", null);
      admin.logToClients(new LogEvent(3, msg));
      try {Thread.sleep(1000);} catch(InterruptedException ie) { ; }
      cm.getClient().close();
    }
    else
      Log.error("Unable to connect to the server.");
    // System.exit ends the JVM in both the success and the failure branch.
    System.exit(0);
  }
}
