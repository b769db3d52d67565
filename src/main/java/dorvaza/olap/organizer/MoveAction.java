/*
 * Moves the selected node under a folder the user picks in a FolderChooserDialog. After the checks
 * pass, the copy to insert comes from one of two places: the destination folder's descriptor
 * creates it on the server, or a local clone is made with its remote references cleared. The
 * original is then taken out through the inherited takeOut, and the copy is added. Tree listeners
 * are told about the destination path.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Moves the selected node to a folder chosen in a dialog: it is put in the folder (on the server
 * when the folder has a descriptor) and taken out of its old one.
 */
class MoveAction extends CutAction implements PropertyChangeListener {
	public MoveAction(Organizer organizer) {
		super(organizer);
		putValue(NAME, getBundle().getString("MoveAction"));
		String desc = getBundle().getString("MoveAction.LONG_DESCRIPTION");
		putValue(LONG_DESCRIPTION, desc);
		putValue(ActionUtilities.TOOLTIP_TEXT, desc);
	}

	public void actionPerformed(ActionEvent e) {
		Node node = getSelectedNode();
		// Nothing happens without a selected node, or when the node's first predecessor is a
		// subgraph.
		if (node == null || node.getPredeccessor(0).isSubGraph()) {
			return;
		}
		TreePath source = getSelectedPath();
		FolderChooserDialog fcd = new FolderChooserDialog(getJFrame(), getTreeEditor());
		fcd.setVisible(true);
		// Closing the dialog with any status other than OK cancels the move.
		if (fcd.getExitStatus() != Constants.OK) {
			return;
		}
		TreePath destPath = fcd.getSelectionPath();
		Folder dest = (Folder) destPath.getLastPathComponent();
		// The user gets an error when the folder refuses children or when destPath equals source
		// or lies under it. For example, source root/A with destPath root/A/B has path counts 3 >=
		// 2, and source is an ancestor, so this case is rejected.
		if (!dest.canChildBeAdded() || destPath.getPathCount() >= source.getPathCount() && source.isDescendant(destPath)) {
			JOptionPane.showMessageDialog(getJFrame(),
					StringUtilities.getStringWithFormat(getBundle().getString("CopyAction.errorMessage")),
					getBundle().getString("CopyAction.titleErrorMessage"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		Node moved = node.cloneSubTree(0);
		Descriptor destDescriptor = dest.getDescriptor();
		if (destDescriptor != null) {
			try {
				// The server pastes a descriptor built from the original node, and the resulting
				// descriptor yields the node to insert. Any CommandException stops the move before
				// anything is taken out.
				PasteNodeCommandResult result = (PasteNodeCommandResult) destDescriptor.execute(
						new PasteNodeCommand(destDescriptor.getHandlerId(), PasteFolderAction.buildDescriptor(node)));
				moved = ((Descriptor) result.getNodeResult()).getNode(dest.getGraph().getSubGraph());
			} catch (CommandException ce) {
				JOptionPane.showMessageDialog(getJFrame(), ce.getMessage());
				return;
			}
		} else if (moved instanceof Folder) {
			((Folder) moved).clearRemoteReferences();
		} else {
			((BookMark) moved).clearRemoteReferences();
		}
		// When takeOut returns false, the copy is not added.
		if (!takeOut(node, source)) {
			return;
		}
		dest.addSuccessor(moved);
		getTreeEditor().fireTreeStructureChanged(new TreeModelEvent(this, destPath));
		// A destination with a descriptor is kept on the server, so only a local destination is
		// saved.
		if (destDescriptor == null) {
			getTreeEditor().save();
		}
	}
}
