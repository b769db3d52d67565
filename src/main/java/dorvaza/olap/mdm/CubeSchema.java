/*
 * Holds a cube's dimension and measure ids and a growable array of MeasureLayout objects indexed
 * by layout id, and writes and reads them in one fixed binary order. A schema built from arrays
 * calls init at once; one read from DataInput has its layouts but no scales, cube definition or
 * EvaluatorPool until init is called. getOrCreateLayout reuses the first layout whose flags match
 * or appends a new one whose id is its position.
 */
package dorvaza.olap.mdm;

import dorvaza.util.storage.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

//Dimensions, measures and bucket layouts of a cube
public final class CubeSchema implements Serializable {
  public static final int TYPE_0 = 0;

  public static final int TYPE_1 = 1;

  public static final int TYPE_2 = 2;

  public static final int TYPE_3 = 3;

  public static final int TYPE_4 = 4;

  public static final int TYPE_5 = 5;

  public static final int TYPE_6 = 6;

  public static final int TYPE_7 = 7;

  public static final int UNKNOWN_TYPE = -1;

  protected int[] dimensions;
  protected int[] measures;
  int baseSize;
  protected MeasureLayout[] layouts;
  protected int layoutCount;
  protected transient CubeDef cubeDef;
  protected transient int pendingCount;

  protected int[] scales;
  protected int[][] measureIndexes;

  EvaluatorPool index;

  public CubeSchema(int[] dimensions, int[] measures, CubeDef def, int rowCount) {
    this.dimensions = dimensions;
    this.measures = measures;
    layoutCount = 0;
    layouts = new MeasureLayout[10]; // starts with 10
    baseSize = rowCount - 6;

    init(def);
  }

  /**
   * Reads in the order write uses: baseSize, dimensions, measures, layout count, then each layout.
   * The array is sized exactly to the count, so the next new layout grows it by 10 at once.
   */
  public CubeSchema(DataInput input) throws IOException {
    baseSize = input.readInt();
    dimensions = Utilities.readIntArray(input);
    measures = Utilities.readIntArray(input);
    layoutCount = input.readInt();
    layouts = new MeasureLayout[layoutCount];
    for (int i = 0; i < layoutCount; i++) {
      layouts[i] = new MeasureLayout(this, input);
    }
  }

  public void init(CubeDef def) {
    cubeDef = def;

    final int count = cubeDef.getMeasuresCount();
    final int basicMeasuresCount = cubeDef.getBasicMeasuresCount();

    // scales holds each basic measure's scale in measure order, and measureIndexes gets one row
    // per basic measure, left null here.
    scales = new int[basicMeasuresCount];
    measureIndexes = new int[basicMeasuresCount][];

    for (int i = 0; i < basicMeasuresCount; i++) {
      MeasureDef measure = cubeDef.getMeasureDef(i);

      scales[i] = measure.getScale();
    }

    // Existing layouts are set up again against the new definition before the evaluator pool is
    // built from this schema.
    for (int i = 0; i < layoutCount; i++) {
      layouts[i].setup(def, false);
    }

    index = new EvaluatorPool(this);
  }

  public int getDimensionCount() {
    return dimensions.length;
  }

  public int[] getDimensions() {
    return dimensions;
  }

  public int getDimension(int index) {
    return dimensions[index];
  }

  public int getMeasureCount() {
    return measures.length;
  }

  public MeasureLayout getLayout(int layoutId) {
    return layouts[layoutId];
  }

  /**
   * Matching looks only at the measures and compressed flags; keyMap is used just when a new
   * layout is made. A new layout's id equals layoutCount, which keeps getLayout(id) pointing at
   * it, and a full array grows by 10 slots, from 10 to 20.
   */
  public MeasureLayout getOrCreateLayout(boolean[] measures, boolean[] compressed, boolean[] keyMap) {
    MeasureLayout found = findLayout(measures, compressed);

    if (found == null) {
      int nextId = layoutCount;
      found = new MeasureLayout(this, nextId, measures, compressed,  keyMap);

      if (layoutCount == layouts.length) {
        MeasureLayout[] newLayouts = new MeasureLayout[layoutCount + 10];
        System.arraycopy(layouts, 0, newLayouts, 0, layoutCount);

        layouts = newLayouts;
      }

      layouts[layoutCount++] = found;
    }

    return found;
  }

  public MeasureLayout findLayout(boolean[] tags, boolean[] compressedMasures){
    MeasureLayout found = null;
    int i ;
    // The assignment in the condition leaves found at the last layout tested, so after a full scan
    // with no match found holds the last layout; the index check turns that into null, and with no
    // layouts found stays null.
    for(i=0;i< layoutCount && !(found = layouts[i]).matchesFlags(tags,compressedMasures);i++){
    }
    return (i<layoutCount? found:null);
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("Schema:[");
    buf.append("Dimensions:");
    for (int i = 0; i < dimensions.length; i++) {
      buf.append(dimensions[i]);
      if (i + 1 < dimensions.length) {
        buf.append(",");
      }
    }

    buf.append("] Measures:[");
    for (int i = 0; i < measures.length; i++) {
      buf.append(measures[i]);
      if (i + 1 < measures.length) {
        buf.append(",");
      }
    }
    buf.append("]");

    return buf.toString();
  }

  /**
   * The DataInput constructor expects exactly this order.
   */
  public void write(DataOutput output) throws IOException {
    output.writeInt(baseSize);
    Utilities.saveIntArray(output, dimensions);
    Utilities.saveIntArray(output, measures);
    output.writeInt(layoutCount);
    for (int i = 0; i < layoutCount; i++) {
      layouts[i].save(output);
    }
  }
}
