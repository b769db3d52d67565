/*
 * Holds weekday time windows and answers whether a day index and a time fall inside any of them,
 * start inclusive and end exclusive.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;
import java.util.Vector;

public class ExecutionDef implements Serializable {
  static final long serialVersionUID = 1L;
  protected Vector ranges= new Vector();
  public boolean verify(int day, int time) {
    for (int i = 0; i < ranges.size(); i++) {
      WeekdayRange w =(WeekdayRange) ranges.elementAt(i);
      // The day is used directly as an index into w.days, so it must lie within that array.
      if (w.days[day] && time >= w.from && time < w.to){
        return true;
      }
    }
    return false;
  }
  public void addRange(WeekdayRange range) {
    ranges.addElement(range);
  }
}
