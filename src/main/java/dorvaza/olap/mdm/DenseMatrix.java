/*
 * Stores cells in one flat double array indexed by position, with NaN marking an empty cell so
 * that putCell can tell a first write from a later one.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdm.matrix.IntegerScale;

public final class DenseMatrix extends AbstractCellStore {

  private double[] values2;

  private static final transient int CHUNK = 1000;

  private static final transient double[] NAN_CHUNK;

  /**
   * Inicializa memoria NAN
   */
  static {
    NAN_CHUNK = new double[CHUNK];

    for (int i = CHUNK - 1; i >= 0; i--) {
      NAN_CHUNK[i] = Double.NaN;
    }
  }

  public DenseMatrix(IntegerScale[] cc, int[] cs) {
    super(cc, cs);
  }

  /**
   * resetea el array a NaN
   */
  public void reset() {
    int length = values2.length;
    // Fills in blocks of 1000 from the NaN template; a length of 2500 copies 1000, 1000, then 500.
    for (int i = 0; i < length; i += CHUNK) {
      int clen = length - i >= CHUNK ? CHUNK : length - i;
      System.arraycopy(NAN_CHUNK, 0, values2, i, clen);
    }
  }

  public final double getValue(int pos) {
    return values2[pos];
  }

  public final void putValue(int pos, double value) {
    values2[pos] = value;
  }

  public void setValue(int pos, double value) {
    values2[pos] = value;
  }

  public final void addValue(int pos, double value) {
    values2[pos] += value;
  }

  /**
   * Unlike addValue, treats NaN as empty, so the first write after reset stores the value instead
   * of leaving NaN.
   */
  public void putCell(int pos, double value) {
    if (!Double.isNaN(values2[pos]))
      values2[pos] += value;
    else
      values2[pos] = value;
  }

  public double[] getValues() {
    return values2;
  }

  protected void setArrayFor(int tuples) {
    values2 = tuples == 0 ? null : new double[tuples];
  }
}
