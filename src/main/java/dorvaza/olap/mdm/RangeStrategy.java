/*
 * Accumulates a measure so that each tuple adds into its own cell and also into the cells of later
 * range members whose bound its value along one dimension has reached. bounds and indexes are
 * parallel arrays; a null bounds array leaves only the tuple's own cell.
 */
package dorvaza.olap.mdm;

final class RangeStrategy extends CellCalc {
  int[] bounds;
  int[] indexes;
  int dimIndex;
  int count;

  public RangeStrategy(
    int[] ordinals,
    int measure_id,
    AbstractCellStore cell_values,
    int[] bounds,
    int[] indexes,
    int dim_id) {
    super(ordinals, measure_id, cell_values);
    this.bounds = bounds;
    this.indexes = indexes;
    this.count = bounds == null ? 0 : bounds.length;
    this.dimIndex = dim_id;
  }

  public void setCells(AbstractCellStore cell_values) {
    super.setCells(cell_values);

    // A dirty store is cleared by reset, so that putCell in accumulate starts from empty cells.
    if (dirty) {
      cell_values.reset();
    }
  }

  public void accumulate(Tuple2 tuple, CellCursor2 cursor) {
    int ord = cursor.encodeOrdinal(super.measureOrdinal);
    int[] fixed = cursor.fixedValues;

    if (dirty) {
      cells.putCell(ord, tuple.measures.getValue(firstDependency));
    } else {
      cells.addValue(ord, tuple.measures.getValue(firstDependency));
    }

    if (bounds != null) {
      int pivotValue = cursor.values[dimIndex];
      int pivotindex = fixed[dimIndex];

      // A copy, so changing the dimension entry does not alter the cursor's fixedValues.
      int[] bounded = new int[fixed.length];
      System.arraycopy(fixed, 0, bounded, 0, fixed.length);

      for (int i = pivotindex + 1; i < count && pivotValue >= bounds[i]; i++) {
        bounded[dimIndex] = cursor.hierarchies[dimIndex].indexOf(indexes[i]);
        ord = cursor.encodeTuple(bounded);

        if (dirty) {
          cells.putCell(ord, tuple.measures.getValue(firstDependency));
        } else {
          cells.addValue(ord, tuple.measures.getValue(firstDependency));
        }
      }
    }
  }
}
