package dorvaza.wt.grid;

/**
 * An item of an axis: the item numbers of the outer items above it, its own item number and its
 * visible position.
 */
public class GridPath {
    private int[] path;
    private int itemNumber;
    private int index;

    /**
     * path holds the item numbers of the outer items. index is the visible position, not the item
     * number.
     */
    public GridPath(int[] path, int itemNumber, int index) {
        this.path = path;
        this.itemNumber = itemNumber;
        this.index = index;
    }

    public int[] getPath() { return path; }
    public int getItemNumber() { return itemNumber; }
    public int getIndex() { return index; }
}
