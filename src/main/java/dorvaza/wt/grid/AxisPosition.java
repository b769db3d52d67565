package dorvaza.wt.grid;

/**
 * Position on an axis: an item of a level or, with the DIMENSION class, the button of the
 * dimension at a level. path holds the visible positions from the outer level down to this one,
 * realPath the item numbers.
 */
public class AxisPosition extends GridPosition {
    private int axis;
    private int dimension;
    private int level;
    private int[] path;
    private int[] realPath;

    /**
     * The level comes before the dimension in the arguments.
     */
    public AxisPosition(int classes, int axis, int level, int dimension, int[] path, int[] realPath) {
        super(classes);
        this.axis = axis;
        this.level = level;
        this.dimension = dimension;
        // The arrays are kept as given, not copied.
        this.path = path;
        this.realPath = realPath;
    }

    /**
     * AxisManager takes a negative axis as a position that is not on the axis labels.
     */
    public int getAxis() { return axis; }
    public int getDimension() { return dimension; }
    public int getLevel() { return level; }
    public int[] getPath() { return path; }
    public int[] getRealPath() { return realPath; }

    /** Visible position of the item at its level, -1 for a dimension button. */
    public int getItem() {
        // A null or empty path gives -1.
        return path == null || path.length == 0 ? -1 : path[path.length - 1];
    }

    /** Item number of the item in its dimension, -1 for a dimension button. */
    public int getItemNumber() {
        return realPath == null || realPath.length == 0 ? -1 : realPath[realPath.length - 1];
    }

}
