package dorvaza.wt.grid;

import java.util.EventObject;

/**
 * A change in a grid's data or layout. The origin tells what changed: DATA (values or items),
 * LAYOUT (axes, hidden items, totals, components), GRID_DEF (styles), SORT, SIZE, PRINT.
 */
public class GridDataChangeEvent extends EventObject {
    public static final int DATA = 0;
    public static final int LAYOUT = 1;
    public static final int GRID_DEF = 2;
    public static final int SORT = 4;
    public static final int SIZE = 8;
    public static final int PRINT = 9;

    private int origin;

    /**
     * Without an origin the event counts as a DATA change.
     */
    public GridDataChangeEvent(Object source) {
        this(source, DATA);
    }

    public GridDataChangeEvent(Object source, int origin) {
        super(source);
        this.origin = origin;
    }

    public int getOrigin() {
        return origin;
    }
}
