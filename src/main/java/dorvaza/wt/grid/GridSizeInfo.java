package dorvaza.wt.grid;

/**
 * Sizes of a grid kept in a saved view: the leaf sizes of each axis (null: default sizes).
 */
public class GridSizeInfo implements java.io.Serializable {
    /**
     * One slot per axis, so the axis must be 0 or 1. A null slot keeps the default sizes.
     */
    private int[][] leafSizes = new int[2][];

    public int[] getLeafSizes(int axis) { return leafSizes[axis]; }
    public void setLeafSizes(int axis, int[] sizes) { leafSizes[axis] = sizes; }
}
