/*
 * Turns the current input row's measure fields into per-cell accumulators. bindRow must run first:
 * it picks a layout from the row's priority, sizes the buffers and binds a slot for each measure
 * that is both used by the layout and bound in the MeasureSet. For each row, fillMeasureValues
 * loads the fields into values. newAccumulator or getResults then seed a fresh array from them,
 * and accumulate folds them into an existing one. resolveReference advances the filter cursor over
 * the hierarchy nodes and writes member ids into one TupleKey that every call shares.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

public final class CellAggregator {
    /**
     * One node per dimension, filled by filter.advance in resolveReference.
     */
    HierarchyNode[] nodes;

    private Cube2 cache;
    private CubeDef cube;
    private TupleCursor filter;
    private MeasureSet measures;

    private int dimensionCount;
    private int measureCount;

    private MeasureLayout root;
    private TupleKey tuple;

    /**
     * Current row's field values, indexed by the field offsets that the slots hold in valueIndex
     * and weightIndex.
     */
    double[] values;
    double[] results;

    /**
     * One slot per basic measure, created once in the constructor and rebound by each bindRow.
     */
    private AggregatorSlot[] measureAggregators;
    /**
     * Only the first activeCount entries are meaningful after bindRow; later entries may still
     * hold slots from an earlier binding.
     */
    private AggregatorSlot[] activeAggregators;
    private int activeCount;
    /**
     * Equals activeCount - 1, so with no active measure it is -1 and the scatter and accumulate
     * loops do nothing.
     */
    private int lastIndex;

    private int[] mergeIndexes;

    public static final boolean assertionsEnabled = true;

    public CellAggregator(Cube2 cache, CubeDef cube, TupleCursor filter, MeasureSet measures) {
        this.cache = cache;
        this.cube = cube;
        this.filter = filter;
        this.measures = measures;
        dimensionCount = cube.getDimensionsCount();
        measureCount = cube.getBasicMeasuresCount();
        nodes = new HierarchyNode[dimensionCount];
        activeAggregators = new AggregatorSlot[measureCount];
        measureAggregators = new AggregatorSlot[measureCount];
        for (int i = 0; i < measureCount; i++) {
            measureAggregators[i] = new AggregatorSlot(this, cube.getMeasureDef(i).getType());
        }
    }

    public void bindRow(RedundancyLevel row) {
        root = cache.schema.getLayout(row.priority);
        boolean[] activeMeasures = root.measureUsed;
        // Every reference resolved under this row reuses and overwrites this one TupleKey.
        tuple = new TupleKey(root);
        values = new double[measures.getFieldCount()];
        results = new double[root.getTotalSlots()];
        activeCount = 0;
        for (int i = 0; i < measureCount; i++) {
            // A measure is aggregated only when the layout uses it and the MeasureSet managed to
            // bind all of its fields.
            if (activeMeasures[i] && measures.measureActive[i]) {
                AggregatorSlot agg = measureAggregators[i];
                activeAggregators[activeCount] = agg.bind(root.getCellIndexes(i), measures.measures[i].getFieldIndexes());
                activeCount++;
            }
        }
        lastIndex = activeCount - 1;
        // Can be null, in which case newAccumulator skips initDefaults.
        mergeIndexes = root.getGuide(measures.measureActive);
    }

    public void fillMeasureValues() {
        measures.fillValues(values);
    }

    public TupleKey resolveReference(Bucket m) {
        // Returns null once the cursor has no more nodes, which ends the walk.
        if (filter.advance(nodes)) {
            if (assertionsEnabled) {
                DPT.assertion(m.measureIndexes != null, "Reference with undef value fields.");
            }
            int[] keys = tuple.keys;
            int[] particionKey = m.measureIndexes;
            // For each dimension, stores the member id in the tuple key and the node value in the
            // bucket's array. That array must have at least dimensionCount entries; the assertion
            // checks only that it is non-null.
            for (int i = dimensionCount - 1; i >= 0; i--) {
                HierarchyNode hn = nodes[i];
                keys[i] = hn.memberId;
                particionKey[i] = hn.getNodeValue();
                if (assertionsEnabled) {
                    if (keys[i] < 0) {
                        DPT.abnormal("Invalid value for ID: " + keys[i]);
                    }
                }
            }
            return tuple;
        } else {
            return null;
        }
    }

    /**
     * The new accumulator starts from the current row alone: COUNT starts at 1, an AVG's count
     * starts at 1, and a WAVG's count starts at the row's weight.
     */
    public TupleMeasures newAccumulator() {
        TupleMeasures tm = new TupleMeasures(root);
        scatterValues(tm.values);
        if (mergeIndexes != null) {
            root.initDefaults(tm, mergeIndexes);
        }
        return tm;
    }

    /**
     * Returns the same shared array each time, overwritten with the current row, so callers must
     * copy it if they keep it.
     */
    public double[] getResults() {
        scatterValues(results);
        return results;
    }

    /**
     * The parameter shadows the field: the parameter is the destination and this.values is the
     * source. For example, a WAVG row with value 4 and weight 2.5 writes 10 to destIndex and 2.5
     * to countIndex.
     */
    public void scatterValues(double[] values) {
        for (int i = lastIndex; i >= 0; i--) {
            AggregatorSlot agg = activeAggregators[i];
            // agg.kind is the aggregation type of the measure
            switch (agg.kind) {
            case MeasureDef.SUM:
            case MeasureDef.MAX:
            case MeasureDef.MIN:
            case MeasureDef.FIRST:
            case MeasureDef.LAST:
            case MeasureDef.DAVG:
            case MeasureDef.DAVG_CHILDS:
            case MeasureDef.DYNAMIC_FIRST:
            case MeasureDef.DYNAMIC_LAST:
                values[agg.destIndex] = this.values[agg.valueIndex];
                break;

            case MeasureDef.AVG:
            case MeasureDef.ELAPSED_AVG:
                values[agg.destIndex] = this.values[agg.valueIndex];
                values[agg.countIndex] = 1;
                break;

            case MeasureDef.WAVG:
                double weight = this.values[agg.weightIndex];
                values[agg.destIndex] = this.values[agg.valueIndex] * weight;
                values[agg.countIndex] = weight;
                break;

            case MeasureDef.COUNT:
                values[agg.destIndex] = 1;
                break;

           }
        }
    }

    /**
     * Folds the current row into an accumulator built by newAccumulator. For example, an AVG
     * holding 10 with count 2, given a row value of 4, becomes 14 with count 3; the average is the
     * sum divided by the count.
     */
    public void accumulate(TupleMeasures tm) {
        double[] values = tm.values;
        for (int i = lastIndex; i >= 0; i--) {
            AggregatorSlot agg = activeAggregators[i];
            switch (agg.kind) {
            case MeasureDef.SUM:
            case MeasureDef.DAVG:
            case MeasureDef.DAVG_CHILDS:
                values[agg.destIndex] += this.values[agg.valueIndex];
                break;

            case MeasureDef.MAX:
                double vx = this.values[agg.valueIndex];
                // A comparison with NaN is false, so a NaN already in the destination is kept.
                if (vx > values[agg.destIndex]) {
                    values[agg.destIndex] = vx;
                }
                break;


            case MeasureDef.MIN:
                double vm = this.values[agg.valueIndex];
                if (vm < values[agg.destIndex]) {
                    values[agg.destIndex] = vm;
                }
                break;

            case MeasureDef.AVG:
            case MeasureDef.ELAPSED_AVG:
                values[agg.destIndex] += this.values[agg.valueIndex];
                values[agg.countIndex] += 1;
                break;

            case MeasureDef.WAVG:
                double wv = this.values[agg.weightIndex];
                values[agg.destIndex] += this.values[agg.valueIndex] * wv;
                values[agg.countIndex] += wv;
                break;

            case MeasureDef.COUNT:
                values[agg.destIndex] += 1;
                break;

            case MeasureDef.FIRST:
            case MeasureDef.LAST:
            case MeasureDef.DYNAMIC_FIRST:
            case MeasureDef.DYNAMIC_LAST:
                // A NaN destination takes the row value; any other destination has the row value
                // added.
                if (Double.isNaN(values[agg.destIndex])) {
                    values[agg.destIndex] = this.values[agg.valueIndex];
                } else {
                    values[agg.destIndex] += this.values[agg.valueIndex];
                }
                break;

            }
        }
    }


}
