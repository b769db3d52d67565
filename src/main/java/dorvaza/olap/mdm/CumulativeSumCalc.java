/*
 * Computes a trailing-window average along a date dimension. bindCells accepts only cells at level
 * 0 of that dimension whose queries each select a single period, derives the period counts used as
 * divisors (one per hierarchy member, or one summed value without a hierarchy), and resolves
 * resultHolder through an offset range of windowSize - 1. begin fills the measure range with NaN,
 * and compute divides the resultHolder value for each position by its divisor. Because enabled
 * starts false, compute writes nothing unless bindCells has accepted the layout.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.DimensionAxis;

public final class CumulativeSumCalc extends CellCalc {
    /**
     * Index of the date dimension in coords and the owner's scales, taken from the definition's
     * dimension number.
     */
    private int measureIndex;

    /**
     * Number of periods in the trailing window, before clipping by windowStart or sumFromAxis.
     */
    private int windowSize;

    /**
     * Passed to currentTuple and CellAddress to pick the measure read back from resultHolder.
     */
    private int queryMode;

    /**
     * Single divisor used when the dimension has no hierarchy entry (divisorsPerQuery stays null).
     */
    private int constantDivisor;

    /**
     * Divisor per hierarchy member, indexed by the cursor position on hierarchyIndex.
     */
    private int[] divisorsPerQuery;

    /**
     * -1 when the owner has no hierarchy for the dimension; this switches every branch to the
     * axis-based path.
     */
    private int hierarchyIndex;

    private boolean enabled = false;

    private int cursorIndex;

    /**
     * Store resolved by bindCells that compute reads; it stays null when the calc is disabled.
     */
    private AbstractCellStore resultHolder;

    private static final boolean DEBUG = false;

    public CumulativeSumCalc(int[] uberList, int measurerNumber, AbstractCellStore cells, DateDerivedMeasureDef def, CubeDef cube) {
        super(uberList, measurerNumber, cells);
        // Get dimension index
        measureIndex = def.getDimensionNumber();
        // Get Cumulative window
        windowSize = def.getPeriod();
        // Query Mode
        queryMode = def.getMeasureNumber();
    }

    public boolean isDense() {
        return false;
    }

    public void bindCells(CellBinder linker) {
        hierarchyIndex = linker.owner.indexOfDimension(measureIndex);
        int level = super.coords[measureIndex];
        DimensionAxis axis = linker.owner.scales[measureIndex];
        MemberNode[] memberArray = null;

        // Cells above leaf level are never computed and keep the NaN set by begin.
        enabled = (level == 0);

        int numberOfQueries = linker.owner.scales[measureIndex].getQueryCount();

        if (hierarchyIndex != -1)
            memberArray = linker.owner.entryMembers[hierarchyIndex];

        // With several queries, each hierarchy member must cover a single period, meaning its
        // query value equals its descendant value. Without a hierarchy, several queries disable
        // the calc.
        if (enabled && numberOfQueries > 1) {
            if (hierarchyIndex != -1) {
                for (int i = memberArray.length - 1; i >= 0 && enabled; i--) {
                    HierarchyNode n = (HierarchyNode) memberArray[i];
                    enabled &= n.getQueryValue(0, 0) == n.getDescendantQueryValue(0, 0);
                }
            } else {
                enabled = false;
            }
        } else if (hierarchyIndex == -1) {
            // Reached for a single query or when already disabled; the &= keeps false. Without a
            // hierarchy the axis range must also start and end on the same period.
            enabled &= axis.getFromIndex(0, 0) == axis.getToIndex(0, 0);
        }

        if (enabled) {
            // Query value of the date dimension's endMember. windowStart and sumFromAxis use it as
            // the clip point below which no window period is counted, and it anchors the offset
            // range.
            int endIndex = ((DateDimension) axis.getSlice()).endMember.getQueryValue(0, 0);

            int[] lows = null, highs = null;
            if (hierarchyIndex != -1) {
                divisorsPerQuery = new int[memberArray.length];
                lows = new int[memberArray.length];
                highs = new int[memberArray.length];
                for (int i = memberArray.length - 1; i >= 0; i--) {
                    HierarchyNode n = (HierarchyNode) memberArray[i];
                    lows[i] = n.getQueryValue(0, 0);
                    highs[i] = n.getDescendantQueryValue(0, 0);
                    // Example with windowSize 3 and endIndex 10: a member at 11 gets divisor 2 and
                    // low 10, and a member at 15 gets divisor 3 and low 13. Each low then marks
                    // where the clipped window starts.
                    divisorsPerQuery[i] = windowStart(lows[i], endIndex);
                    lows[i] = lows[i] - divisorsPerQuery[i] + 1;
                }
            } else {
                constantDivisor = sumFromAxis(axis, endIndex);
            }

            // lows and highs stay null without a hierarchy, in which case the strategy has no
            // per-member ranges.
            RangeStrategy rs = new RangeStrategy(super.coords, queryMode, null, lows, highs, hierarchyIndex);

            CellAddress address = new CellAddress(super.coords, queryMode, linker.nextId(), new OffsetRangeStrategy(measureIndex, endIndex, windowSize - 1),
                    rs);

            resultHolder = linker.resolve(address, super.cells);
        }
    }

    /**
     * Pre-fills every cell with NaN so that positions compute skips (disabled, or a divisor of 0
     * or less) read as missing.
     */
    public void begin(CellCursor2 ctx) {
        ctx.initRange(super.measureOrdinal);
        while (ctx.advance()) {
            super.cells.setValueAt(ctx.position, Double.NaN);
        }
    }

    public void compute(CellCursor2 ctx) {
        if (!enabled)
            return;
        double divisor = 0;
        ctx.initRange(super.measureOrdinal);
        while (ctx.advance()) {
            if (divisorsPerQuery != null) {
                try {
                    divisor = divisorsPerQuery[ctx.position[hierarchyIndex]];
                } catch (Exception ex) {
                }
            } else {
                divisor = constantDivisor;
            }
            // A divisor of 0 or less, as windowStart gives when the query lies before the clip
            // point, leaves the cell NaN.
            if (divisor > 0) {
                double temp = resultHolder.getValueAt(ctx.currentTuple(queryMode)) / divisor;
                super.cells.putValueAt(ctx.position, temp);
            }
        }
    }

    /**
     * Returns min(windowSize, queryIndex - axisStart + 1), the window periods at or after
     * axisStart. With windowSize 3 and axisStart 10, queryIndex 11 gives 2, 15 gives 3 and 9 gives
     * 0.
     */
    private int windowStart(int queryIndex, int axisStart) {
        int divisor;
        if (axisStart > (queryIndex - windowSize + 1)) {
            divisor = queryIndex - axisStart + 1;
        } else {
            divisor = windowSize;
        }

        return divisor;
    }

    private int sumFromQueries(HierarchyNode newNode, int axisStart) {
        int queries = newNode.getQueriesCount();
        int out = 0;
        for (int i = queries - 1; i >= 0; i--) {
            int queryIndex = newNode.getQueryValue(i, 0);
            if (axisStart > (queryIndex - windowSize - 1)) {
                out += queryIndex - axisStart + 1;
            } else {
                out += windowSize;
            }
        }

        return out;
    }

    /**
     * Applies the same clip as windowStart to each query's from index and sums the results, so one
     * divisor covers every query. Queries at 11 and 15 with windowSize 3 and axisStart 10 give 2 +
     * 3 = 5.
     */
    private int sumFromAxis(DimensionAxis axis, int axisStart) {
        int queryCount = axis.getQueryCount();
        int out = 0;

        for (int i = queryCount - 1; i >= 0; i--) {
            int queryIndex = axis.getFromIndex(i, 0);
            if (axisStart > (queryIndex - windowSize + 1)) {
                out += queryIndex - axisStart + 1;
            } else {
                out += windowSize;
            }
        }

        return out;
    }

}
