package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Puts the selected node on the clipboard and takes it out of its folder; a paste puts it back
 * elsewhere.
 */
class CutAction extends NodeAction implements PropertyChangeListener {
	public CutAction(Organizer organizer) {
		super(organizer, "CutAction");
		String desc = getBundle().getString("CutAction.LONG_DESCRIPTION");
		putValue(LONG_DESCRIPTION, desc);
		putValue(ActionUtilities.TOOLTIP_TEXT, desc);
		getTreeEditor().addPropertyChangeListener(this);
		propertyChange(new PropertyChangeEvent(this, Constants.SELECTED_PATH_NAME, null, getSelectedPath()));
	}

	public void actionPerformed(ActionEvent e) {
		Node node = getSelectedNode();
		// Nodes whose first predecessor is a subgraph are left in place.
		if (node == null || node.getPredeccessor(0).isSubGraph()) {
			return;
		}
		TreePath path = getSelectedPath();
		// The clipboard is filled only after a successful take out, so a refused removal leaves
		// nothing to paste.
		if (takeOut(node, path)) {
			organizer.clipboard.setContents(new NodeSelection(node), null);
			// Sends the paste action a selection event so it re-evaluates its enabled state now
			// that the clipboard has changed.
			organizer.getPasteFolderAction().propertyChange(
					new PropertyChangeEvent(this, Constants.SELECTED_PATH_NAME, getSelectedPath(), getSelectedPath()));
		}
	}

	/**
	 * Takes node (the last of path) out of its folder: on the server when it has a descriptor,
	 * else in the local tree, which is saved. False when the server refused.
	 */
	boolean takeOut(Node node, TreePath path) {
		// node must be a Folder or a BookMark; any other type throws ClassCastException here.
		Descriptor descriptor = (node instanceof Folder) ? ((Folder) node).getDescriptor()
				: ((BookMark) node).getDescriptor();
		if (descriptor != null) {
			try {
				// The server is asked first, so a refusal returns before the local tree is
				// touched.
				descriptor.execute(new RemoveNodeCommand(descriptor.getHandlerId()));
			} catch (CommandException ce) {
				JOptionPane.showMessageDialog(getJFrame(), ce.getMessage());
				return false;
			}
		}
		node.remove();
		TreePath parent = path.getParentPath();
		TreeEditor treeEditor = getTreeEditor();
		// If the cut node was the current path, the current path moves to its parent so it never
		// points at a removed node.
		if (path.equals(treeEditor.getCurrentPath())) {
			treeEditor.setCurrentPath(parent);
		} else {
			treeEditor.setSelectedPath(treeEditor.getCurrentPath());
		}
		treeEditor.fireTreeStructureChanged(new TreeModelEvent(this, parent));
		// Only a node without a descriptor is saved locally; a server node's removal was already
		// done by the command.
		if (descriptor == null) {
			treeEditor.save();
		}
		return true;
	}

	public void propertyChange(PropertyChangeEvent pce) {
		if (Constants.SELECTED_PATH_NAME.equals(pce.getPropertyName())) {
			Node node = getSelectedNode();
			// Bookmarks can always be cut; folders only when they allow removal.
			setEnabled(node instanceof BookMark || (node instanceof Folder && ((Folder) node).canBeRemoved()));
		}
	}
}
