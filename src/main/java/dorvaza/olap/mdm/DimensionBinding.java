/*
 * Binds every level of a dimension to a DataReader's fields. The dimension counts as bound, and
 * the reader is kept, when either its first level or its unique level finds its value field.
 */
package dorvaza.olap.mdm;

public class DimensionBinding {
    protected LevelBinding[] levels;
    protected DataReader source;
    protected int uniqueLevelIndex;
    /**
     * Per-level outcome of the most recent bind.
     */
    protected boolean[] levelFound;

    public DimensionBinding(DimensionDef dimension) {
        super();
        int fieldCount = dimension.numberOfLevels();
        uniqueLevelIndex = dimension.uniqueLevel;
        levels = new LevelBinding[fieldCount];
        levelFound = new boolean[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            levels[i] = new LevelBinding(dimension.getLevelDef(i));
        }
        source = null;
    }

    public boolean bind(DataReader ds) {
        boolean l1 = false;
        boolean ul = false;

        // Every level is bound, even once success is known, so each LevelBinding holds its own
        // field indexes and source.
        for (int i = 0; i < levels.length; i++) {
            levelFound[i] = levels[i].bind(ds);
            // When uniqueLevelIndex is 0, only l1 is set, which still reflects that same level.
            if (i == 0) {
                l1 = levelFound[i];
            } else if (i == uniqueLevelIndex) {
                ul = levelFound[i];
            }
        }

        // A failed bind returns false but leaves source as the earlier bind set it.
        if (l1 || ul) {
            source = ds;
            return true;
        } else {
            return false;
        }

    }

    public DataReader getSource() {
        return source;
    }

    public int getLevelCount() {
        return levels.length;
    }

    public LevelBinding getLevel(int i) {
        return levels[i];
    }

    public CellValue getValueRef(int i) {
        return levels[i].getValueRef();
    }

    public CellValue getLabelRef(int i) {
        return levels[i].getLabelRef();
    }

    /**
     * Leaves levels and levelFound null for subclasses to fill.
     */
    protected DimensionBinding() {
        super();
    }

}
