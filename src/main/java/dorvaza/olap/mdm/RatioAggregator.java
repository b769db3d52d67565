package dorvaza.olap.mdm;

/**
 * Calculates a ratio
 */
public final class RatioAggregator extends CellCalc {
    protected int sourceIndex;
    protected int targetIndex;
    protected AbstractCellStore divisor;

    /**
     * Constructor for RatioAggregator.
     */
    RatioAggregator(int[] coords, int resultIdx, AbstractCellStore values) {
        super(coords, resultIdx, values);
        // The divisor store has the same shape as the values and starts empty.
        divisor = MatrixFactory.copy(values);
        divisor.reset();
    }

    public void resolveDependencies(SliceView context) {
        super.resolveDependencies(context);
        sourceIndex = dependencies[0];
        targetIndex = dependencies[1];
    }

    /**
     * Accumulates measure values for each processed block.
     * Also stores a divisor in another cube.
     */
    public void accumulate(Tuple2 tuple, CellCursor2 cursor) {
        int cell = cursor.encodeOrdinal(super.measureOrdinal);
        // putCell starts an empty (NaN) cell with the value and adds to a filled one, so the
        // divisor is summed over the tuples of a cell.
        double divisor = tuple.measures.getValue(targetIndex);
        this.divisor.putCell(cell, divisor);

        // A dirty store takes the new value directly; otherwise values are summed into the cell.
        if (dirty)
            super.cells.putCell(cell, tuple.measures
                    .getValue(sourceIndex));
        else
            super.cells.addValue(cell, tuple.measures.getValue(sourceIndex));
    }

    /**
     * Divides values at measures cube by divisor cube.
     */
    public void compute(CellCursor2 cursor) {
        cursor.initRange(super.measureOrdinal);

        while (cursor.advance()) {
            int[] position = cursor.position;
            double d = this.divisor.getValueAt(position);

            // A NaN divisor means the cell was never accumulated, so it reads 0.0; a zero divisor
            // still divides.
            if (!Double.isNaN(d)) {
                double s = super.cells.getValueAt(position);
                super.cells.putValueAt(position, s / d);
            } else
                super.cells.putValueAt(position, 0.0);
        }
    }

    protected void onDirty() {
        // Clears prior sums so dirty recomputation starts from an empty store.
        if (dirty) super.cells.reset();
    }
}
