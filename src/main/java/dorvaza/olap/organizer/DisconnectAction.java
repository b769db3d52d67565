/*
 * Stops the ping task, closes and forgets the client, removes the server's tree, then enables
 * connect and disables itself.
 */
package dorvaza.olap.organizer;

import com.dorvaza.cs.client.ClientManager;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Closes the connection to the server and takes the server's tree away.
 */
class DisconnectAction extends NodeAction {
	public DisconnectAction(Organizer organizer) {
		super(organizer, "DisconnectAction");
		putValue(LONG_DESCRIPTION, getBundle().getString("DisconnectAction.LONG_DESCRIPTION"));
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		ClientManager client = organizer.getClient();
		if (organizer.getPingTask() != null) {
			organizer.getPingTask().halt();
		}
		if (client != null) {
			client.close();
			organizer.clientMngr = null;
		}
		// Resets the current path to the root before the remote root is removed, so it does not
		// stay inside the tree being taken away.
		getTreeEditor().setCurrentPath(new TreePath(getTreeEditor().getRoot()));
		getTreeEditor().removeRemoteRoot();
		organizer.getConnectAction().setEnabled(true);
		setEnabled(false);
	}
}
