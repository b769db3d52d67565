/*
 * Runs one connection attempt as a Task. run publishes host, name and port as context properties,
 * registers the given log listeners, obtains a client manager and opens a session, then reports
 * the outcome through finish. After a finish event the caller reads getAdmSession, getClient and
 * isCancelled. log sends messages to the manager's task monitor once it exists, and otherwise
 * straight to the listeners.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.app.Context;
import com.dorvaza.cs.Client;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.olap.app.O3App;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.util.Iterator;

public class ConnectTask extends Task {

  protected AdmSession		admSession;
  protected String			host;
  protected int				port;
  protected String			serverName;
  protected ClientManager	clientMngr;

  private java.util.List	listeners;
  private AccessReq			accessReq;
  private TaskMonitor		taskMonitor;
  /**
   * Set only when no client manager is returned.
   */
  private boolean			cancelled;


  public ConnectTask(AccessReq req, java.util.List l, String h, int p, String n, long t) {
    super(t, true);
    host = h;
    port = p;
    serverName = n;
    listeners = l;
    accessReq = req;
    admSession = null;
  }

  @Override
  public void run() {
    try {
      Context.setProperty("gclient.server.host", host);
      Context.setProperty("gclient.server.name", serverName);

      // -1 leaves the port property unset; ConnectPanel always passes a parsed port.
      if (port != -1) {
        Context.setProperty("gclient.server.port", String.valueOf(port));
      }

      for (Iterator it = listeners.iterator(); it.hasNext();) {
        ClientManagerFactory.addLogListener((LogListener)it.next());
      }

      clientMngr = ClientManagerFactory.getNewClientManager(accessReq);

      // A null manager counts as cancellation: the task finishes unsuccessfully with no message.
      if (clientMngr == null) {
        cancelled = true;
        finish(false);
        return;
      }

      taskMonitor = clientMngr.getTaskMonitor();
      admSession = (AdmSession)clientMngr.getSession("O3Adm", O3App.getO3SessionArgs());

      // Success needs a non-null session whose login is OK; otherwise the task finishes with
      // "Access denied", closes the manager and clears the session.
      if (admSession != null && admSession.isLoginOk()) {
        finish(true);
        return;
      }

      finish(false, "Access denied");
      clientMngr.close();
      admSession = null;

    }
    catch (Exception e) {
      // Unwraps up to two levels of detail: a RemoteException wrapping a RemoteException wrapping
      // an IOException reports the IOException's message, and a null outer detail gives a null
      // message.
      if (e instanceof RemoteException) {
        Throwable t = ((RemoteException)e).detail;
        if (t instanceof RemoteException) {
          if (((RemoteException)t).detail != null) {
            t = ((RemoteException)t).detail;
          }
        }
        finish(new TaskFinishEvent(e, t == null ? null : t.getMessage()));
      }
      else {
        finish(new TaskFinishEvent(e));
      }
    }
  }

  public AdmSession getAdmSession() {
    return admSession;
  }

  /**
   * Reads from the manager created in run, so it is meaningful only after a successful finish.
   */
  public Client getClient() {
    return clientMngr.getClient();
  }

  public void log(LogEvent l) {
    // Before a task monitor exists, for example when the manager was null, events go directly to
    // the listeners.
    if (taskMonitor == null) {
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        ((LogListener)it.next()).log(l);
      }
    }
    else {
      taskMonitor.log(l);
    }
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
