/*
 * Menu action that connects the organizer to a server. actionPerformed asks for a host in a
 * dialog, prefilled with the applet's host or "localhost", and passes the answer to connectTo.
 * connectTo builds the server URL, obtains a client manager through an access-request window and
 * hands it to the organizer. A successful connection turns this action off and the disconnect
 * action on; failures end in an error dialog.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.server.SessionDeniedException;

import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdserver.OTPSource;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

class ConnectAction extends NodeAction {
    protected static final ImageIcon CONNECT_IMAGE = GUIUtilities.getImageIcon(ConnectAction.class, "images/connect.gif");
    public boolean canceled;

    public ConnectAction(Organizer organizer) {
        super(organizer, "ConnectAction");
        this.canceled = false;
        this.putValue(LONG_DESCRIPTION, NodeAction.i18n.getString("ConnectAction.LONG_DESCRIPTION"));
        this.putValue(SMALL_ICON, CONNECT_IMAGE);
        Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.connectO3Server").charAt(0));
        this.putValue(ActionUtilities.MNEMONIC, mnemonic);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The selection is kept here so it can be restored once connectTo returns.
        TreePath treePath = this.organizer.getJTreePanel().getJTree().getSelectionPath();
        String host = Context.isApplet() ? ContextUtils.getAppletHost() : "localhost";
        ConnectToServerDialog connectToServerDialog = new ConnectToServerDialog(this.organizer.getJFrame(), host);
        connectToServerDialog.setVisible(true);
        // A cancelled dialog leaves the connection as it is.
        if (connectToServerDialog.getExitStatus() == Constants.CANCEL) {
            return;
        }
        host = connectToServerDialog.getServer();
        this.connectTo(host);
        this.organizer.getJTreePanel().getJTree().setSelectionPath(treePath);
    }

    public void connectTo(String server) {
        // A port of -1 means no port part is added to the URL or to the display name.
        this.connectTo(server, -1);
    }

    /**
     * Any port of 0 or more is appended to both strings: server "olap1" with port 7000 gives
     * Resolver.OTP_PROTOCOL + "://olap1:7000" and the name "olap1:7000". The resolver is replaced
     * before the attempt, so it stays replaced even when connecting fails.
     */
    public void connectTo(String server, int port) {
        try {
            Organizer.setResolver(new ClientResolver());
            AccessReqGUI accessReqGUI = new AccessReqGUI(this.organizer.getJFrame());
            String url = Resolver.OTP_PROTOCOL + "://" + server;
            String serverName = server;
            if (port >= 0) {
                url = url + ":" + port;
                serverName = serverName + ":" + port;
            }
            ClientManager clientManager = OTPSource.getClient(accessReqGUI, url);
            // If the access request was cancelled, the organizer gets no client and both actions
            // keep their enabled state.
            if (!accessReqGUI.isCanceled()) {
                clientManager.getTaskMonitor().addLogListener(this.organizer);
                this.organizer.setClient(clientManager, serverName);
                this.setEnabled(false);
                this.organizer.getDisconnectAction().setEnabled(true);
            }
        } catch (RemoteException remoteException) {
            String title = NodeAction.i18n.getString("ConnectAction.connectionError.title");
            // The remote cause can be wrapped in a second RemoteException. After unwrapping up to
            // two levels, a SessionDeniedException supplies its own message, and any other cause
            // gets the generic one.
            Throwable throwable = remoteException.detail;
            if (throwable instanceof RemoteException) {
                throwable = ((RemoteException) throwable).detail;
            }
            String message = throwable instanceof SessionDeniedException ? throwable.getMessage() : NodeAction.i18n.getString("ConnectAction.connectionError.message");
            JOptionPane.showMessageDialog(this.organizer.getJFrame(), message, title, JOptionPane.ERROR_MESSAGE);
        } catch (IOException iOException) {
            String title = NodeAction.i18n.getString("ConnectAction.connectionError.title");
            String message = NodeAction.i18n.getString("ConnectAction.connectionError.message");
            JOptionPane.showMessageDialog(this.organizer.getJFrame(), message, title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
