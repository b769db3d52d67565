/*
 * Divides a summed dependency by a count of periods on a date dimension. accumulate sums (or,
 * while dirty, overwrites) the dependency per cell. resolveDependencies counts, per member or for
 * the whole axis, the query-level periods that fall inside the range bounded by endMember's query
 * value and startMember's descendant query value. compute then divides each cell by its count.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdcalc.DimensionAxis;

public final class RangeCountAggregator extends CellCalc {
    private int aggregateIndex;
    private int levelIndex;
    private int queryLevel;
    private boolean leafOnly;
    private double constantValue;
    private double[] valuesPerMember;

    private static final boolean DEBUG = false;

    public RangeCountAggregator(int[] uberList, int measurerNumber, AbstractCellStore cells, int dim, int type) {
        super(uberList, measurerNumber, cells);
        aggregateIndex = dim;
        // DAVG counts at leaf level 0 instead of the member's query level.
        leafOnly = type == MeasureDef.DAVG;
        // -1 marks the axis-wide count as not yet set; compute never divides by it because
        // divisors must be positive.
        constantValue = -1;
        valuesPerMember = null;
    }

    public void accumulate(Tuple2 slice, CellCursor2 ctx) {
        // While dirty, each value overwrites the cell through putCell; otherwise values add up, so
        // the cell holds their sum.
        if (super.dirty) {
            cells.putCell(ctx.encodeOrdinal(super.measureOrdinal), slice.measures.getValue(super.firstDependency));
        } else {
            cells.addValue(ctx.encodeOrdinal(super.measureOrdinal), slice.measures.getValue(super.firstDependency));
        }
    }

    public void compute(CellCursor2 ctx) {
        ctx.initRange(super.measureOrdinal);
        double divisor;
        while (ctx.advance()) {
            if (valuesPerMember != null) {
                divisor = valuesPerMember[ctx.position[levelIndex]];
            } else {
                divisor = constantValue;
            }
            // A count of 0 (no overlap) or -1 leaves the summed value undivided.
            if (divisor > 0) {
                cells.putValueAt(ctx.position, cells.getValueAt(ctx.position) / divisor);
            }
        }
    }

    /**
     * Clears the store when the calc becomes dirty, before the overwriting accumulation starts.
     */
    protected void onDirty() {
        if (super.dirty)
            cells.reset();
    }

    public void resolveDependencies(SliceView slice) {
        super.resolveDependencies(slice);
        DimensionAxis date = slice.getCalc().getSource(aggregateIndex);
        DateDimension dateDim = (DateDimension) date.getSlice();
        // -1 means no member list for the date dimension here, so one axis-wide count is used.
        levelIndex = slice.getDimSize(aggregateIndex);

        if (levelIndex != -1) {
            Member[] members = slice.getMembers(levelIndex);
            queryLevel = (leafOnly) ? 0 : ((MemberNode) members[0]).getQueryLevel();
            // The query level is used one lower than reported, clamped at 0.
            if (queryLevel > 0)
                queryLevel--;
            int endIndex = dateDim.endMember.getQueryValue(0, queryLevel);
            int startIndex = dateDim.startMember.getDescendantQueryValue(0, queryLevel);
            valuesPerMember = new double[members.length];
            for (int i = members.length - 1; i >= 0; i--) {
                valuesPerMember[i] = countHierarchy((HierarchyNode) members[i], endIndex, startIndex);
            }
        } else {
            date = slice.getCalc().getSource(aggregateIndex);
            queryLevel = (leafOnly) ? 0 : date.getQueryLevel2();
            if (queryLevel > 0)
                queryLevel--;

            int endIndex = dateDim.endMember.getQueryValue(0, queryLevel);
            int startIndex = dateDim.startMember.getDescendantQueryValue(0, queryLevel);
            constantValue = countAxis(date, endIndex, startIndex);
            return;
        }
    }

    /**
     * Sums overlapCount over each of the member's queries, so a member with queries [2,8] and
     * [12,14] against the range [5,10] counts 4.
     */
    private int countHierarchy(HierarchyNode n, int from, int to) {
        int queryCount = n.getQueriesCount();
        int count = 0;
        for (int i = queryCount - 1; i >= 0; i--) {
            int nFrom = n.getFromQueryValue(i, queryLevel);
            int nTo = n.getToQueryValue(i, queryLevel);
            count += overlapCount(nFrom, nTo, from, to);
        }

        return count;
    }

    private int countAxis(DimensionAxis n, int from, int to) {
        int queryCount = n.getQueryCount();
        int count = 0;
        for (int i = queryCount - 1; i >= 0; i--) {
            int nFrom = n.getFromValue(i, queryLevel);
            int nTo = n.getToValue(i, queryLevel);
            count += overlapCount(nFrom, nTo, from, to);
        }

        return count;
    }

    /**
     * Size of the intersection of two inclusive ranges: [2,8] with [5,10] gives 8-5+1 = 4.
     * Disjoint ranges give zero.
     */
    private int overlapCount(int act1, int act2, int ref1, int ref2) {
        int from = (act1 < ref1) ? ref1 : act1;
        int to = (act2 > ref2) ? ref2 : act2;

        return (to < from) ? 0 : to - from + 1;
    }
}
