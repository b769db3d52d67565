/*
 * Wraps another AxisModel and passes every AxisModel call to it unchanged; the only thing it adds
 * is a lookup from a dimension number to that dimension's position on the axis.
 */
package dorvaza.wt.grid.remote;

import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.GridModel;

/**
 * An axis of a thin client's grid; it also tells where a dimension is on it.
 */
public class RmtAxisModel implements AxisModel {
    /**
     * Every method reads through this wrapped axis, so its answers follow the axis's current
     * state; a null axis fails with NullPointerException at the first call.
     */
    private AxisModel axis;

    /**
     * Package-private, so only code in this package builds one.
     */
    RmtAxisModel(AxisModel axis) {
        this.axis = axis;
    }

    /** Position of a dimension on the axis, -1 when it is not there. */
    public int getDimensionIndex(int dimension) {
        // This is a linear scan in axis order, and a dimension listed twice gives its first
        // position. Example: for dimensions [3, 0, 5], dimension 5 gives 2 and dimension 1 gives
        // -1.
        for (int i = 0; i < axis.getDimensionsCount(); i++) {
            if (axis.getDimension(i) == dimension) {
                return i;
            }
        }
        return -1;
    }

    public GridModel getGridModel() { return axis.getGridModel(); }
    public int getAxis() { return axis.getAxis(); }
    public int getSize() { return axis.getSize(); }
    public AxisNodeModel getRoot() { return axis.getRoot(); }
    public int getDimensionsCount() { return axis.getDimensionsCount(); }
    public int getDimension(int offset) { return axis.getDimension(offset); }
    public String getDimensionName(int offset) { return axis.getDimensionName(offset); }
    public String[] getDimensionNames() { return axis.getDimensionNames(); }
    public AxisReference fillReference(AxisReference ref, int offset) { return axis.fillReference(ref, offset); }
    public int getLevelLength(int level) { return axis.getLevelLength(level); }
    public int getButtonWidth(int position) { return axis.getButtonWidth(position); }
    public int getButtonsHeight() { return axis.getButtonsHeight(); }
    public int getDefaultLeafSize() { return axis.getDefaultLeafSize(); }
}
