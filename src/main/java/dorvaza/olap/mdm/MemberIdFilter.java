/*
 * Sums one dependency measure over only the tuples whose member id on one dimension matches a
 * selection. resolveDependencies builds the selection: with a member list it maps each member to
 * its ancestor (selectionMode 7) or its descendant at axisIndex; without one it takes a single id
 * from the axis's first query. begin sets the range to NaN, and accumulate adds each matching
 * non-NaN value.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdcalc.DimensionAxis;

public final class MemberIdFilter extends CellCalc {
    public static final boolean DEBUG = false;

    private int dimensionIndex;

    private int selectionMode;

    private int axisIndex;

    private int singleId;

    private int[] memberIds;

    MemberIdFilter(int[] uberList, int measurerNumber, AbstractCellStore cells, int dimensionIndex, int selectionMode) {
        super(uberList, measurerNumber, cells);
        this.dimensionIndex = dimensionIndex;
        this.selectionMode = selectionMode;
    }

    public void resolveDependencies(SliceView view) {
        super.resolveDependencies(view);
        // Slice key for this dimension; it is used as the level or node index when member ids are
        // resolved.
        axisIndex = view.getKey()[dimensionIndex];
        int index = view.getDimSize(dimensionIndex);

        // A size of -1 means no member list for this dimension, so a single id is taken from the
        // axis instead.
        if (index != -1) {
            Member[] members = view.getMembers(index);
            memberIds = new int[members.length];
            for (int i = members.length - 1; i >= 0; i--) {
                memberIds[i] = (selectionMode == 7)
                        // return parent member id
                        ? ((HierarchyNode) members[i]).findAncestorAt(axisIndex).getId()
                        // return leaf member id
                        : ((HierarchyNode) members[i]).findDescendantAt(axisIndex).getId();
            }
        } else {
            DimensionAxis axis = view.getCalc().getSource(dimensionIndex);
            singleId = (selectionMode == 7)
                    // return parent member id
                    ? axis.getFromNode(0, axisIndex).getId()
                    // return leaf member id
                    : axis.getToNode(0, axisIndex).getId();
        }

    }

    public void accumulate(Tuple2 slice, CellCursor2 ctx) {
        int memberId = slice.keys[dimensionIndex];
        // A null memberIds means resolveDependencies took the single-id path.
        if (memberIds == null) {
            if (memberId != singleId) {
                return;
            }
        } else {
            // Linear scan from the end; i below 0 means no selected id matched.
            int i = memberIds.length - 1;
            for (; i >= 0 && memberId != memberIds[i]; i--)
                ;
            if (i < 0) {
                return;
            }
        }
        int ordinal = ctx.encodeOrdinal(measureOrdinal);
        double exist = cells.getValue(ordinal);
        double d = slice.measures.getValue(firstDependency);
        // NaN inputs are skipped, the first real value replaces the NaN from begin, and later
        // values add to it. Example: 2, NaN and 3 give 5.
        if (!Double.isNaN(d)) {
            if (Double.isNaN(exist)) {
                cells.putValue(ordinal, d);
            } else {
                cells.addValue(ordinal, d);
            }
        }
    }

    public void begin(CellCursor2 ctx) {
        ctx.initRange(measureOrdinal);
        while (ctx.advance()) {
            cells.setValueAt(ctx.position, Double.NaN);
        }
    }
}
