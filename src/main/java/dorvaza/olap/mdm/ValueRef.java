/*
 * Holds either a single int value or a start/value pair, with kind recording which constructor was
 * used.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public class ValueRef implements Serializable {
  public final static int KIND_SINGLE = 0;
  public final static int KIND_PAIR = 1;

  protected int value;
  protected int start;

  protected int kind; // 0- single value, 1- range(value/start)

  public ValueRef(int start, int value) {
    this.start = start;
    this.value = value;
    kind = KIND_PAIR;
  }

  /**
   * start keeps its default of 0 here.
   */
  public ValueRef(int value) {
    this.value = value;
    kind = KIND_SINGLE;
  }

  public int getKind() {
    return kind;
  }

}
