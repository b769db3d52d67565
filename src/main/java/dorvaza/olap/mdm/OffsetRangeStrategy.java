/*
 * A cell cursor that, on one dimension only, moves each cell's start back by a fixed offset
 * without going below a lower limit; every other dimension uses the inherited behaviour.
 */
package dorvaza.olap.mdm;

import dorvaza.util.log.Log;

public class OffsetRangeStrategy extends DefaultCellCursor {

  private int fromLimit;

  private int offset;

  private int dimensionId; // this strategy works only on this dim

  public OffsetRangeStrategy(int dimensionId, int fromLimit, int offset) {
    this.dimensionId = dimensionId;
    this.fromLimit = fromLimit;
    this.offset = offset;
  }

  private static boolean debug = false;

  public int getCellIndex() {
    if (super.context.getSlice().getId() != dimensionId)
      return super.getCellIndex();

    int fromValue = super.context.getFromValue(super.row, super.col);
    // Example: fromValue 12, offset 3 and fromLimit 10 give max(10, 9) = 10; with fromValue 20 the
    // result is 17.
    int fromResult = Math.max(fromLimit, fromValue - offset);

    if (debug)
      Log.debug("FromResult is=" + fromResult + " with realFrom=" + fromLimit + " fromValue=" + fromValue + " offset" + offset);
    return fromResult;
  }

  public int getCellSlot() {
    if (super.context.getSlice().getId() != dimensionId)
      return super.getCellSlot();

    return super.context.getToValue(super.row, super.col);
  }

}
