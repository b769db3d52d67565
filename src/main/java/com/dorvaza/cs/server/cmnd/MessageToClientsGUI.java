/*
 * Dialog-based sender that takes host and message from the first two arguments and always uses the
 * fixed server name "ServerTest". Log output goes to both a stream listener and a dialog listener
 * built on a frame. It connects, has the "Adm" session relay the message to clients and pauses one
 * second. Unlike the command-line tool, it neither closes the client nor calls System.exit.
 */
package com.dorvaza.cs.server.cmnd;

import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.DialogLogListener;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

import javax.swing.JFrame;

/**
 * A utility sending a message to all clients connected to the server
 */

public class MessageToClientsGUI {

  static public void
  main(String [] args) throws RemoteException, Exception {
    // The frame is only handed to the dialog listener; it is never made visible here.
    JFrame frame = new JFrame("Message to Clients");
    String host = "localhost";
    if(args.length > 0)
      host = args[0];
    String msg = new String("Empty message");
    if(args.length > 1)
      msg = args[1];

    ClientManager cm = new ClientManager(host);
    cm.setAccessReq(new AccessReqGUI(null));
    TaskMonitor monitor = new TaskMonitor();
    monitor.addLogListener (new StreamTaskMonitorListener());
    monitor.addLogListener (new DialogLogListener(frame, 0, 3));
    cm.setTaskMonitor(monitor);

    // Obtiene una referencia al server via RMI
    ServerLookup sl = new ServerLookup(host, "ServerTest", cm.getTaskMonitor());

    // Tries to connect to the server
    if ( cm.connectTo(sl.getServer()) ) {
      AdmSession admin = (AdmSession) cm.getSession( "Adm", null);
      admin.logToClients(new LogEvent(3, msg));
      try {Thread.sleep(1000);} catch(InterruptedException ie) { ; }
    }
    else
      Log.error("Unable to connect to the server");
  }
}
