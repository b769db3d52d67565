/*
 * Holds a seven-flag day mask with from and to bounds; the constructor rejects a mask of any other
 * length.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public class WeekdayRange implements Serializable {
  protected boolean[] days; // exactly 7 elements
  protected int from;
  protected int to;

  public WeekdayRange(boolean[] days, int from, int to) {
    if (days.length != 7) {
      throw new MdmRuntimeException("Range: Incorrect days arg, length must be 7");
    }

    // Stores the caller's array itself, not a copy.
    this.days = days;
    this.from = from;
    this.to = to;
  }
}
