/*
 * Base for tree models that keeps the listener list and passes each kind of tree change event to
 * every registered listener in registration order. Subclasses supply the tree data and call the
 * matching fire method after a change.
 */
package dorvaza.util.swing;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

public abstract class AbstractTreeModel implements TreeModel {

	/**
	 * Duplicates are allowed: a listener added twice gets each event twice, and one remove takes
	 * out only its first occurrence.
	 */
	protected Vector listeners;

	public AbstractTreeModel() {
		listeners = new Vector();
	}
	
	
  /**
	 * @see javax.swing.tree.TreeModel#addTreeModelListener(TreeModelListener)
	 */
	public void addTreeModelListener(TreeModelListener l) {
		listeners.addElement(l);
	}

	/**
	 * @see javax.swing.tree.TreeModel#removeTreeModelListener(TreeModelListener)
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.removeElement(l);
	}

	protected void fireTreeNodesChanged(TreeModelEvent e) {
		// The count is read once, and listeners are called by index in the order they were added.
		int n = listeners.size();
		for (int i = 0; i < n; i++) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesChanged(e);
		}
	}

	protected void fireTreeNodesInserted(TreeModelEvent e) {
		int n = listeners.size();
		for (int i = 0; i < n; i++) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesInserted(e);
		}
	}

	protected void fireTreeNodesRemoved(TreeModelEvent e) {
		int n = listeners.size();
		for (int i = 0; i < n; i++) {
			((TreeModelListener) listeners.elementAt(i)).treeNodesRemoved(e);
		}
	}

	protected void fireTreeStructureChanged(TreeModelEvent e) {
		int n = listeners.size();
		for (int i = 0; i < n; i++) {
			((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
		}
	}
	
}
