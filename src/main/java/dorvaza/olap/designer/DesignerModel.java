/*
 * Adapts a tree of DesignerNode objects to Swing's TreeModel: each structural query casts its
 * argument to DesignerNode and delegates to that node. Listeners are kept in a Vector and told of
 * changes through fireContentsChangedEvent.
 */
package dorvaza.olap.designer;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Has all the commands to communicate with the tree
 * 
 */

public class DesignerModel
    implements TreeModel, Serializable
{

    protected DesignerNode root;
    protected Vector listeners;

    public DesignerModel(DesignerNode designernode)
    {
        listeners = new Vector();
        // The root is fixed here; Designer passes a DesignerUI and later casts getRoot back to
        // that type.
        root = designernode;
    }
		
	public Object getRoot()
	{
		return root;
	}
	
    public Object getChild(Object obj, int i)
    {
        return ((DesignerNode)obj).getChild(i);
    }

    public int getIndexOfChild(Object obj, Object obj1)
    {
        return ((DesignerNode)obj).getIndexOfChild((DesignerNode)obj1);
    }

    public int getChildCount(Object obj)
    {
        return ((DesignerNode)obj).getChildCount();
    }

    public boolean isLeaf(Object obj)
    {
        return ((DesignerNode)obj).isLeaf();
    }

    /**
     * Edits made through the tree are ignored; DesignerTree also reports every path as not
     * editable.
     */
    public void valueForPathChanged(TreePath treepath, Object obj)
    {
    }

    public void addTreeModelListener(TreeModelListener treemodellistener)
    {
        listeners.addElement(treemodellistener);
    }

    public void removeTreeModelListener(TreeModelListener treemodellistener)
    {
        listeners.removeElement(treemodellistener);
    }

    protected void fireContentsChangedEvent(TreeModelEvent treemodelevent)
    {
        // Loops over a copy so a listener can add or remove listeners during notification without
        // disturbing the loop.
        Vector vector = (Vector)listeners.clone();
        for(int i = 0; i < vector.size(); i++)
        {
            TreeModelListener treemodellistener = (TreeModelListener)vector.elementAt(i);
            // Every change is sent as a structure change, so a JTree listener reloads the subtree
            // under the event's path.
            treemodellistener.treeStructureChanged(treemodelevent);
        }

    }
}
