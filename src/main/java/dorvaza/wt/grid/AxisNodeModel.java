package dorvaza.wt.grid;

/**
 * A node of an axis tree: the items shown for one dimension under one path of the outer
 * dimensions. Items of a non leaf node each have a child node for the next dimension.
 */
public interface AxisNodeModel {
    public boolean isLeaf();
    public int getSize();
    /**
     * Number of leaves under this node.
     */
    public int getLeafsCount();
    /** Leaves of the axis shown before this node. */
    public int getLeafNumber();
    public int getItemSize(int pos);
    public int getItemsCount();
    public String getItemLabel(int pos);
    public String getFullLabel(int pos);
    /**
     * Special items are the totals and calculated components shown after the basic items.
     */
    public boolean isSpecialItem(int pos);
    /**
     * pos is a visible position, not an item number.
     */
    public AxisNodeModel getItemChild(int pos);
    /** Item number in the dimension of the item shown at a position. */
    public int getItemNumber(int pos);
    /** Position at which an item number is shown, -1 when it is not shown. */
    public int getVisibleIndex(int itemNumber);
    public int getDimension();
    /** Item numbers of the outer items above this node, outermost first. */
    public int[] getPath();
}
