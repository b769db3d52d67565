package dorvaza.olap.mdm;

public final class MeasureSet {
    protected MeasureBinding[] measures;
    protected boolean[] measureActive;
    protected DataReader source;
    protected CellValue[] fieldRefs;
    protected int measureCount;

    private int[] measureIndex;

    /**
     * Create a set of measures from a CubeDef definition.
     */
    public MeasureSet(CubeDef cube) {
        measureCount = cube.getBasicMeasuresCount();
        measures = new MeasureBinding[measureCount];
        measureActive = new boolean[measureCount];
        measureIndex = new int[measureCount];
        for (int i = 0; i < measureCount; i++) {
            measures[i] = new MeasureBinding(cube.getMeasureDef(i));
        }
        source = null;
    }

    /**
     * Bind all measures in the set to a data source. Required fields
     * for each measure are requested sequentially from the data source.
     */
    public void bind(DataReader ds) {
        int bindedCount = 0;
        for (int i = 0; i < measures.length; i++) {
            measureActive[i] = measures[i].bindFields(ds);
            // Active measures get provisional slots 0, 1, 2… in bind order; inactive ones get -1.
            // For example, active flags T,F,T give indexes 0,-1,1 until resolveFields sets offsets.
            measureIndex[i] = measureActive[i]? bindedCount++ : -1;
        }
        source = ds;
        // Must run after source is set, because resolveFields reads field refs from it.
        resolveFields();
    }

    /**
     * Get the number of measures with or without field bindings.
     */
    public int getMeasureCount() {
        return measureCount;
    }

    /**
     * Get the number of fields corresponding to binded measures.
     */
    public int getFieldCount() {
        // Only valid after bind(), since fieldRefs is null until resolveFields runs.
        return fieldRefs.length;
    }

    /**
     * Get the value of a binded measure as a double.
     */
    public double getValue(int index) {
        // A measure whose fields were not all found reads as 0 rather than failing.
        if (!measureActive[index]) {
            return 0d;
        } else {
            // The lookup goes through measureIndex[index], which holds the measure's first field
            // offset, into fieldRefs, which holds one entry per field.
            CellValue v = fieldRefs[measureIndex[index]];
            switch (v.type) {
            case 1:
                return v.intValue;
            default:
                return v.doubleValue;
            }
        }
    }

    /**
     * Load the values of the binded measures into an array. Binded
     * measures occupy the first positions of the array.
     */
    public void fillValues(double[] values) {
        // The values array must hold at least getFieldCount() entries. Fields are copied in
        // fieldRefs order, so each measure's fields stay contiguous.
        int len = fieldRefs.length;
        for (int i = 0; i < len; i++) {
            CellValue cr = fieldRefs[i];
            switch (cr.type) {
            case 1:
                values[i] = cr.intValue;
                break;
            default:
                values[i] = cr.doubleValue;
                break;
            }
        }
    }

    /**
     * Compute the fields used by active measures and assign offsets
     * in the fieldRefs array for each measures (field access indexes).
     */
    private void resolveFields() {
        // + Compute the Fields neccessary for active measures
        int nFields = 0;
        for (int i = 0; i < measures.length; i++) {
            if (measureActive[i]) {
                // First pass sizes fieldRefs exactly, so the second pass never reallocates.
                nFields += measures[i].getExternalCount();
            }
        }
        // + Compute Field Access indexes for each measure
        int neededFields = 0;
        fieldRefs = new CellValue[nFields];
        for (int i = 0; i < measures.length; i++) {
            if (measureActive[i]) {
                measureIndex[i] = neededFields;
                int[] esrcIndexes = measures[i].getExternalIndexes();
                int len = esrcIndexes.length;
                int[] fieldIndexes = new int[len];
                for (int j = 0; j < len; j++) {
                    // Each measure records its own absolute offsets into fieldRefs. For example,
                    // measures with 1 and 2 fields get [0] and [1,2].
                    fieldIndexes[j] = neededFields;
                    fieldRefs[neededFields++] = source.getFieldRef(esrcIndexes[j]);
                }
                measures[i].setFieldIndexes(fieldIndexes);
            }
        }
    }

}
