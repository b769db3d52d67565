/*
 * A hash-backed store in which one chosen dimension gets position stride 1, so cells that differ
 * only in that dimension get consecutive positions. Its table is sized with that dimension's
 * cardinality.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.hash.CountingHashTable;
import dorvaza.olap.mdm.matrix.IntegerScale;
import dorvaza.util.IntArrayUtilities;

public final class LevelSliceMatrix extends HashMatrix {
  private int level;
  private int levelSize;

  public LevelSliceMatrix(IntegerScale[] schCoord, int[] sch, int lev) {
    super(schCoord, sch);
    initLevel(lev);
  }

  public int getLevel() {
    return level;
  }

  protected void setArrayFor(int tuples) {
    if (tuples != 0 && levelSize != 0)
      hashValues = new CountingHashTable(1001, levelSize);
    else
      hashValues = null;
  }

  public int vectorIndex(int[] c1) {
    int index = 0;
    for (int i = 0; i < c1.length; i++)
      index += c1[i] * offset[i];
    return index;
  }

  private void initLevel(int level) {
    this.level = level;
    levelSize = size[level];

    calcOffset();
    // setArrayFor reads levelSize, so it is called here, after levelSize is set.
    setArrayFor(vectorSize(size));
  }

  private static int vectorSize(int[] s1) {
    int n = 1;
    for (int i = 0; i < s1.length; i++)
      n *= s1[i];
    return n;
  }

  /**
   * Ajusta los offsets para que el nivel modificado pase a ser el ultimo de
   * offset
   */
  private void calcOffset() {
    // Example: size {4, 5, 6} with level 0. After the swap the strides come out {20, 4, 1};
    // swapping back gives offset {1, 4, 20}, so vectorIndex of (3, 4, 5) is 3 + 16 + 100 = 119.
    int end = size.length - 1;

    if (level != end) {
      IntArrayUtilities.swap(size, level, end);
    }

    offset = new int[size.length];
    offset[end] = 1;

    for (int i = end - 1; i >= 0; i--) {
      offset[i] = offset[i + 1] * size[i + 1];
    }

    if (level != end) {
      IntArrayUtilities.swap(size, level, end);
      IntArrayUtilities.swap(offset, level, end);
    }
  }
}
