/*
 * Command-line tool that asks a running server to shut down. main puts this class's name in front
 * of the arguments and hands them to AppMain, which runs the app. init reads the host, user and
 * pass options, the server name (first parameter) and the delay in seconds (second parameter). run
 * then connects, opens an "O3Adm" administrative session and sends shutDown with that delay. The
 * process always ends with System.exit(0), on success and on failure alike.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.olap.app.O3App;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class ShutDown extends O3App {

  int delay = 0;
  String host;
  String user;
  String pass;

  public static void main(String[] args) {
    Log.setVerboseLevel(6);
    // AppMain expects the application class name as its first argument, so the real arguments are
    // shifted up by one; the original entries are cleared as they are copied.
    String[] aA = new String[args.length+1];
    aA[0] = "dorvaza.olap.mdserver.ShutDown";
    for (int i = 0; i < args.length; i++) {
      aA[i+1] = args[i]; args[i] = null;
    }
    ShutDown t = null;
    AppMain.main(aA);
  }

  public void showHelp(){
    System.out.println("ShutDown [options] [ServerName [delay]]");
    super.showHelp();
  }

  public String[][] getParameterInfo(){
    String[][] pi = {
        {"host","String","Specifies the host and port where the server is running. localhost:1099 by default."},
        {"user","String","Specifies the user name to use in the login"},
        {"pass","String","Specifies the password to use in the login"}};

    return ContextUtils.concatParameters(super.getParameterInfo(),pi);
  }

  String serverName=null;


  public boolean init(){
    boolean ok = initO3App();
    if(ok){
      delay = 0;
      host = ContextUtils.getOption("host");
      // When the host option is absent only "localhost" is used and no port is added here.
      if(host == null) host = "localhost";
      serverName = null;
      user = ContextUtils.getOption("user");
      pass = ContextUtils.getOption("pass");

      if(Context.getParametersCount() > 0){
        serverName = Context.getParameter(0);
      }
      else{
        serverName = O3ServerConstants.O3SERVER;
      }
      if(Context.getParametersCount() > 1){
        // Example: "ShutDown O3 120" asks for a two-minute delay; any value below 0 or above 3600
        // prints a message and exits before connecting.
        delay = Integer.valueOf(Context.getParameter(1));
        if(delay < 0 || delay > 60*60){
          System.out.println("Delay must be expressed in seconds, between 0 and 3600");
          System.exit(0);
        }
      }

      Log.trace("On host \"" + host + "\" shutting down server \""+serverName+
                (delay == 0 ?"\".":"\" with a delay of \""+delay+"\" seconds."));
    }
    return ok;
  }

  protected int getModuleIdentifier() {
    return 3;
  }


  public void run() {
    boolean debug = ContextUtils.getOption("debug",null)!= null;
    try {
      ClientManager cmgr = new ClientManager(host);
      // Login credentials are sent only when both user and pass were given; otherwise a request
      // without a user is sent.
      if(user != null && pass != null){
        cmgr.setAccessReq(new AccessReqGUI(user,pass));
      }
      else{
        cmgr.setAccessReq(new AccessReqGUI(null));
      }
      TaskMonitor tm = new TaskMonitor();
      tm.addLogListener(new StreamTaskMonitorListener());
      cmgr.setTaskMonitor(tm);
      ServerLookup sl = new ServerLookup(host,serverName,cmgr.getTaskMonitor());
      if (cmgr.connectTo(sl.getServer())) {
        // The client is fetched before the administrative session is requested.
        cmgr.getClient();
        AdmSession session = (AdmSession)cmgr.getSession("O3Adm",O3App.getO3SessionArgs());
        Log.debug("Administrative session Ok, sending ShutDown command ...");
        session.shutDown(delay);
        Log.debug("ShutDown command sent Ok");
        try{
        // The one-second pause gives the shutdown command time to go out before System.exit ends
        // this process.
        Thread.sleep(1000);
        }
        catch(InterruptedException e){
        }
      }
      else {
        Log.error("Unable to login to the server");
        // A failed login with missing credentials adds a hint to pass user and pass.
        if(user == null || pass == null){
          Log.notice("Try using the user and pass options");
        }
      }
    }
    catch (RemoteException ex) {
      Log.error("Cannot connect to the server. Remote problem.");
      // Stack traces are printed only when the debug option is present.
      if (debug){
        ex.printStackTrace();
      }
    }
    catch (Exception ex) {
      Log.error("Cannot connect to the server.");
      if (debug) ex.printStackTrace();
    }
    System.exit(0);
  }


}
