/*
 * Binds an edge-style level through its source and destination fields. Both fields are required,
 * and the level type comes from the source field.
 */
package dorvaza.olap.mdm;

public class LevelEdgeBinding extends LevelBinding {

    protected int sourceIndex;
    protected int destIndex;

    public LevelEdgeBinding(DimensionLevelEdge def) {
        super(def);
    }

    /**
     * Replaces the parent's binding entirely, so the value, label and other indexes are not looked
     * up here.
     */
    public boolean bind(DataReader ds) {
        DimensionLevelEdge edef = (DimensionLevelEdge) def;
        sourceIndex = ds.findAddress(edef.sourceField);
        destIndex = ds.findAddress(edef.destField);

        if ((sourceIndex < 0) || (destIndex < 0)) {
            source = null;
            return false;
        }

        // Determine type for level asumming destLevel and sourceLevel
        // have the same type
        
        def.type =
            ds.getFieldRef(sourceIndex).type;
        source = ds;
        return true;
    }

    public CellValue getSourceRef() {
        return getRef(sourceIndex);
    }

    public CellValue getDestRef() {
        return getRef(destIndex);
    }

}
