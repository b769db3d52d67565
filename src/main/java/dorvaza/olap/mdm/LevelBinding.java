/*
 * Resolves one dimension level's field names to indexes in a DataReader and hands out CellValue
 * references for them. Only the value field is required. Its type is written into the shared level
 * definition, so other users of that def see it.
 */
package dorvaza.olap.mdm;

public class LevelBinding {
    protected DimensionLevelDef def;
    protected DataReader source;
    protected int valueIndex;
    protected int labelIndex;
    protected int descIndex;
    protected int longDescIndex;
    protected int sortIndex;
    protected int colorIndex;

    public LevelBinding(DimensionLevelDef def) {
        super();
        this.def = def;
    }

    public boolean bind(DataReader ds) {

        // A negative index marks a field the reader lacks; getRef turns it into null.
        valueIndex = ds.findAddress(def.valueField);
        labelIndex = ds.findAddress(def.labelField);
        descIndex = ds.findAddress(def.descField);
        longDescIndex = ds.findAddress(def.longDescField);
        sortIndex = ds.findAddress(def.getSortingField());
        colorIndex = ds.findAddress(def.getColorField());

        // A missing value field fails the whole level, whichever optional fields were found.
        if (valueIndex < 0) {
            source = null;
            return false;
        }

        // Determine type for level from the value field

        def.type =
            ds.getFieldRef(valueIndex).type;
        source = ds;
        return true;
    }

    public CellValue getValueRef() {
        return getRef(valueIndex);
    }

    public CellValue getLabelRef() {
        // Returns null when the label field is the value field, so callers fall back to the value
        // reference.
        return (labelIndex != valueIndex)? getRef(labelIndex) : null;
    }

    public CellValue getDescRef() {
        return getRef(descIndex);
    }

    public CellValue getLongDescRef() {
        return getRef(longDescIndex);
    }

    public CellValue getSortRef() {
        return getRef(sortIndex);
    }

    public CellValue getColorRef() {
        return getRef(colorIndex);
    }

    public DimensionLevelDef getDef() {
        return def;
    }

    /**
     * Null until a successful bind, and for any field that is not found.
     */
    protected CellValue getRef(int index) {
        return ((index >= 0) && (source != null))? source
            .getFieldRef(index) : null;
    }

}
