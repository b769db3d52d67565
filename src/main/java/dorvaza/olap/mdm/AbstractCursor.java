package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.Iterator;

/**
 * This base class for iterators traverses the cells of a block of a split matrix,
 * given an optional key range and a measure selection.
 * <p>
 * The traversal is composed of two nested cursors: the outer walks the directory
 * blocks of the range, and the inner reads the tuples of the current bucket.
 */

public abstract class AbstractCursor
    implements Iterator {
  protected SplitMatrix splitMatrix;

  protected int blockIndex;
  /**
   * Both bounds are set together or both are null; initCursor treats a mix as abnormal.
   */
  protected int[] directoryIndex; // Low bound of the scan range.
  protected int[] orderIndex; // High bound of the scan range.
  protected boolean distinct = false;
  protected boolean explicitMeasures = false;
  protected int[] measureIndexes; // Indexes of the selected measures.

  protected Bucket bucket;
   protected QueryStats selection;

  /**
   * Resolved when the cursor is built, which also triggers engine initialization the first time.
   */
  protected PoolContainer queryEngine = QueryEngines.getEngine();
  protected MatrixCursor directoryCursor;
  protected CellIterator tupleReader;

// 0: initialized, 1: iterating, 2: no more data, 3: closed
protected int state;

protected static final boolean DEBUG=false;


  /**
   * Instantiates a cursor.
   * @param s MDM splitMatrix to traverse.
   */
  public AbstractCursor(SplitMatrix s) {
    this(s, null);
  }

  public AbstractCursor(SplitMatrix s, Bucket buffer) {
    splitMatrix = s;
    orderIndex = null;
    directoryIndex = null;
    // With no buffer given, the loader is resolved here, inside the super constructor, before
    // subclass fields are set.
    bucket = buffer == null ? new Bucket(resolveLoader(), splitMatrix.schema) :
        buffer;
    directoryCursor = null;
    tupleReader = null;
    selection = null;
    state = 2;
  }

  public void setDistinct(boolean val) {
    distinct = val;
  }

  public void setExplicitMeasures(boolean explicit) {
    explicitMeasures = explicit;
    if (explicit) {
      // Explicit measures always imply distinct, but clearing explicit leaves distinct as it was.
      distinct = true;
    }
  }

  /**
   * Sets the block and measure selection.
   */
  public void configure(int anIndex, boolean[] measureSelection) {
    // Passing null for both bounds selects a full scan of the block.
    configure(anIndex, (int[])null, (int[])null, measureSelection);
  }

  /**
   * Sets a key range to scan.
   */
  public void configure(int layoutNum, TupleKey low, TupleKey high,
                        boolean[] measureSelection) {
    // Both keys must be non-null, because getKeys is called on each.
    configure(layoutNum, low.getKeys(), high.getKeys(), measureSelection);
  }

  /**
   * Defines the current configuration, scan range and measures, and
   * initializes the cursor. Both bounds must be given, or none.
   */
  public void configure(int layoutNum, int[] low, int[] high,
                        boolean[] measureSelection) {
    blockIndex = layoutNum;
    if (low != null && high != null) {
      directoryIndex = low;
      orderIndex = high;
    }
    else if (low == null && high == null) {
      orderIndex = null;
      directoryIndex = null;
    }
    else {
      DPT.abnormal();
    }
    initCursor(measureSelection);
  }

  /**
   * Sets a scan range for searching the current directory and current layout.
   */
  public void configure(ScanRange scanRange, int layoutNum) {
     configure(scanRange, layoutNum, null);
  }

  public void configure(ScanRange scanRange, int layoutNum, QueryStats restrictions) {
    blockIndex = layoutNum;
    directoryIndex = scanRange.lows;
    orderIndex = scanRange.highs;
    selection = restrictions;
    initCursor(scanRange.included);
  }

  public abstract boolean next();

  public Object actual() {
    return tupleReader.current();
  }

  public Tuple2 currentTuple() {
    return (Tuple2)this.actual();
  }

  /**
   * Releases the current bucket and clears the scan range.
   */
  public void reset() {
    bucket.releaseBucketContent();
    state = 2;
    directoryIndex = null;
    orderIndex = null;
  }

  /**
   * Initializes cursors and loaders based on current configuration.
   */
  protected void initCursor(boolean[] measureSelection) {
    Directory directory = splitMatrix.getNode(this.blockIndex);
    int dimCount = splitMatrix.getSchema().getDimensionCount();
    // With both bounds set, the tuple reader also filters by the range; with none, it reads every
    // tuple.
    if (directoryIndex != null && orderIndex != null) {
      directoryCursor = new MatrixCursor(directory, directoryIndex, orderIndex,
                                         dimCount);
      tupleReader = new CellIterator(null, directoryIndex, orderIndex, splitMatrix.levelIndex);
    }
    else if (directoryIndex == null && orderIndex == null) {
      directoryCursor = new MatrixCursor(directory, dimCount);
      tupleReader = new CellIterator(null);
    }
    else {
      DPT.abnormal();
    }
    buildMeasureIndexes(measureSelection);
    prepareReaders();
    // State 0 makes the next call to next() open the loader.
    state = 0;
    tupleReader.setStats(selection);
  }

  protected void prepareReaders() {
    directoryCursor.setCursor(bucket);
    tupleReader.setListener(bucket);
  }

  protected void buildMeasureIndexes(boolean[] measureSelection) {
    if (measureSelection == null) {
      // A null mask is only allowed without explicit measures; a null index list then means no
      // measure filter.
      DPT.assertion(!explicitMeasures, "Measure mask not received.");
      measureIndexes = null;
    }
    else {
      int selCount = 0;
      // Two passes: the first sizes the array exactly, and the second fills it in ascending order,
      // e.g. {true,false,true} gives [0,2].
      for (int i = measureSelection.length - 1; i >= 0; i--) {
        if (measureSelection[i]) {
          selCount += 1;
        }
      }
      measureIndexes = new int[selCount];
      int idx = 0;
      for (int i = 0; i < measureSelection.length; i++) {
        if (measureSelection[i]) {
          measureIndexes[idx++] = i;
        }
      }
    }

  }

  protected abstract AbstractCellProcessor resolveLoader();
}
