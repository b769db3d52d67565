/*
 * Asks for a name and adds a new folder under the selected node. The action is enabled only while
 * the selection is a folder that accepts children, that is, a folder whose modify mode is not 1.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Asks for a name and puts a new folder in the selected folder.
 */
class CreateFolderAction extends NodeAction implements PropertyChangeListener {
	public CreateFolderAction(Organizer organizer) {
		super(organizer, "CreateFolderAction");
		String desc = getBundle().getString("CreateFolderAction.LONG_DESCRIPTION");
		putValue(LONG_DESCRIPTION, desc);
		putValue(ActionUtilities.TOOLTIP_TEXT, desc);
		getTreeEditor().addPropertyChangeListener(this);
		// Runs the enablement check once with the current path, so the starting state matches the
		// selection before any change event arrives.
		propertyChange(new PropertyChangeEvent(this, Constants.SELECTED_PATH_NAME, null, getSelectedPath()));
	}

	public void actionPerformed(ActionEvent e) {
		Node node = getSelectedNode();
		if (!(node instanceof Folder)) {
			return;
		}
		String name = JOptionPane.showInputDialog(getJFrame(), getBundle().getString("CreateFolderAction.name"));
		// A cancelled dialog gives null, and an empty name is ignored; the new folder is built in
		// the selected node's subgraph.
		if (name != null && name.length() > 0) {
			organizer.putFolder(node, new Folder(node.getGraph().getSubGraph(), name));
		}
	}

	public void propertyChange(PropertyChangeEvent pce) {
		if (Constants.SELECTED_PATH_NAME.equals(pce.getPropertyName())) {
			Node node = getSelectedNode();
			setEnabled(node instanceof Folder && ((Folder) node).canChildBeAdded());
		}
	}
}
