package com.dorvaza.cs.server.cmnd;

import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;

import java.rmi.RemoteException;

/**
 * Can be used a log listener, converts all log events to remote events and sends them to clients
 */
public class EventsToClients extends LogAdapter {

  private AdmSession admSession;

  /**
   * Creates a new events to clients
   * @param admSession The session through whom events will be sent
   */
  public EventsToClients(AdmSession admSession) {
    this.admSession = admSession;
  }

  /**
   * Converts the log event into a remote event and passes it to the session to propagate
   * The events are sent to all previously registered clients listeners
   */
  public void log(LogEvent ev) {
    try {
      // A failure to reach the clients is dropped so that logging never throws back into the code
      // that logged the event.
      admSession.logToClients(ev);
    }
    catch(RemoteException re){ /* NOP on purpose */ }
  }

}
