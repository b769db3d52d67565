/*
 * A serializable bean recording one dimension's saved state as plain fields, with getters and
 * setters that do no checks. Arrays are stored and returned by reference, so a caller that changes
 * a path, order or hiding array after passing it also changes this state.
 */
package dorvaza.wt.grid;

/**
 * Saved state of one dimension of a grid: its number, the path of its current member, its
 * hidden items and their order, whether it is sorted, and the sizes of its buttons and levels.
 */
public class DimensionStatus implements java.io.Serializable {
    private int dimension;
    private int[] path;
    private int[] order;
    private boolean[] hiding;
    private boolean total;
    private boolean sorting;
    private int horizButtonWidth;
    private int vertButtonWidth;
    private int horizLevelLength;
    private int vertLevelLength;

    /**
     * Factory for a status whose only set field is the dimension number; the other fields keep
     * their defaults (null arrays, 0, false) until their setters are called.
     */
    public static DimensionStatus createDimensionStatus(int dimension) {
        DimensionStatus ds = new DimensionStatus();
        ds.setDimension(dimension);
        return ds;
    }

    public int getDimension() { return dimension; }
    public void setDimension(int dimension) { this.dimension = dimension; }
    public int[] getPath() { return path; }
    public void setPath(int[] path) { this.path = path; }
    public int[] getOrder() { return order; }
    public void setOrder(int[] order) { this.order = order; }
    public boolean[] getHiding() { return hiding; }
    public void setHiding(boolean[] hiding) { this.hiding = hiding; }
    public boolean getTotal() { return total; }
    public void setTotal(boolean total) { this.total = total; }
    public boolean getSorting() { return sorting; }
    public void setSorting(boolean sorting) { this.sorting = sorting; }
    public int getHorizButtonWidth() { return horizButtonWidth; }
    public void setHorizButtonWidth(int w) { this.horizButtonWidth = w; }
    public int getVertButtonWidth() { return vertButtonWidth; }
    public void setVertButtonWidth(int w) { this.vertButtonWidth = w; }
    public int getHorizLevelLength() { return horizLevelLength; }
    public void setHorizLevelLength(int l) { this.horizLevelLength = l; }
    public int getVertLevelLength() { return vertLevelLength; }
    public void setVertLevelLength(int l) { this.vertLevelLength = l; }
}
