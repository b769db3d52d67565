/*
 * Appends server log events and connection status to the text held by the LoginPanel base, one
 * line each. setAdmSession registers this object, wrapped in a RemoteLogListenerImpl, as the
 * session's remote log listener, so the server can deliver events to log.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.log.RemoteLogListenerImpl;

import java.rmi.RemoteException;

/**
 * Log implementation.
 */
public class LogEditor extends LoginPanel implements LogListener {

  /** LogListener implementation */
  public void terminate() {
    // does nothing
  }

  /** LogListener. */
  public void log(LogEvent evt) {
    // Each event becomes one line "kind: message", appended to the whole existing text.
    String text = getLogText().concat(
            Log.getKindDescr(evt.getKind()) + ": " + evt.getMessage() + "\n");
    setLogText(text);
  }

  protected void setAdmSession(AdmSession admSession) {
    if (admSession == null) {
      setLogText(getLogText().concat("Server Connection Error\n"));
    } else {
      try {
        admSession.setLogListener(new RemoteLogListenerImpl(this));
        setLogText(getLogText().concat("Server Connection OK\n"));
      } catch (RemoteException ex) {
        setLogText(getLogText().concat(ex.toString() + "\n"));
      }
    }
  }

}
