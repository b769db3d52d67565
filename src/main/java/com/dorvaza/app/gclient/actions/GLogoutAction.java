/*
 * Logout action that closes the current client manager. It is enabled only while the factory's
 * login events report a logged-in client.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.client.ClientManagerListener;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

public class GLogoutAction extends GProgramAction
        implements ClientManagerListener {

  public GLogoutAction(Commander commander) {
    super(commander);
    readDefaultValues();
    ClientManagerFactory.addUniqueManagerListener(this);
    // Starts disabled; clientLoggedIn enables it.
    setEnabled(false);
  }

  public Fact getFact() {
    return null;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      ClientManagerFactory.getNewClientManager().close();
    } catch (Exception exc) {
      // Failures are only logged at debug level, so the user gets no feedback.
      Log.debug(exc);
    }
  }

  public void clientLoggedIn(ClientManager clientManager) {
    setEnabled(true);
  }

  public void clientLoggedOut(ClientManager clientManager) {
    setEnabled(false);
  }

}
