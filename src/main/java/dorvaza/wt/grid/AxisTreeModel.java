package dorvaza.wt.grid;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The items of one axis of a grid as a tree; the root is the axis, named by the label given for
 * it.
 */
public class AxisTreeModel implements TreeModel {
    private GridModel model;
    private String[] axisLabels;
    private AxisTreeNode root;
    private Vector listeners = new Vector();

    public AxisTreeModel(GridModel model, int axis, String axis0Label, String axis1Label) {
        this.model = model;
        // Indexed by axis number, so axis must be 0 or 1.
        this.axisLabels = new String[] {axis0Label, axis1Label};
        viewAxis(axis);
    }

    /** Shows the items of an axis. */
    public void viewAxis(int axis) {
        AxisModel am = model.getAxisModel(axis);
        // Without an axis model the root has no children.
        root = new AxisTreeNode(axisLabels[axis], null, null, am == null ? null : am.getRoot());
        // A new root is made on each call, so listeners are told that the whole structure changed
        // from the root.
        TreeModelEvent e = new TreeModelEvent(this, new Object[] {root});
        for (int i = 0; i < listeners.size(); i++) {
            ((TreeModelListener) listeners.elementAt(i)).treeStructureChanged(e);
        }
    }

    /**
     * Tree path of the item with the given outer item numbers and item number; the root when the
     * path is null or the item -1, null when there is no such item.
     */
    public TreePath getTreePath(int[] path, int itemNumber) {
        TreePath tp = new TreePath(root);
        if (path == null || itemNumber == -1) {
            return tp;
        }
        AxisTreeNode node = root;
        // The loop runs path.length + 1 times, the last step looking for itemNumber: path {3} with
        // item 5 goes from the root to the child with item 3, then to its child with item 5.
        for (int level = 0; level <= path.length; level++) {
            int wanted = level < path.length ? path[level] : itemNumber;
            AxisTreeNode next = null;
            Vector c = node.getChildren();
            for (int i = 0; i < c.size(); i++) {
                AxisTreeNode n = (AxisTreeNode) c.elementAt(i);
                // Children are matched by item number, not visible position; special items are
                // never children, so they cannot be found.
                if (n.getGridPath().getItemNumber() == wanted) {
                    next = n;
                    break;
                }
            }
            // An item that is hidden or not under that path gives null.
            if (next == null) {
                return null;
            }
            node = next;
            tp = tp.pathByAddingChild(node);
        }
        return tp;
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        return ((AxisTreeNode) parent).getChildren().elementAt(index);
    }

    public int getChildCount(Object parent) {
        return ((AxisTreeNode) parent).getChildren().size();
    }

    public boolean isLeaf(Object node) {
        // Asking whether a node is a leaf builds its children.
        return getChildCount(node) == 0;
    }

    /**
     * Items are not editable; an edited value is dropped.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((AxisTreeNode) parent).getChildren().indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.addElement(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.removeElement(l);
    }
}
