package dorvaza.wt.grid;

/**
 * A place of a grid hit by the mouse. Its classes are bits: ITEM an axis item, CELL a value cell,
 * DIMENSION a dimension button, QUERY the corner outside the buttons.
 */
public abstract class GridPosition {
    public static final int ITEM = 1;
    public static final int CELL = 2;
    public static final int DIMENSION = 4;
    public static final int QUERY = 16;

    protected int classes;

    protected GridPosition(int classes) {
        this.classes = classes;
    }

    /**
     * True when any bit of c is set in the classes. For example, isClass(ITEM | DIMENSION) matches
     * a position of either kind.
     */
    public boolean isClass(int c) {
        return (classes & c) != 0;
    }

    /** Releases the position once its menu or action is over. */
    public void close() {
    }
}
