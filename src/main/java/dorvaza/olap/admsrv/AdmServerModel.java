package dorvaza.olap.admsrv;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Implementation of model for trees
 *
 */

public class AdmServerModel implements TreeModel, Serializable {

    /**
     * Listeners are kept in insertion order; adding the same listener twice makes it notified
     * twice.
     */
    protected Vector listeners = new Vector();

    protected AdmServerNode root;

    private AdmServer admServer;

    /**
     * Every node passed to this model must implement AdmServerNode, since the child queries cast
     * without checking.
     */
    public AdmServerModel(AdmServerNode root, AdmServer admServer) {
        super();
        this.root = root;
        this.admServer = admServer;
    }

    public Object getRoot() {
        return this.root;
    }

    /**
   * Return the child indexed from a given parent. The parent should implement
   * the AdmServerNode interface.
   *
   * @param parent Object
   * @param index int
   * @return Object */
    public Object getChild(Object parent, int index) {
        return ((AdmServerNode)parent).getChild(index);
    }

    /**
   * Returns the index of the child in parent. The parent should implement the
   * AdmServerNode interface.
   *
   */
    public int getIndexOfChild(Object parent, Object child) {
        return ((AdmServerNode)parent).getIndexOfChild((AdmServerNode)child);
    }

    /** Returns the number of children of the specified parent. */
    public int getChildCount(Object parent) {
        return ((AdmServerNode)parent).getChildCount();
    }

    /* Tests whether or not the specified object is a leaf node. */
    public boolean isLeaf(Object node) {
        // Unknown node types are treated as leaves rather than failing.
        if (node instanceof AdmServerNode) {
            return ((AdmServerNode)node).isLeaf();
        } else if (node instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode)node).isLeaf();
        } else {
            return true;
        }
    }

    /**
     * Edits from the tree are ignored; names change only through the nodes themselves.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.addElement(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.removeElement(l);
    }

    public AdmServer getAdmServer() {
        return admServer;
    }

    protected void fireContentsChangedEvent(TreeModelEvent e) {
        Vector targets;
        // A copy is iterated so listeners may add or remove themselves during notification.
        targets = (Vector)listeners.clone();
        for (int i = 0; i < targets.size(); i++) {
            ((TreeModelListener)targets.elementAt(i)).treeStructureChanged(e);
        }
    }
}
