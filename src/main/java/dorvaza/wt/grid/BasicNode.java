package dorvaza.wt.grid;

/**
 * Tree node of an axis: knows its parent, its position among the parent's children (itemNumber),
 * its depth (level) and its children. A node made with itemNumber -1 is appended to its parent's
 * children and takes the next position.
 */
public class BasicNode implements java.io.Serializable {
    protected BasicNode parent;
    protected int itemNumber;
    protected int level;
    protected BasicNode[] child;

    public BasicNode(int itemNumber, BasicNode parent) {
        this.parent = parent;
        this.itemNumber = itemNumber;
        // A node without a parent is the root, at level 0.
        this.level = parent == null ? 0 : parent.level + 1;
        // Any negative item number appends the node to its parent.
        if (parent != null && itemNumber < 0) {
            this.itemNumber = parent.addChild(this);
        }
    }

    /**
     * The array grows by one on each call. The return value is the new node's position: a parent
     * with 2 children gives 2.
     */
    protected int addChild(BasicNode node) {
        int n = child == null ? 0 : child.length;
        BasicNode[] c = new BasicNode[n + 1];
        if (n > 0) {
            System.arraycopy(child, 0, c, 0, n);
        }
        c[n] = node;
        child = c;
        return n;
    }

    public BasicNode getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Item numbers of the parent items leading to this node, outermost first. The item number of
     * a parent item is the one its node gives for the child's position.
     */
    public int[] getPath() {
        // The root gives an empty path.
        int[] path = new int[level];
        BasicNode node = this;
        for (int i = level - 1; i >= 0; i--) {
            BasicNode p = node.parent;
            // A parent that is an AxisNodeModel turns the child's position into its item number;
            // any other parent gives the position itself.
            path[i] = (p instanceof AxisNodeModel) ? ((AxisNodeModel) p).getItemNumber(node.itemNumber) : node.itemNumber;
            node = p;
        }
        return path;
    }
}
