package dorvaza.olap.organizer;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Left pane of the organizer: the whole tree (local and server trees); a selection becomes the
 * current path of the tree editor.
 */
public class JTreePanel {
	protected Organizer organizer;
	protected JTree jtree;
	protected JScrollPane scrollPane;
	protected JTreeModelAdapter model;

	public JTreePanel(Organizer organizer, NodeFilter filter) {
		this.organizer = organizer;
		jtree = new JTree();
		// The adapter gets the JTree, the tree editor and the filter, so this view shows the
		// editor's tree with the filter applied.
		model = new JTreeModelAdapter(jtree, organizer.getTreeEditor(), filter);
		jtree.setModel(model);
		jtree.setCellRenderer(new JTreeCellRenderer());
		jtree.setEditable(true);
		// Only one path can be selected, so the lead path below is the whole selection.
		jtree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jtree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Clearing the selection gives a null lead path; the current path is then left as
				// it was.
				if (e.getNewLeadSelectionPath() != null) {
					JTreePanel.this.organizer.getTreeEditor().setCurrentPath(e.getNewLeadSelectionPath());
				}
			}
		});
		scrollPane = new JScrollPane(jtree);
		// The viewport area that the tree does not cover is painted white.
		scrollPane.getViewport().setBackground(Color.white);
	}

	public JTree getJTree() {
		return jtree;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/** The model over the tree editor, whose cached children a refresh drops. */
	public JTreeModelAdapter getTreeModel() {
		return model;
	}

	public void fireTreeStructureChanged(TreeModelEvent e) {
		model.fireTreeStructureChanged(e);
	}
}
