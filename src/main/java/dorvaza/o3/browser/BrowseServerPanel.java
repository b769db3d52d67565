/*
 * Lets the user pick a cube or view on a server and turns the pick into a URL. The constructor
 * opens a "View" session through the ClientManager and has BrowseServerTreeMaker build the tree.
 * It then closes the session and shows the tree in a scroll pane; if the RMI call fails, it shows
 * the error and stops. The OK and Cancel buttons set url and exitStatus and hide the panel, and
 * the dialog reads those values afterwards. The static helpers let the anonymous listener reach
 * the private fields.
 */
package dorvaza.o3.browser;

import com.dorvaza.cs.client.ClientManager;

import dorvaza.olap.app.O3App;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.olap.mdserver.rules.ViewSession;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class BrowseServerPanel
    extends ButtonsPanel {

  protected static I18N resource =
      BrowserModel.getI18n();

  // Graphical components
  private JTree tree;

  // Model components
  private int exitStatus;
  /**
   * Null after Cancel, and after OK when nothing below the root is selected; otherwise it is built
   * by the OK handler.
   */
  private String url;
  private String serverName;
  /**
   * False when getting the session or building the tree threw a RemoteException; true otherwise.
   */
  private boolean connectionOk;

  public BrowseServerPanel(ClientManager clientManager, String serverName) {
    super(false);
    // Cancel until OK is pressed
    exitStatus = 1;

    ViewSession vs = null;
    try {
      vs = (ViewSession)
          clientManager.getSession("View",
                                   O3App.getO3SessionArgs());
      // The server name becomes the tree's root label and, in the OK handler, the first segment
      // after the protocol.
      this.serverName = serverName;
      connectionOk = true;

      tree = BrowseServerTreeMaker.makeTree(vs, this.serverName);
      vs.close();
    }
    catch (RemoteException e) {
      // Unwraps at most two levels of RemoteException.detail to show the innermost message: a
      // RemoteException whose detail is a RemoteException wrapping an IOException reports the
      // IOException's message.
      Throwable cause = e.detail;
      if (cause instanceof RemoteException) {
        Throwable cause2 = ( (RemoteException)cause).detail;
        if (cause2 != null) {
          cause = cause2;
        }
      }
      String msg = StringUtilities.getStringWithFormat(cause.getMessage());
      JOptionPane.error(GUIUtilities.getFrame(this), msg);
      connectionOk = false;
      // Returning here leaves no tree and no button listener, so callers should check
      // isConnectionOk before using the result.
      return;
    }
    tree.setCellRenderer(new BrowseServerTreeCellRenderer());

    JScrollPane spTabs = new JScrollPane(tree);
    // Replaces whatever the ButtonsPanel base put in jPanel1 with the tree's scroll pane, which is
    // stretched in both directions.
    this.jPanel1.removeAll();
    this.jPanel1.add(spTabs,
                     new GridBagConstraints(1, 1, 2, 2, 1.0, 1.0,
                                            GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
    this.jPanel1.validate();
    this.jPanel1.repaint();

    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ButtonEvent e = (ButtonEvent) evt;
        switch (e.getType()) {
          case ButtonEvent.OK:
            // Reset first, so that OK with no selection, or with only the root selected, leaves
            // the URL null.
            BrowseServerPanel.setURL(BrowseServerPanel.this, null);
            if (getTree(BrowseServerPanel.this).isSelectionEmpty() == false) {
              TreePath tp = getTree(BrowseServerPanel.this).getSelectionPath();
              int pathLength = tp.getPathCount();
              // Component 0 is the root, named after the server, so a length of 1 means only the
              // root is picked and no URL is built.
              if (pathLength > 1) {
                String urlAux =
                    Resolver.OTP_PROTOCOL + "://" +
                    getServerName(BrowseServerPanel.this);
                BrowseServerTreeNode tn = null;
                int i;
                // Append each selected path component below the root
                for (i = 1; i <= pathLength - 1; i++) {
                  tn = (BrowseServerTreeNode)tp.getPathComponent(i);
                  urlAux = urlAux + "/" + tn.getName();
                  // Storing after each segment leaves the full path once the loop ends: root,
                  // Sales, Q1 gives <protocol>://srv/Sales/Q1 for server srv.
                  BrowseServerPanel.setURL(BrowseServerPanel.this, urlAux);
                }

                // A view is selected
                if (tn.getType() == 1) {
                  switch (tn.getGroup()) {
                    case 0: // Public View
                      BrowseServerPanel.setURL(BrowseServerPanel.this,
                                               getCurrentURL(BrowseServerPanel.this) + "#" +
                                               "_public");
                      break;

                    case 1: // Private View
                      break;

                    case 2: // Group View
                      BrowseServerPanel.setURL(BrowseServerPanel.this,
                                               getCurrentURL(BrowseServerPanel.this) + "#" +
                                               tn.getGroupName());
                      break;
                  }
                }

              }
            }

            // OK always reports status 0 and hides the panel, even when no URL was built.
            BrowseServerPanel.setExitStatus2(BrowseServerPanel.this, 0);
            BrowseServerPanel.this.setVisible(false);
            break;

          case ButtonEvent.CANCEL:
            BrowseServerPanel.setURL(BrowseServerPanel.this, null);
            BrowseServerPanel.setExitStatus2(BrowseServerPanel.this, 1);
            BrowseServerPanel.this.setVisible(false);
            break;
        }
      }
    });
  }

  public boolean isConnectionOk() {
    return connectionOk;
  }

  public int getExitStatus() {
    return exitStatus;
  }

  public void setExitStatus(int exitStatus) {
    this.exitStatus = exitStatus;
  }

  public String getURL() {
    return url;
  }

  /**
   * Sets the URL of the given panel.
   * @param panel  the panel
   * @param url    the new URL
   * @return the new URL
   */
  static String setURL(BrowseServerPanel panel, String url) {
    return panel.url = url;
  }

  /**
   * Returns the tree of the given panel.
   * @param panel  the panel
   */
  static JTree getTree(BrowseServerPanel panel) {
    return panel.tree;
  }

  /**
   * Returns the server name of the given panel.
   * @param panel  the panel
   */
  static String getServerName(BrowseServerPanel panel) {
    return panel.serverName;
  }

  /**
   * Returns the current URL of the given panel.
   * @param panel  the panel
   */
  static String getCurrentURL(BrowseServerPanel panel) {
    return panel.url;
  }

  /**
   * Sets the exit status of the given panel.
   * @param panel       the panel
   * @param exitStatus  the new exit status
   * @return the new exit status
   */
  static int setExitStatus2(BrowseServerPanel panel, int exitStatus) {
    return panel.exitStatus = exitStatus;
  }
}
