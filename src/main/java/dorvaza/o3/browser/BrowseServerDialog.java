/*
 * Shows a BrowseServerPanel in a GeneralBrowserDialog titled from the browser's I18N bundle and
 * sized 250 by 320. Its getters cast the inherited buttonsPanel to BrowseServerPanel and pass the
 * call through, returning the exit status, connection flag and URL that the panel's buttons set.
 */
package dorvaza.o3.browser;

import com.dorvaza.cs.client.ClientManager;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BrowseServerDialog
    extends GeneralBrowserDialog {

  protected static I18N resource =
      BrowserModel.getI18n();

  public BrowseServerDialog(Frame frame,
                            ClientManager clientManager,
                            String serverName) {
    super(frame,
          resource.getString("BrowseServerDialog.title"),
          true,
          new BrowseServerPanel(clientManager, serverName));
    // Closing the window runs no panel code, so unless a button was pressed the panel keeps exit
    // status 1 and a null URL.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
      }
    });
    setSize(new Dimension(250, 320));
    GUIUtilities.setLocation(this);
  }

  public int getExitStatus() {
    return ( (BrowseServerPanel)buttonsPanel).getExitStatus();
  }

  public boolean isConnectionOk() {
    return ( (BrowseServerPanel)buttonsPanel).isConnectionOk();
  }

  public String getURL() {
    return ( (BrowseServerPanel)buttonsPanel).getURL();
  }
}
