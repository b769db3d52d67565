/*
 * A cell cursor that, on one dimension only, moves each cell's start index back to the earliest
 * start among a set of hierarchy members; every other dimension uses the inherited behaviour.
 * setCol works out that earliest start the first time it runs on the matching dimension and then
 * drops the member array, and getCellIndex applies it.
 */
package dorvaza.olap.mdm;

import dorvaza.util.log.Log;

public class DateSumFromStrategy extends DefaultCellCursor {

  /**
   * Stays Integer.MAX_VALUE when no members were given, so the min in getCellIndex leaves the
   * context's from value unchanged.
   */
  private int realFrom = Integer.MAX_VALUE;

  private int dimensionId; // this strategy works only on this dim

  private HierarchyNode[] members;

  public DateSumFromStrategy(int dimensionId, HierarchyNode[] members) {
    this.dimensionId = dimensionId;
    this.members = members;
  }

  public void setCol(int col) {
    super.setCol(col);
    if (super.context.getSlice().getId() != dimensionId)
      return;

    if (members != null) {
      int ix = members.length;

      realFrom = Integer.MAX_VALUE;

      while (--ix >= 0) {
        realFrom = Math.min(realFrom, members[ix].getFromQueryValue(0, col));
      }
    }

    if (debug)
      Log.debug("realFromQueryValue calculated on DateSumRangeStrategy: " + realFrom);

    members = null;
  }

  private static boolean debug = false;

  public int getCellIndex() {
    if (super.context.getSlice().getId() != dimensionId)
      return super.getCellIndex();

    int fromResult = super.context.getFromValue(super.row, super.col);
    fromResult = Math.min(realFrom, fromResult);
    return fromResult;
  }

  public int getCellSlot() {
    if (super.context.getSlice().getId() != dimensionId)
      return super.getCellSlot();

    return super.context.getToValue(super.row, super.col);
  }

}
