/*
 * Accumulates a measure so that one tuple can count toward several range cells along one hierarchy
 * level, not only its own. resolveDependencies builds parallel start and end arrays from the two
 * member arrays at the query level. accumulate writes the tuple's own cell first and then walks
 * those arrays.
 */
package dorvaza.olap.mdm;

final class DateSumRangeStrategy extends CellCalc {
  int[] fromValues;
  int[] toValues;
  int dimIndex;
  int levelIndex;
  int count;

  HierarchyNode[] fromMembers;
  HierarchyNode[] toMembers;

  public final static boolean DEBUG = false;

  public DateSumRangeStrategy(
    int[] ordinals,
    int measure_id,
    AbstractCellStore cell_values,
    HierarchyNode[] fromMembers,
    HierarchyNode[] toMembers,
    int dim_id,
    int levelIndex) {
    super(ordinals, measure_id, cell_values);
    this.dimIndex = dim_id;
    this.levelIndex = levelIndex;
    this.toMembers = fromMembers;
    this.fromMembers = toMembers;
  }

  public void resolveDependencies(SliceView ctx) {
    super.resolveDependencies(ctx);

    int levelId = ctx.getQueryLevels()[dimIndex];

    if (toMembers == null)
      return;

    count = toMembers.length;
    fromValues = new int[count];
    toValues = new int[count];

    // fromValues[i] is the smaller start of the two nodes at index i; toValues[i] is the end value
    // of the node held in the fromMembers field at i.
    for (int i = count - 1; i >= 0; i--) {
      fromValues[i] = Math.min(toMembers[i].getFromQueryValue(0, levelId), fromMembers[i].getFromQueryValue(0, levelId));
      toValues[i] = fromMembers[i].getToQueryValue(0, levelId);
    }

  }

  public void setCells(AbstractCellStore cell_values) {
    super.setCells(cell_values);

    if (super.dirty) {
      cell_values.reset();
    }
  }

  public void accumulate(Tuple2 tuple, CellCursor2 cursor) {
    int x = cursor.encodeOrdinal(super.measureOrdinal);
    int[] fixedValues = cursor.fixedValues;

    if (super.dirty) {
      double v = tuple.measures.getValue(super.firstDependency);
      cells.putCell(x, v);
    } else {
      double v = tuple.measures.getValue(super.firstDependency);
      cells.addValue(x, v);
    }

    if (fromValues != null) {
      int curIndex = cursor.values[levelIndex];
      int fixedIdx = fixedValues[levelIndex];

      // Works on a copy so the cursor's fixedValues stay intact for later tuples.
      int[] fixed = new int[fixedValues.length];
      System.arraycopy(fixedValues, 0, fixed, 0, fixedValues.length);

      // Example: fixedIdx 0, count 3, fromValues {5, 10, 20}, curIndex 12. At i=1 the test passes
      // (12 >= 10) and the value is added into member 1's cell; at i=2 it fails (12 < 20) and the
      // loop stops.
      for (int i = fixedIdx + 1; (i < count && curIndex >= fromValues[i]); i++) {
        fixed[levelIndex] = cursor.hierarchies[levelIndex].indexOf(toValues[i]);
        int offs = cursor.encodeTuple(fixed);

        if (super.dirty) {
          double v = tuple.measures.getValue(super.firstDependency);
          cells.putCell(offs, v);
        } else {
          double v = tuple.measures.getValue(super.firstDependency);
          cells.addValue(offs, v);
        }
      }
    }
  }
}
