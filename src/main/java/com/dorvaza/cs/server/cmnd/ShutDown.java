/*
 * Command-line application, run through AppMain, that logs into a server's administrative session
 * over RMI and asks it to shut down after an optional delay. init reads the host, user and pass
 * properties and the positional parameters (server name, then delay in seconds) into fields that
 * run later uses. run builds the client manager and supplies either fixed credentials or an
 * interactive prompt. It then connects, calls shutDown(delay) on the "Adm" session and ends the
 * process with System.exit once the attempt finishes or an exception is caught.
 */
package com.dorvaza.cs.server.cmnd;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

/**
 * Shuts down the specified server
 */
public class ShutDown extends BasicApplication {

  /**
   * Filled by init; delay is in seconds and is kept within 0 to 3600 by init.
   */
  int delay = 0;
  String host, user, pass;
  String serverName = null;

  static public void main(String [] args) {
    Log.setVerboseLevel(6);
    AppMain.execute(new ShutDown(), args, false, true);
  }

  public void showHelp() {
    System.out.println("ShutDown [options] ServerName [delay]");
    super.showHelp();
  }

  /**
   * Returns this tool's three option descriptions followed by the superclass's in a new array; for
   * example, with two inherited entries the result has five rows, with host, user and pass first.
   */
  public String[][] getParameterInfo() {
    String [][] mine = {
      {"host", "String", "Specifies the host and port where the server is running. localhost:1099 by default."},
      {"user", "String", "Specifies the user name to use in the login"},
      {"pass", "String", "Specifies the password to use in the login"}
    };
    String [][] superset = super.getParameterInfo();

    int lmine = mine.length;
    int ls = superset.length;

    String [][] total = new String[lmine+ls][];
    System.arraycopy(mine, 0 , total, 0,        lmine);
    System.arraycopy(superset, 0 , total, lmine, ls);

    return total;
  }

  public boolean init() {
    if (!processArgs())
       return false;

    delay = 0;
    host =  Context.getProperty("host");
    if (host == null)
      host = "localhost";
    serverName = null;

    user = Context.getProperty("user");
    pass = Context.getProperty("pass");

    // The first positional parameter is the server name and the optional second is the delay, so
    // "ShutDown Srv 90" gives serverName Srv and delay 90; a non-numeric delay makes
    // Integer.valueOf throw NumberFormatException out of init.
    if(Context.getParametersCount()>0) {
      serverName = Context.getParameter(0);
      if(Context.getParametersCount()>1){
        delay = Integer.valueOf(Context.getParameter(1)).intValue();
        // The range is inclusive: 3600 passes, while 3601 or -1 prints the message and exits the
        // JVM.
        if (delay < 0 || delay > (60 * 60)){ //One hour max delay
          System.out.println("Delay must be expressed in seconds, between 0 and 3600");
          System.exit(0);
        }
      }
      Log.trace("On host \""+host+"\" shuting down server \""+serverName+
                (delay == 0 ? "\" inmediatly." : "\" with a delay of \"" + delay + "\" seconds."));

      return true;
    }
    else if (Context.getProperty("help") == null) {
      showHelp();
    }
    return false;
  }

  public void run() {
    boolean debug = Context.getProperty("debug") != null;
    try {
      // Obtains a reference to the server. Establishes a connection and hyerarchy of RMI services
      ClientManager cm = new ClientManager( host );

      // If login and password are not provided asks the user
      if( user == null  || pass == null )
         cm.setAccessReq( new AccessReqGUI (null) );
      else
         cm.setAccessReq( new AccessReqGUI (user, pass) ); // Use this ones

      TaskMonitor monitor = new TaskMonitor();
      monitor.addLogListener (new StreamTaskMonitorListener());
      cm.setTaskMonitor(monitor);
      // Obtains a reference to the server via RMI
      ServerLookup sl = new ServerLookup( host, serverName, cm.getTaskMonitor());

      // Tries to connect using the user and pass properties
      if ( cm.connectTo(sl.getServer()) ) {
        cm.getClient();
        AdmSession admin = (AdmSession) cm.getSession( "Adm", null);
        Log.debug("Administrative session Ok, sending ShutDown command ...");
        admin.shutDown(delay);
        Log.debug("ShutDown command sent Ok");
        try {Thread.sleep(1000);} catch(InterruptedException ie) { ; }
      }
      else {
        Log.error("Unable to login to the server");
        if ( user == null || pass == null )
          Log.notice("Try using the user and pass options");
      }
    }
    catch(RemoteException re) {
      Log.error("Cannot connect to the server. Remote problem.");
      if( debug )
        re.printStackTrace();
    }
    catch(Exception e) {
      Log.error("Cannot connect to the server.");
      if( debug ) {
        e.printStackTrace();
      }
    }
    System.exit(0);
  }
}
