/*
 * Builds a dimension whose members are ranges of one measure's value. Each level definition is a
 * range, and a row goes to the main root's child for the first range containing its measure value.
 * bindMeasure must come before newInnerNode. The dimension never accepts a DataReader directly.
 */
package dorvaza.olap.mdm;

import dorvaza.util.log.Log;

class RangeDimension extends DimensionTreeBuilder {

    private MeasureSet measures;
    private int measureIndex;

    public RangeDimension(DimensionDef def) {
        super(def);
    }

    public void reset() {
    }

    public void bindMeasure(CubeDef cube, MeasureSet measures) {
        this.measures = measures;
        // The measure's number is used as its MeasureSet index, so a measure without bound fields
        // reads as 0.
        measureIndex = cube.getMeasure(((DimensionRangeDef)dimension).getMeasureName()).getNumber();
    }

    public HierarchyNode newInnerNode() {
        double measureValue = measures.getValue(measureIndex);
        HierarchyNode mainRoot = (HierarchyNode) tree.getMainRoot();
        for (int i = 0; i < numLevels; i++) {
            DimensionLevelRange lrange = (DimensionLevelRange)dimension.getLevelDef(i);
            // Both ends are inclusive, and with overlapping ranges the lowest level index wins.
            if (lrange.from <= measureValue && measureValue <= lrange.to) {
                return (HierarchyNode) mainRoot.getChild(i);
            }
        }
        Log.warning("In Dimension " + dimension.getName()
                    + ": Value "+ measureValue + " is not covered by any range. Ignoring tuple.");
        // Null means the tuple is dropped, after a warning is logged.
        return null;
    }

    public boolean accepts(DataReader def) {
        return false;
    }

    protected void prepareIndex() {
        maxLevel = 1;
    }

    protected void initNode() {
        super.initNode();
        HierarchyNode mainRoot = (HierarchyNode) tree.getMainRoot();
        numLevels = dimension.numberOfLevels();
        for (int i = 0; i < numLevels; i++) {
            DimensionLevelDef def = dimension.getLevelDef(i);
            // Attaches one reference per level in level order; newInnerNode finds a range's node
            // by looking up the child at that same level index.
            mainRoot.onAttach(new FieldReference(tree, i, def.getName()));
        }
    }

}
