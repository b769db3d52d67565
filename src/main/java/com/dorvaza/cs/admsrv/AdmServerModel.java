/*
 * Adapts a tree of AdmServerNode objects to Swing's TreeModel so a JTree can show it: structural
 * queries cast their Object arguments to AdmServerNode and forward to the node's own child
 * methods. The model does not notice when nodes change, so code that adds children must call
 * fireContentsChangedEvent afterwards, which tells each registered listener that the structure
 * below the event's path changed.
 */
package com.dorvaza.cs.admsrv;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**  This class simply delegates to its AdmServerNode object.
*/
public class AdmServerModel
    implements TreeModel, Serializable
{
    /**
     * Listeners are kept in a Vector, so a listener added twice is notified twice and
     * removeTreeModelListener drops only one copy.
     */
    protected Vector listeners = new Vector();

    protected AdmServerNode root;
    private AdmServer admServer;

    /**
     * @param root the root node of the tree to be created
     * @param admServer the panel that owns this model
     */
    public AdmServerModel(AdmServerNode root, AdmServer admServer) {
	this.root = root;

		this.admServer = admServer;
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        return( (AdmServerNode)parent).getChild(index);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return( (AdmServerNode)parent).getIndexOfChild(
            (AdmServerNode)child);
    }

    public int getChildCount(Object parent) {
        return( (AdmServerNode)parent).getChildCount();
    }

    /**
     * Any node that is neither an AdmServerNode nor a DefaultMutableTreeNode counts as a leaf, so
     * the tree shows no expand handle for it.
     */
    public boolean isLeaf(Object node) {
        if( node instanceof AdmServerNode) {
            return( (AdmServerNode)node).isLeaf();
        } else if( node instanceof DefaultMutableTreeNode) {
            return( (DefaultMutableTreeNode)node).isLeaf();
        }
        return true;
    }
    /**
     * Edits reported by the tree are discarded here and node values stay unchanged.
     */
    public void valueForPathChanged( TreePath arg0,
                                     Object arg1) {

    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.addElement(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.removeElement(listener);

    }

		/**
		 * @return  the admServer
		 */
		public AdmServer getAdmServer() {
			return admServer;
		}

		protected void fireContentsChangedEvent( TreeModelEvent e ) {
        TreeModelListener l;

        // clone the set of listeners to avoid concurrency problems
        Vector removedListeners = (Vector)listeners.clone();

        for( int i = 0, size = removedListeners.size(); i< size; i++) {
            l = (TreeModelListener)
                removedListeners.elementAt(i);
                // treeStructureChanged makes the JTree reload everything under the event path;
                // callers such as AddServer pass the root path and then expand and select the new
                // node themselves.
                l.treeStructureChanged( e);
        }
    }

}
