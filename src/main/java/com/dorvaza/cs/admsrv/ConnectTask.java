/*
 * Builds a client manager for the given host and opens an administration session on it, ending the
 * task through finish with success or an error message. The branch depends only on whether the
 * context property "gclient.support.class" is set. If it is set, ClientManagerFactory creates the
 * manager and supplies its task monitor. If not, the task makes its own TaskMonitor, looks up the
 * named server and connects to it. Both branches then ask for the "Adm" session and close the
 * manager when login fails. log sends events to the monitor once one exists, and to the listeners
 * before that.
 */
package com.dorvaza.cs.admsrv;

import com.dorvaza.app.Context;
import com.dorvaza.cs.Client;
import com.dorvaza.cs.Server;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.env.AccessReq;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * Task that connects to the server and opens an administration session.
 */
public class ConnectTask extends Task {
  protected String serverName;
  protected String host;
  protected AdmSession admSession;
  protected ClientManager clientMngr;
  private List listeners;
  private AccessReq accessReq;
  private TaskMonitor taskMonitor;
  private boolean cancelled;

  /**
   * ConnectTask constructor.
   */
  public ConnectTask(AccessReq accessReq, List listeners, String host,
          String serverName, long sleepTime) {
    super(sleepTime, true);
    this.host = host;
    this.serverName = serverName;
    this.listeners = listeners;
    this.accessReq = accessReq;
    this.admSession = null;
  }

  public void run() {
    try {
      // Only the presence of the property is checked, not its value.
      if (Context.getProperty("gclient.support.class") != null) {
        // In this branch the host reaches the manager only through this context property, while
        // the other branch passes it to the ClientManager constructor.
        Context.setProperty("gclient.server.host", host);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
          ClientManagerFactory.addLogListener((LogListener) it.next());
        }
        clientMngr = ClientManagerFactory.getNewClientManager(accessReq);
        // A null manager ends the task as cancelled, through finish(false) with no message, and
        // leaves taskMonitor null.
        if (clientMngr == null) {
          cancelled = true;
          finish(false);
          return;
        }
        // The monitor is assigned here so that log() goes through the manager's monitor from now
        // on.
        taskMonitor = clientMngr.getTaskMonitor();
      } else {
        taskMonitor = new TaskMonitor();
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
          taskMonitor.addLogListener((LogListener) it.next());
        }
        clientMngr = new ClientManager(host);
        clientMngr.setAccessReq(accessReq);
        clientMngr.setTaskMonitor(taskMonitor);
        // Look for server
        ServerLookup serverLookup = new ServerLookup(host, serverName,
                taskMonitor);
        Server server = serverLookup.getServer();
        if (!clientMngr.connectTo(server)) {
          cancelled = true;
          finish(false, "Access denied.");
          clientMngr.close();
          return;
        }
      }
      // Both branches meet here, so clientMngr is non-null at this point.
      admSession = (AdmSession) clientMngr.getSession("Adm", null);
      if (admSession != null && admSession.isLoginOk()) {
        finish(true);
      } else {
        finish(false, "Access denied");
        clientMngr.close();
        // Reset so that getAdmSession never returns a session whose login failed.
        admSession = null;
      }
    } catch (Exception ex) {
      // cancelled is not set on this path. For a RemoteException wrapping a RemoteException that
      // wraps an IOException("refused"), the event carries the message "refused". When detail is
      // null, the event is built from the exception alone.
      if (ex instanceof RemoteException) {
        // Unwrap up to two levels of remote exceptions to report the cause
        Throwable throwable = ((RemoteException) ex).detail;
        if (throwable instanceof RemoteException) {
          throwable = ((RemoteException) throwable).detail;
        }
        if (throwable != null) {
          finish(new TaskFinishEvent(ex, throwable.getMessage()));
        } else {
          finish(new TaskFinishEvent(ex));
        }
      } else {
        finish(new TaskFinishEvent(ex));
      }
    }
  }

  public AdmSession getAdmSession() {
    return admSession;
  }

  public Client getClient() {
    // Throws NullPointerException if called before run assigns clientMngr, or after the factory
    // returned null.
    return clientMngr.getClient();
  }

  public void log(LogEvent logEvent) {
    // taskMonitor is still null before run reaches a monitor, so each listener gets the event
    // directly.
    if (taskMonitor == null) {
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        ((LogListener) it.next()).log(logEvent);
      }
    } else {
      taskMonitor.log(logEvent);
    }
  }

  public boolean isCancelled() {
    return cancelled;
  }

}
