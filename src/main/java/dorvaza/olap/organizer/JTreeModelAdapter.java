package dorvaza.olap.organizer;

import dorvaza.graph.Node;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model over the graph of a tree editor: the children of a node are its successors that the
 * filter accepts. The filtered children are kept until the structure changes.
 */
class JTreeModelAdapter implements TreeModel, TreeModelListener {
	protected JTree tree;
	protected TreeEditor treeEditor;
	protected NodeFilter filter;
	protected Vector listeners = new Vector();
	protected Hashtable cache = new Hashtable();

	public JTreeModelAdapter(JTree tree, TreeEditor treeEditor, NodeFilter filter) {
		this.tree = tree;
		this.treeEditor = treeEditor;
		this.filter = filter;
		treeEditor.addTreeModelListener(this);
	}

	/** Forgets the filtered children, so they are read again from the graph. */
	public void refreshCache() {
		cache.clear();
	}

	protected Vector getChildren(Object parent) {
		Vector children = (Vector) cache.get(parent);
		if (children == null) {
			children = new Vector();
			if (parent instanceof Node) {
				Node node = (Node) parent;
				for (int i = 0; i < node.numberOfSuccessors(); i++) {
					if (filter.accept(node.getSuccessor(i))) {
						children.addElement(node.getSuccessor(i));
					}
				}
			}
			cache.put(parent, children);
		}
		return children;
	}

	public Object getRoot() {
		return treeEditor.getRoot();
	}

	public Object getChild(Object parent, int index) {
		return getChildren(parent).elementAt(index);
	}

	public int getChildCount(Object parent) {
		return getChildren(parent).size();
	}

	public boolean isLeaf(Object node) {
		return !(node instanceof Folder);
	}

	public int getIndexOfChild(Object parent, Object child) {
		return getChildren(parent).indexOf(child);
	}

	/** An edit in the tree renames the node. */
	public void valueForPathChanged(TreePath path, Object newValue) {
		renameNode(tree, treeEditor, (Node) path.getLastPathComponent(), String.valueOf(newValue));
		fireTreeStructureChanged(new TreeModelEvent(this, path.getParentPath() == null ? path : path.getParentPath()));
	}

	/**
	 * Gives the node a new label: on the server when it has a descriptor, else in the local tree,
	 * which is saved. An empty label is refused.
	 */
	static void renameNode(java.awt.Component owner, TreeEditor treeEditor, Node node, String label) {
		if (label == null || label.length() == 0) {
			return;
		}
		Descriptor descriptor = (node instanceof Folder) ? ((Folder) node).getDescriptor()
				: ((BookMark) node).getDescriptor();
		if (descriptor != null) {
			try {
				descriptor.execute(new RenameNodeCommand(descriptor.getHandlerId(), label));
			} catch (CommandException ce) {
				JOptionPane.showMessageDialog(owner, ce.getMessage());
				return;
			}
		}
		if (node instanceof Folder) {
			((Folder) node).setLabel(label);
		} else {
			((BookMark) node).setLabel(label);
		}
		if (descriptor == null) {
			treeEditor.save();
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.addElement(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.removeElement(l);
	}

	public void fireTreeStructureChanged(TreeModelEvent e) {
		refreshCache();
		for (int i = 0; i < listeners.size(); i++) {
			((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
		}
	}

	public void treeNodesChanged(TreeModelEvent e) {
		fireTreeStructureChanged(e);
	}

	public void treeNodesInserted(TreeModelEvent e) {
		fireTreeStructureChanged(e);
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		fireTreeStructureChanged(e);
	}

	public void treeStructureChanged(TreeModelEvent e) {
		fireTreeStructureChanged(e);
	}
}
