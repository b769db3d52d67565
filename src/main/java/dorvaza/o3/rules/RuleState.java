/*
 * Keeps an ordered Vector of InstanceState objects; add appends to it and reset empties it.
 */
package dorvaza.o3.rules;

import java.util.Date;
import java.util.Vector;

public class RuleState {

  protected Vector instanceState;


  public RuleState() {
    instanceState = new Vector();
  }

  public int getInstancesCount() {
    // Checked for null because setInstanceState may install null. add, reset and
    // getInstanceState(int) do not check.
    return instanceState != null ? instanceState.size() : 0;
  }

  public InstanceState getInstanceState(int index) {
    // Throws ArrayIndexOutOfBoundsException for a position outside 0 to count-1.
    return ((InstanceState) instanceState.elementAt(index));
  }

  public Vector getInstanceState() {
    return instanceState;
  }

  public void setInstanceState(Vector states) {
    instanceState = states;
  }

  public Date getDate() {
    return null;
  }

  public void add(InstanceState o) {
    instanceState.addElement(o);
  }

  public void reset() {
    instanceState.removeAllElements();
  }

}
