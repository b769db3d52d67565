/*
 * Cell calculation that fills its measure cells from a referenced store summed over a date range
 * of one dimension. begin sets every cell to NaN. bindCells marks the calculation active only when
 * the dimension is pivoted in single mode. It then registers an address whose range runs from each
 * pivot member's ancestor at targetDepth, or the dimension's end member when the depth is -1, to
 * the member itself. compute copies the referenced values, and does nothing when inactive.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.DimensionAxis;
import dorvaza.util.log.Log;

/**
 * Calculates accumulations for time based dimension Levels
 */
public final class RedundancyAggregator extends CellCalc {

    private int dimensionIndex;
    private int baseLevel;
    private int currentIndex;
    /**
     * Taken from the definition's offset; -1 makes every range start at the dimension's end
     * member.
     */
    private int targetDepth;
    private boolean active = false;
    private int count;
    private AbstractCellStore redundancyRef;
    /**
     * Slice key at this dimension, read in resolveDependencies.
     */
    private int redundancyLevel;
    static final boolean DEBUG = false;

    /**
     * Constructor for RedundancyAggregator.
     */
    public RedundancyAggregator(int[] coord, int calcDim, AbstractCellStore store,
                                OffsetMeasureDef parent, CubeDef cubeDef) {

        super(coord, calcDim, store);
        dimensionIndex = parent.getDimensionNumber();
        baseLevel = parent.getMeasureNumber();
        targetDepth = parent.getOffset();
    }

    public boolean isDense() {
        return false;
    }

    public void resolveDependencies(SliceView context) {
        super.resolveDependencies(context);

        redundancyLevel = context.getKey()[dimensionIndex];

        Log.debug("Redundancy level for dimension " + dimensionIndex + ": "
                + redundancyLevel);
    }

    public void bindCells(CellBinder binder) {

        // Get pivot and pivot dimension
        currentIndex = binder.owner.indexOfDimension(dimensionIndex);
        int coordinate = super.coords[dimensionIndex];
        DimensionAxis d = binder.owner.scales[dimensionIndex];
        MemberNode[] pivot = null;
        int mode = binder.owner.scales[dimensionIndex].getMode();

        // Without a pivot entry, pivot stays null, so the guard below must hold before pivot[0] is
        // read.
        if (currentIndex != -1)
            pivot = binder.owner.entryMembers[currentIndex];
        // Accumulation runs only when the dimension is pivoted and its axis mode is MODE_SINGLE;
        // otherwise compute leaves the cells as begin set them.
        active = currentIndex != -1 && mode == DimensionAxis.MODE_SINGLE;

        // Bind dependencies
        if (active) {
            DateDimension dimension = (DateDimension) d.getSlice();
            HierarchyNode[] from = null;
            HierarchyNode[] to = null;

            // If current level is deeper than target level, get range
            // from - to
            if (currentIndex != -1 && levelOf((HierarchyNode) pivot[0]) > targetDepth) {
                int l = pivot.length;
                from = new HierarchyNode[l];
                to = new HierarchyNode[l];
                for (int i = l - 1; i >= 0; --i) {
                    to[i] = (HierarchyNode) pivot[i];
                    from[i] = targetDepth != -1 ? ascendToLevel(to[i])
                            : dimension.endMember;
                }
            }

            // Build dependencies
            DateSumRangeStrategy strat = new DateSumRangeStrategy(super.coords,
                    baseLevel, null, from, to, dimensionIndex, currentIndex);
            redundancyRef = binder.resolve(new CellAddress(super.coords,
                            baseLevel, binder.nextId(), new DateSumFromStrategy(dimensionIndex,
                            from), strat),
                    super.cells);
        }
    }

    private HierarchyNode ascendToLevel(HierarchyNode node) {
        HierarchyNode parent;
        // Stops at targetDepth or at a node without a parent; a ReferenceNode climbs through its
        // target's parent.
        while (levelOf(node) > targetDepth && (parent = parentOf(node)) != null)
            node = parent;
        return node;
    }

    private int levelOf(HierarchyNode node) {
        // Zero-based depth: one less than the target level of a reference, the second level of an
        // alias, or the tree level.
        return node instanceof ReferenceNode ? ((ReferenceNode) node).getTargetLevel() - 1
                : node instanceof LevelAlias ? ((LevelAlias) node).getLevel2() - 1
                : node.getLevel() - 1;
    }

    private HierarchyNode parentOf(HierarchyNode node) {
        return node instanceof ReferenceNode ? (HierarchyNode) ((ReferenceNode) node).getTarget().getParent()
                : node instanceof LevelAlias ? (HierarchyNode) node.getParent()
                : (HierarchyNode) node.getParent();
    }

    public void begin(CellCursor2 cursor) {

        // The NaN values mark every cell as unset, and they remain when compute is inactive.
        cursor.initRange(super.measureOrdinal);
        while (cursor.advance()) {
            super.cells.setValueAt(cursor.position, Double.NaN);
        }
    }

    public void compute(CellCursor2 cursor) {

        // If pivot is not active, don't compute
        if (!active) return;

        double valor = 0;
        cursor.initRange(super.measureOrdinal);

        // Accumulate
        while (cursor.advance()) {
            // Each cell takes the referenced store's value at the position the cursor reports for
            // baseLevel.
            super.cells.putValueAt(cursor.position, redundancyRef
                    .getValueAt(cursor.currentTuple(baseLevel)));
        }
    }
}
