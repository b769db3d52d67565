/*
 * Builds the nodes of an AxisTreeModel lazily from an axis tree: each node wraps one basic item
 * with the axis node of its children and creates its own children on first request. Outer item
 * numbers are carried down in each node's GridPath.
 */
package dorvaza.wt.grid;

import java.util.Vector;

/**
 * Node of an AxisTreeModel: an item of the axis (the root stands for the whole axis).
 */
public class AxisTreeNode {
    private String label;
    private GridPath gridPath;
    private AxisTreeNode parent;
    private AxisNodeModel axisNode;
    /**
     * Null until getChildren first runs; after that the same list is kept.
     */
    private Vector children;

    AxisTreeNode(String label, GridPath gridPath, AxisTreeNode parent, AxisNodeModel axisNode) {
        this.label = label;
        this.gridPath = gridPath;
        this.parent = parent;
        this.axisNode = axisNode;
    }

    public GridPath getGridPath() {
        return gridPath;
    }

    public AxisTreeNode getParent() {
        return parent;
    }

    /** Children: the items of the axis node under this item, basic items only. */
    Vector getChildren() {
        if (children == null) {
            children = new Vector();
            if (axisNode != null) {
                // The root has no GridPath; below it, each child gets this item's outer path plus
                // this item's own number.
                int[] outer = gridPath == null ? new int[0] : append(gridPath.getPath(), gridPath.getItemNumber());
                for (int i = 0; i < axisNode.getItemsCount(); i++) {
                    // Totals and calculated items get no tree node.
                    if (axisNode.isSpecialItem(i)) {
                        continue;
                    }
                    // Items of a leaf axis node have no child, so their tree nodes end the branch.
                    AxisNodeModel sub = axisNode.isLeaf() ? null : axisNode.getItemChild(i);
                    children.addElement(new AxisTreeNode(axisNode.getItemLabel(i),
                        new GridPath(outer, axisNode.getItemNumber(i), i), this, sub));
                }
            }
        }
        return children;
    }

    private static int[] append(int[] a, int v) {
        int[] r = new int[a.length + 1];
        System.arraycopy(a, 0, r, 0, a.length);
        r[a.length] = v;
        return r;
    }

    public String toString() {
        return label;
    }
}
