package dorvaza.wt.grid;

/**
 * One axis of the grid: a tree of nested dimension items whose leaves are the rows or columns.
 */
public interface AxisModel {
    public GridModel getGridModel();
    public int getAxis();
    /** Size in pixels of the axis, the sum of its leaves' sizes. */
    public int getSize();
    public AxisNodeModel getRoot();
    public int getDimensionsCount();
    /**
     * offset is a level of the axis, counted from the outer one.
     */
    public int getDimension(int offset);
    public String getDimensionName(int offset);
    public String[] getDimensionNames();
    /** Fills ref with the node and item of the leaf at a flat offset along the axis. */
    public AxisReference fillReference(AxisReference ref, int offset);
    /**
     * Thickness in pixels of the band of labels of a level.
     */
    public int getLevelLength(int level);
    public int getButtonWidth(int position);
    public int getButtonsHeight();
    /**
     * Size in pixels of a leaf when it has not been resized.
     */
    public int getDefaultLeafSize();
}
