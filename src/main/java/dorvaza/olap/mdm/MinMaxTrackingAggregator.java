/*
 * tracker, a copy of cells, holds for each cell the member or tie index whose values are currently
 * kept. begin sets tracker to a sentinel and cells to NaN; accumulate then replaces, adds to or
 * ignores each incoming dependency value by comparing its index with the tracked one.
 * resolveDependencies decides whether that index comes from the slice key or from a second
 * dependency measure.
 */
package dorvaza.olap.mdm;

/**
 * Accumulates only values from the lowest (DYNAMIC_FIRST) or highest (DYNAMIC_LAST) member or tie
 * index seen, restarting when a better index appears.
 */
public final class MinMaxTrackingAggregator extends CellCalc {

    public static final boolean IGNORE_NULLS = true;

    private int dimIndex;

    private int mode;

    private int aggregateIndex;

    private int selectorIndex;

    private int[] memberIndexes;

    protected AbstractCellStore tracker;

    /**
     * Position of the second dependency in the slice measures, or -1 when there is none.
     */
    protected int tieIndex;

    protected boolean tieBreakEnabled;

    protected double tieValue;

    MinMaxTrackingAggregator(int[] uberList, int measurerNumber, AbstractCellStore cells, int dim, int mode) {
        super(uberList, measurerNumber, cells);
        this.dimIndex = dim;
        this.mode = mode;
        tracker = MatrixFactory.copy(cells);
    }

    public void accumulate(Tuple2 slice, CellCursor2 ctx) {
        // The local dimIndex hides the field: it is the slice key, or the tie measure's value
        // truncated to int.
        int dimIndex = (tieIndex == -1) ? slice.keys[this.dimIndex] : (int) slice.measures.getValue(tieIndex);
        int ordinal = ctx.encodeOrdinal(super.measureOrdinal);

        double d = slice.measures.getValue(super.firstDependency);
        // While setDirty(true) is in effect, values equal to tieValue (or NaN when tieValue is
        // NaN) are dropped before any comparison.
        if (isTie(d)) {
            return;
        }
        // Example in DYNAMIC_FIRST: index 5 with value 10 stores 10 and tracks 5; index 3 with
        // value 4 replaces it with 4; another index 3 with value 1 adds, giving 5; index 7 is
        // ignored.
        double stored = tracker.getValue(ordinal);

        // DYNAMIC_FIRST keeps the values of the lowest index, DYNAMIC_LAST those of the highest
        if ((mode == MeasureDef.DYNAMIC_FIRST && dimIndex < stored) || (mode == MeasureDef.DYNAMIC_LAST && dimIndex > stored)) {
            cells.putValue(ordinal, d);
            tracker.putValue(ordinal, dimIndex);
        } else if (dimIndex == stored) {
            cells.addValue(ordinal, d);
        }
    }

    public void resolveDependencies(SliceView view) {
        super.resolveDependencies(view);
        if (super.dependencies.length > 1) {
            tieIndex = super.dependencies[1];
        } else {
            tieIndex = -1;
        }
    }

    public void begin(CellCursor2 ctx) {
        ctx.initRange(measureOrdinal);
        // The sentinel lets the first real index win the comparison: MAX_VALUE for DYNAMIC_FIRST,
        // MIN_VALUE otherwise.
        double val = (mode == MeasureDef.DYNAMIC_FIRST) ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        while (ctx.advance()) {
            tracker.setValueAt(ctx.position, val);
            cells.setValueAt(ctx.position, Double.NaN);
        }
    }

    public void setDirty(boolean dirty) {
        tieBreakEnabled = dirty;
    }

    public void setTieValue(double v) {
        tieValue = v;
    }

    private boolean isTie(double v) {
        return tieBreakEnabled && ((Double.isNaN(v) && Double.isNaN(tieValue)) || v == tieValue);
    }
}
