package dorvaza.olap.mdm;

import dorvaza.util.DPT;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Fixed-capacity page of tuples, linked both into the cache hash chain and into the LRU ring or
 * free list.
 */
public final class Bucket3 implements Cloneable {
  int id;
  int key;
  Tuple2[] tuples;
  /**
   * La cantidad de tuplas que realmente contiene
   */
  int tupleCount;
  Bucket3 prevLru;
  Bucket3 nextLru;
  Bucket3 nextInChain;
  int linkCount;

  static final int DEFAULT_TUPLES = 8;

  public static final int FORMAT_TAG = 6;

  protected PagePool store;
  protected int layoutId;
  protected boolean dirty;
  protected int state;
  protected boolean needsRebuild;
  protected boolean[] activeFlags;
  private int capacity;
  private static int instanceCount = 0;

  public static final boolean TRACE = false;

  public static final int MODE_NONE = 0;

  public static final int MODE_ONE = 1;

  /**
   * Crea un bucket vacio con el id dado, sin layout
   * @param store
   * @param id
   */
  public Bucket3(PagePool store, int id) {
    this.id = id;
    this.store = store;
    layoutId=   -1;
    linkCount = 0;
    needsRebuild = false;
  }

  //Constructor para un bucket nuevo con el layout dado
  public Bucket3(PagePool store, int layoutId, int bucketId) {
    this.id = bucketId;
    tupleCount = 0;
    this.layoutId = layoutId;
    this.store = store;

    MeasureLayout layout = store.bucketTable.getLayout(layoutId);
    capacity = layout.rowCount;

    tuples = new Tuple2[capacity];
    linkCount = 0;
    activeFlags = layout.getNullMask();
    needsRebuild = false;
  }

  /**
   * Stream layout is a short tuple count, a short layout id, then the tuples, matching write.
   */
  Bucket3(PagePool store, DataInput input) throws IOException {
    tupleCount = input.readShort();
    layoutId = input.readShort();
    this.store = store;

    MeasureLayout layout = store.bucketTable.getLayout(layoutId);
    capacity = layout.rowCount;

    tuples = new Tuple2[capacity];

    for (int i = 0; i < tupleCount; i++) {
      tuples[i] = new Tuple2(layout, input);
    }

    linkCount = 0;
    dirty = false;
    activeFlags = layout.getNullMask();
    needsRebuild = false;
  }

  /**
   * Lee un bucket completo desde el input
   * @param input
   * @throws IOException
   */
  void read(DataInput input) throws IOException {
    tupleCount = input.readShort();

    final short newLayoutId = input.readShort();

    MeasureLayout layout = store.bucketTable.getLayout(newLayoutId);
    capacity = layout.rowCount;

    // The tuple array is reused only when the layout is unchanged; otherwise a new one sized to
    // the layout is allocated.
    if (this.tuples == null || this.layoutId != newLayoutId) {//hace un nuevo array
      tuples = new Tuple2[capacity];
    }

    layoutId = newLayoutId;

    //reuses the same tuples
    readTuples(layout, input);

    dirty = false;
    activeFlags = layout.getNullMask();
    needsRebuild = false;
    // state 0 marks the contents as loaded, clearing the pending-load mark BucketCache checks.
    state = 0;
  }

  public void readTuples(MeasureLayout layout, DataInput input) throws IOException {
    for (int i = 0; i < tupleCount; i++) {// indica cuantas tuplas queremos leer del bucket
      if (tuples[i] != null) {
        tuples[i].readTuple(layout, input); // reemplaza las tuplas que necesitamos
      }
      else {
        tuples[i] = new Tuple2(layout, input);
      }
    }

    // Slots past tupleCount are nulled so tuples from a previous larger load are dropped.
    for (int i = tupleCount, j = tuples.length; i < j; i++) {
      tuples[i] = null;
    }
  }


  /**
   * clears this bucket
   */
  public void clear() {
    tupleCount = 0;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o instanceof Bucket3) {
      return ((Bucket3)o).id == this.id;
    }

    if (o instanceof Bucket2) {
      return ((Bucket2)o).value == this.id;
    }

    return false;
  }

  public int hashCode() {
    return id;
  }

  /**
   * No bounds check; callers use hasRoom first, otherwise tupleCount can exceed the array.
   */
  public void add(Tuple2 tuple) {
    tuples[tupleCount++] = tuple;
    dirty = true;
  }

  public Tuple2 getTuple(int index) {
    return tuples[index];
  }

  public void setTuple(Tuple2 tuple, int index) {
    tuples[index] = tuple;
    if(!dirty) dirty=true;
  }

  /**
   *
   * @param key
   * @return
   * si lo encuentra devuelve la posicion de la tupla en el bucket, sino devuelve -1
   *
   * Búsqueda lineal.
   */
  public final int findMatch(TupleKey key) {
    final Tuple2[] tuples = this.tuples;

    // Scans newest to oldest and returns the last matching index.
    for (int i = tupleCount; --i >= 0;) {
      if (tuples[i].sameKeys(key)) {
        return i;
      }
    }

    return -1;
  }

  public boolean hasRoom(Tuple2 tuple) throws IOException {
    return tupleCount < capacity;
  }

  public void markDirty() {
    dirty = true;
  }

  public void setNeedsRebuild(boolean flag) {
    needsRebuild = flag;
  }

  /*
   * divide al bucket en dos segun el splitDefinition y rellena un nuevo bucket con los elementos que se mudan al nuevo bucket
   */
  public Bucket3 split(SplitDefinition sd, int[][] mapping, AbstractCellProcessor processor) throws IOException {
    final Bucket3 newBucket = ( (CachedBucketLoader)processor).prepareBucket(layoutId);
    int c = 0;

    for (int i = 0; i < tupleCount; i++) {
      // Tuples at or below the split value move to the new bucket; the rest are compacted to the
      // front in their original order.
      if (valueAt(tuples[i].keys, sd.dimension, mapping) <= sd.value) { // si el valor debe ubicarse en el nuevo bucket
        newBucket.add(tuples[i]);                                                    // lo agrego al nuevo bucket
      }
      else {
        tuples[c++] = tuples[i];                                                    // sino lo agrego a la primera mitad
      }
    }

    for (int i = c; i < tupleCount; i++) {// pongo en null los que me sobraron y actualizo el valor de
      tuples[i] = null;                   // tupleCount
    }

    for (int i = newBucket.tupleCount, j = newBucket.tuples.length; i < j; i++) {
      newBucket.tuples[i] = null;
    }

    tupleCount = c;
    newBucket.dirty = true;
    dirty = true;

    return newBucket;
  }

  /**
   * findSplit.
   *
   * @param from int
   * @param max int
   * @return SplitDefinition
   */
  public SplitDefinition findSplit(int from, int max, int[][] mapping) {
    // Starts at the dimension after from and wraps around, stopping early once rank reaches 8 or
    // more.
    int c = (from + 1) % max;
    int i = c;

    SplitDefinition best = new SplitDefinition(0, -1, -1);
    SplitDefinition current;

    do {
      current = computeSplit(c, mapping);
      // best takes the first split tried and afterwards only a higher ranked one.
      if (c == i || current.rank > best.rank) {
        best.copyFrom(current);
      }
      c = (c + 1) % max;
    }
    while (best.rank < 8 && c != i);

    return best;
  }

  protected int overlapPercent(int dimension, int value, int[][] mapping) {
    if (tupleCount == 0 || tupleCount == 1) {
      return 0;
    }

    int overlap = 0;
    final int n = tupleCount / 2;

    for (int i = 0; i < tupleCount; i++) {
      if (valueAt(tuples[i].keys, dimension, mapping) <= value) {
        overlap++;
      }
    }

    if (overlap > n) {
      overlap = tupleCount - overlap;
    }

    // Percent of the smaller side against half the tuples, e.g. 10 tuples with 3 at or below the
    // value give 3*100/5 = 60.
    return (overlap == 0) ? 0 : (100 * overlap) / n;
  }

  /**
   * computeSplit.
   *
   * @param dimension int
   * @return SplitDefinition
   */
  private SplitDefinition computeSplit(int dimension, int[][] mapping) {
    final SplitDefinition split = new SplitDefinition();

    split.dimension = dimension;

    // With fewer than three tuples there is no median; two distinct values still rank 100 at the
    // smaller value.
    if (tupleCount < 3) { // fewer than 3 elements, checks to see if we can spread them
      split.value = valueAt(tuples[0].keys, dimension, mapping);

      if (tupleCount == 2) {
        final int r = valueAt(tuples[1].keys, dimension, mapping);

        if (split.value != r) {
          split.value = Math.min(split.value, r);
          split.rank = 100;

          return split;
        }
      }

      split.rank = SplitDefinition.NO_RANK;

      return split;
    }

    int n = (tupleCount - 1) / 2;

    // With a mapping, tuples are sorted by mapped order rather than by the raw key.
    final int[] order = (mapping == null) ? null : mapping[dimension];
    quickSort(dimension, 0, tupleCount - 1, order);

    int i;
    int j;
    int r = 0;

    // For 6 tuples n = 2, so pair (2,3) is compared first and equal pairs widen outward.
    if (tupleCount % 2 == 0) {
      i = n;
      j = n + 1;
    }
    else {
      // caso de cantidad impar de tuplas
      final int a = valueAt(tuples[n].keys, dimension, mapping);
      final int b = valueAt(tuples[n + 1].keys, dimension, mapping);

      if (a == b) {
        //ambos miembros del medio tienen identico valor
        i = n - 1;
        j = n + 1;
      }
      else {
        split.rank = 100; // perfect split
        split.value = a;

        return split;
      }
    }

    while (i >= 0) {
      r = valueAt(tuples[i].keys, dimension, mapping);

      final int a = valueAt(tuples[j].keys, dimension, mapping);
      //      equals, check next pair
      if (r == a) {
        i--;
        j++;
      }
      else {
        break;
      }
    }

    split.value = r;
    //0 means 100% overlap, 100 means 0% overlap
    split.rank = (100 * i) / n;

    return split;
  }

  /**
   * quickSort.
   *
   * @param column int
   * @param start int
   * @param end int
   * @param order int[]
   */
  private void quickSort(int column, int start, int end, int[] order) {
    int i = start; // index of left-to-right scan
    int k = end; // index of right-to-left scan

    int q = (i + k) / 2;

    if (order == null) {
      while (i < k) {
        // system to order i < pivot
        while (! ( tuples[i].keys[column] > tuples[q].keys[column]) && (i < q)) {
          i++;
        }

        // system to order k > pivot
        while (! ( tuples[k].keys[column] < tuples[q].keys[column]) &&
               (q < k)) {
          k--;
        }

        if (i < k) {
          swap(k, i);

          if (i == q) {
            // true when left is pivot
            q = k;
          }
          else if (k == q) {
            //true when right is pivot
            q = i;
          }
        }
      }
    }
    else {
      while (i < k) {
        // system to order i < pivot
        while (! (order[tuples[i].keys[column]] > order[ tuples[q].keys[column]]) &&
               (i < q)) {
          i++;
        }

        // system to order k > pivot
        while (! (order[tuples[k].keys[column]] < order[ tuples[q].keys[column]]) &&
               (q < k)) {
          k--;
        }

        if (i < k) {
          swap(k, i);

          if (i == q) {
            // true when left is pivot
            q = k;
          }
          else if (k == q) {
            //true when right is pivot
            q = i;
          }
        }
      }
    }

    //recursive calls , system on left
    if (start < end) {
      // Recursion excludes the pivot at q, which is already in its final position.
      quickSort(column, q + 1, end, order);
      quickSort(column, start, q - 1, order);
    }
  }

  /**
   * swap.
   *
   * @param i int
   * @param j int
   */
  private void swap(int i, int j) {
    final Tuple2 e = tuples[i];

    tuples[i] = tuples[j];
    tuples[j] = e;
  }

  public void write(DataOutput output) throws IOException {
    output.writeShort( (short)tupleCount);
    output.writeShort( (short)layoutId);

    final MeasureLayout layout = store.bucketTable.getLayout(layoutId);

    // Measures are re-evaluated before serialising while the bucket is flagged for rebuild.
    if (needsRebuild) {
      resort();
    }

    for (int i = 0; i < tupleCount; i++) {// escribe las tuplas
      tuples[i].writeKeys(layout, output);
    }

    dirty = false;
  }

  public final void resort() {
    MeasureLayout layout = store.bucketTable.getLayout(layoutId);
    matchesWith(layout.usedMeasures, layout.isAggregate, false);
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("Bucket " + id + " (" + tupleCount + " tuples) :");

    for (int i = 0; i < tupleCount; i++) {
      buf.append(tuples[i].toString() + " ");
    }

    buf.append("endBucket.");

    return buf.toString();
  }


  public int size() {
    return tupleCount;
  }

  public void setLayout(int layoutId) {
    capacity = store.bucketTable.getLayout(layoutId).rowCount;

    // The array only grows; a smaller layout keeps the longer array.
    if (tuples.length < capacity) {
      tuples = new Tuple2[capacity];
    }

    this.layoutId = layoutId;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
    dirty = true;
  }

  /**
   * Link counts are synchronized while the cache lists and table are not.
   */
  synchronized void incrementLinks() {
    linkCount++;
  }

  synchronized boolean unlink() {
    if (linkCount <= 0) {
      DPT.abnormal("Bucket without links: #" + id);
    }

    linkCount--;

    return linkCount == 0;
  }

  public int getLinkCount() {
    return linkCount;
  }

  /**
   * Evaluated measures are recorded in activeFlags so they are not evaluated again.
   */
  public boolean matches(int[] keys) {
    return matchesWith(keys, activeFlags, true );
  }

  boolean matchesWith(int[] keys, boolean[] usedMeasures,boolean tagMeasures) {
    int len = (keys == null) ? 0 : keys.length;
    boolean matches = true;

    // Empty or null key arrays always match.
    if (len == 0) { //its required for top level summaries
      return true;
    }

    MeasureLayout layout = store.bucketTable.getLayout(layoutId);
    PooledEvaluator eval = layout.borrowCell();

    for (int i = 0; i < len; i++) {
      final int id = keys[i];

      // Only measures not yet marked used are evaluated; the evaluator is borrowed from the layout
      // pool and returned afterwards.
      if (!usedMeasures[id]) {
        matches &= eval.evaluateAll(id, this);
        if(tagMeasures){
          usedMeasures[id] = true;
        }
      }
    }

    //returns the cell to the pool
    layout.releaseCell(eval);

    return matches;
  }

  private static int valueAt(int[] keys, int dimension, int[][] mapping) {
    // A null mapping, or a null row for this dimension, falls back to the raw key value.
    return (mapping == null || mapping[dimension] == null) ? keys[dimension] : mapping[dimension][keys[dimension]];
  }
}
