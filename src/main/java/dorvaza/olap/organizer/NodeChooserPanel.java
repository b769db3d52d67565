/*
 * A scrollable panel around a given JTree; the node chosen is read from and set into that tree's
 * selection.
 */
package dorvaza.olap.organizer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Panel with a tree to choose a node from.
 */
class NodeChooserPanel extends JPanel {
	protected JTree tree;

	public NodeChooserPanel(JTree tree) {
		super(new BorderLayout());
		this.tree = tree;
		JScrollPane scrollPane = new JScrollPane(tree);
		// The preferred size of 250 by 200 applies to the scroll pane, not the tree.
		scrollPane.setPreferredSize(new Dimension(250, 200));
		add(scrollPane, BorderLayout.CENTER);
	}

	public TreePath getSelectionPath() {
		return tree.getSelectionPath();
	}

	/**
	 * Also scrolls so that the newly selected path can be seen.
	 */
	public void setSelectionPath(TreePath path) {
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}
}
