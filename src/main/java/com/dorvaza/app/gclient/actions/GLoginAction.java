/*
 * Login action that opens a client connection to the configured server and keeps its enabled state
 * in step with login events from the client manager factory. Host and port come from global
 * properties with defaults, and setConnectOptions writes them back. A failed connection attempt is
 * shown to the user in a modal error dialog instead of being thrown.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.client.ClientManagerListener;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.TaskMonitorPanel;
import dorvaza.util.task.TaskFinishEvent;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class GLoginAction
        extends GProgramAction
        implements ClientManagerListener {

  public GLoginAction(Commander commander) {
    super(commander);
    readDefaultValues();
    // Registered as a listener so that logins disable this action and logouts enable it again. It
    // starts enabled only in single-client mode.
    ClientManagerFactory.addUniqueManagerListener(this);
    setEnabled(ClientManagerFactory.isSingleClient());
  }

  public Fact getFact() {
    return null;
  }

  public static String getHost() {
    return Context.getProperty("gclient.server.host", "localhost");
  }
  
  public static int getPort() {
    return ContextUtils.getIntegerProperty("gclient.server.port", 3030);
  }
  
  public static void setConnectOptions(GProgramFrame programFrame, 
          String host, int port) {
    Context.getGlobalProperties().setProperty("gclient.server.host", host);
    Context.getGlobalProperties()
            .setProperty("gclient.server.port", String.valueOf(port));
    // Saving user properties is skipped when no frame is given.
    if (programFrame != null) programFrame.saveUserProperties();
  }
  
  public void actionPerformed(ActionEvent e) {
    Frame parent = AppUtilities.getFrame((Component) e.getSource());
    try {
      // Any exception from creating the client manager is caught and turned into the error dialog
      // below.
      ClientManagerFactory.getNewClientManager(parent);
    } catch (Exception exc) {
      String serverName = Context.getProperty("gclient.server.name", "GServer");
      String host = getHost();
      int port = getPort();
      Log.debug(exc);
      TaskMonitorPanel panel = new TaskMonitorPanel(null, false, true,
              false, true, false, true);
      panel.log(new LogEvent(1, String.valueOf(exc)));
      // With the default properties the message reads Connection failed to localhost:3030/GServer.
      panel.finished(new TaskFinishEvent(true, "Connection failed to " +
              host + ":" + port + "/" + serverName));

      // The dialog is modal, so actionPerformed does not return until the user closes it.
      JDialog dialog = new JDialog(parent, "Error", true);
      dialog.getContentPane().add(panel);
      panel.setParent(dialog);
      dialog.setSize(300, 150);
      GUIUtilities.setLocation(parent, dialog);
      dialog.setVisible(true);
    }
  }

  public void clientLoggedIn(ClientManager clientManager) {
    setEnabled(false);
  }

  public void clientLoggedOut(ClientManager clientManager) {
    setEnabled(true);
  }

}
