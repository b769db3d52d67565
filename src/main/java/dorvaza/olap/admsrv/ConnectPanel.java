/*
 * Provides a Swing panel with host and server-name fields and one button that toggles between
 * connecting to and disconnecting from an administration server. Pressing Enter in either field
 * clicks that button. A connect parses "host[:port]", shows a modal dialog and runs a ConnectTask.
 * The task's finish listener stores the session and client in static fields, adds config nodes
 * under the server node and switches the button to disconnect. Disconnecting closes the static
 * client and collapses the tree, and the menu and tool bars are refreshed from the last tree-path
 * element after every state change.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.cs.Client;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.config.LocalConfig;
import dorvaza.config.RemoteConfig;
import dorvaza.olap.mdserver.O3ServerConstants;
import dorvaza.util.I18N;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.DialogLogListener;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeModelEvent;

public class ConnectPanel extends NodeEditor {

  protected ServerUI	  serverUI;
  protected JTree	 designer;
  protected JLabel	hostLabel;
  protected JLabel	portLabel;
  protected JLabel	nameLabel;
  protected JTextField	hostTextField;
  protected JTextField	nameTextField;
  protected JButton	connectButton;

  protected AdmServerLauncher  frame;

  /**
   * Static, so the session and client are shared by every instance and by the static close
   * methods; a successful connect sets both, and closeClient clears both together.
   */
  protected static AdmSession  admSession;
  protected static Client	    client;
  /**
   * Path from the model root to the server node; updateBars reads its last element and getEvent
   * reports the whole path.
   */
  protected        Object[]		path;

  EtchedBorder	border = new EtchedBorder();

  /**
   * Log listeners, created on the first connect attempt and reused by every later ConnectTask.
   */
  private java.util.List listeners;

  private static I18N resources5 = AddConfig.resources;


  protected static final String HOST_HEAD	   = resources5.getString("host");
  protected static final String CONNECT	   = resources5.getString("connect");
  protected static final String DISCONNECT	   = resources5.getString("disconnect");
  protected static final String PORT_HEAD	   = "Port";
  protected static final String NAME_HEAD	   = resources5.getString("name");

  public ConnectPanel (ServerUI ui, AdmServerLauncher f) {
    super();
    setBorder(border);
    serverUI = ui;
    designer = ui.designer;
    frame = f;
    path = new Object[] {designer.getModel().getRoot(), ui};
    setLayout(new GridBagLayout());

    hostLabel = new JLabel(HOST_HEAD);
    portLabel = new JLabel(PORT_HEAD);
    nameLabel = new JLabel(NAME_HEAD);

    String hst;
    // Pre-fills the host field as "host" or "host:port", the same form the connect handler splits
    // apart again.
    if (AdmServerApp.PORT.equals("")) {
      hst = AdmServerApp.HOST;
    }
    else {
      hst = AdmServerApp.HOST + ":" + AdmServerApp.PORT;
    }

    hostTextField = new JTextField(hst, 30);
    // Enter in the field runs the same code as clicking the button; connectButton is assigned
    // before any such event can fire.
    hostTextField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        connectButton.doClick();
      }
    });
    nameTextField = new JTextField(AdmServerApp.SERVER_NAME, 30);
    nameTextField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        connectButton.doClick();
      }
    });
    connectButton = new JButton(CONNECT);

    JPanel appPanel = new JPanel(new GridBagLayout());
    appPanel.setBorder(border);
    add(appPanel, new GridBagConstraints(0,0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
    add(connectButton, new GridBagConstraints(0,3, 2, 1, 1, 1, GridBagConstraints.NORTHEAST,
      GridBagConstraints.NONE,new Insets(0,0,5,5),0, 0));
    appPanel.add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,new Insets(5,5,0,3),0, 0));
    appPanel.add(nameLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,new Insets(5,5,5,3),0, 0));
    appPanel.add(hostTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0, 0));
    appPanel.add(nameTextField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0, 0));

    addListeners();
  }

  /*--------------------------------------------------------------------------
    close admsrv
  --------------------------------------------------------------------------*/
  protected static void close() {
    Log.trace("Closing AdmServer");
    closeClient();
  }

  /*-------------------------------------------------------------------------
    closeClient
  -------------------------------------------------------------------------*/
  protected static void closeClient() {
    // Does nothing when no client is held, so repeated calls are harmless; if close throws
    // RemoteException the error is logged and both references are kept.
    try {
      if (client != null) {
        Log.trace("Closing AdmSession");
        client.close();
        client = null;
        admSession = null;
      }
    }
    catch (RemoteException e) {
      Log.error("RemoteException trying to disconnect from server: " + e.toString());
    }
  }

  /*--------------------------------------------------------------------------
    addListeners
  --------------------------------------------------------------------------*/
  protected void addListeners() {
    // true while the button acts as "disconnect"
    final boolean connected[] = {false};
    // The flag is a one-element array so that both this listener and the task's finish listener
    // can change it from inside anonymous classes.
    connectButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        if (connected[0]) {
          disconnect();
          connected[0] = false;
          serverUI.setConnected(false);
          connectButton.setText(CONNECT);
        }
        else {
          // Disabled while an attempt is in progress so it cannot start a second task; every exit
          // path re-enables it, including the bad-port case below.
          connectButton.setEnabled(false);
          if (listeners == null) {
            listeners = new ArrayList();
            listeners.add(new StreamTaskMonitorListener());
            listeners.add(new DialogLogListener(frame, 0, 3));
          }

          int ind;
          String host, name;
          int port;

          host = hostTextField.getText();
          // A blank host falls back to "localhost:1099", which the parsing below splits into host
          // localhost and port 1099.
          if (host == null || host.equals(""))
            host = "localhost:1099";

          name = nameTextField.getText();
          if (name == null || name.equals(""))
            name = O3ServerConstants.O3SERVER;

          // "host[:port]", the port defaults to 1099
          ind = host.indexOf(':');
          if (ind == -1) {
            port = 1099;
          }
          else {
            // Example: "srv:2000" gives port 2000 and host "srv"; "srv:" or "srv:x" makes parseInt
            // throw, so the button is re-enabled and the exception leaves the handler.
            try {
              port = Integer.parseInt(host.substring(ind + 1));
            }
            catch (NumberFormatException e) {
              connectButton.setEnabled(true);
              throw e;
            }
            host = host.substring(0, ind);
          }

          // Modal, so setVisible(true) at the end blocks this handler until the finish listener
          // hides the dialog.
          final JDialog dialog = new JDialog(frame, true);

          dialog.getContentPane().add(new JLabel("  " + resources5.getString("connectingTo", new StringBuffer().append(host).append(':').append(port).toString()) + "   "));
          // The user cannot close the dialog; only the finish listener hides it.
          dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
          dialog.setResizable(false);
          dialog.setSize(new Dimension(180, 50));

          serverUI.setHost(host);

          // The last argument, 60000, is passed to the Task superclass constructor.
          final ConnectTask task = new ConnectTask (new AccessReqGUI(frame), listeners, host, port, name, 60000);
          task.addTaskFinishListener(new TaskFinishListener() {
            @Override
            public void finished(TaskFinishEvent event) {
              connectButton.setEnabled(true);
              // On success the session first goes to the log editor of the server node's first
              // child, then config nodes are added, and only then are the client and connected
              // flag set.
              if (event.getCompleted()) {
                try {
                  admSession = task.getAdmSession();
                  ((LogEditor)((LogUI)serverUI.getChild(0)).getEditor()).setAdmSession(admSession);
                  addAdmSessionConfigs();
                  client = task.getClient();
                  connected[0] = true;
                  serverUI.setConnected(true);
                  connectButton.setText(DISCONNECT);
                }
                catch (Exception e) {
                  // An exception anywhere above is only printed, so the flag stays false and the
                  // button keeps reading Connect.
                  e.printStackTrace();
                }
              }
              else {
                // A cancelled task, meaning no client manager was returned, logs no failure
                // message.
                if (!task.isCancelled()) {
                  task.log(new LogEvent(1, "Unable to connect to the server: " + event.getMessage()));
                }

                if (event.getNestedException() != null) {
                  Log.debug(event.getNestedException());
                }

                ((LogEditor)((LogUI)serverUI.getChild(0)).getEditor()).setAdmSession(null);
                connectButton.setEnabled(true);
                client = null;
                connected[0] = false;
                serverUI.setConnected(false);
                connectButton.setText(CONNECT);
              }
              // Both outcomes end here: the dialog is hidden, actions are re-enabled, the bars are
              // refreshed and the split-pane divider is moved to 30 percent.
              dialog.setVisible(false);
              AdmServer.setEnabledActions(true);
              updateBars();
              ((AdmServerModel)designer.getModel()).getAdmServer().getSplitPane().setDividerLocation(0.3);
            }
          });
          // Actions stay disabled from before the task starts until the finish listener runs.
          AdmServer.setEnabledActions(false);
          updateBars();
          task.start();
          GUIUtilities.setLocation(dialog, 50, 50);
          // Shown after the task has started, so the task runs while this call blocks.
          dialog.setVisible(true);
        }
      }
    });
  }

  /*--------------------------------------------------------------------------
    updateBars
  --------------------------------------------------------------------------*/
  protected void updateBars() {
    // The last path element is the ServerUI passed to the constructor, cast to AdmServerNode for
    // both bars.
    frame.getDesignerPanel().getMenuBar().updateItems((AdmServerNode)path[path.length - 1]);
    frame.getDesignerPanel().getToolBar().updateItems((AdmServerNode)path[path.length - 1]);
    frame.validate();
    frame.repaint();
  }

  /*--------------------------------------------------------------------------
    addAdmSessionConfigs
  --------------------------------------------------------------------------*/
  protected void addAdmSessionConfigs() {
    // Fetches up to three configs in order: services always, clients and stats only when the
    // application flags are set; each one becomes a ConfigNode child, and a RemoteException on one
    // is logged without stopping the others.
    if (admSession != null) {
      try {
        RemoteConfig config = admSession.getConfig("services");
        if (config != null) {
          serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
        }
      }
      catch (RemoteException e) {
        Log.debug(e);
        Log.error("Can't get session's config: services");
      }
      if (AdmServerApp.ADD_CLIENTS_CHILD) {
        try {
          RemoteConfig config = admSession.getConfig("clients");
          if (config != null) {
            serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
          }
        }
        catch (RemoteException e) {
          Log.debug(e);
          Log.error("Can't get session's config: clients");
        }
      }
      if (AdmServerApp.ADD_STATS_CHILD) {
        try {
          RemoteConfig config = admSession.getConfig("stats");
          if (config != null) {
            serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
          }
        }
        catch (RemoteException e) {
          Log.debug(e);
          Log.error("Can't get session's config: stats");
        }
      }
    }
    ((AdmServerModel)designer.getModel()).fireContentsChangedEvent(new TreeModelEvent(this, new Object[] {designer.getModel().getRoot()}));
    // The tree-change event and root expansion happen even when admSession is null.
    frame.getDesignerPanel().expandRoot();
  }

  /*-------------------------------------------------------------------------
    connect
  -------------------------------------------------------------------------*/
  protected void connect() {
    // Simulates a click, so when already connected this disconnects instead.
    connectButton.doClick();
  }

  /*-------------------------------------------------------------------------
    disconnect
  -------------------------------------------------------------------------*/
  protected void disconnect() {
    // The button handler resets the flag and button text after this returns; here the server node
    // is marked disconnected before the client is closed.
    serverUI.setConnected(false);
    closeClient();
    updateBars();
    ((AdmServerModel)designer.getModel()).fireContentsChangedEvent(new TreeModelEvent(this, new Object[] {designer.getModel().getRoot()}));
    frame.getDesignerPanel().collapseRoot();
  }

  /*--------------------------------------------------------------------------
    getEvent
  --------------------------------------------------------------------------*/
  protected TreeModelEvent getEvent() {
    // Event whose path runs from the tree root to the server node.
    return new TreeModelEvent(this, path);
  }
}
