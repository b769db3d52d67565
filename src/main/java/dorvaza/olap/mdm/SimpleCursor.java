/*
 * Walks the directory cursor and loads each block's bucket synchronously in the calling thread,
 * then feeds the bucket to the tuple reader until it is exhausted. The loader is obtained on the
 * first next() after configure and is reused for every bucket.
 */
package dorvaza.olap.mdm;

import dorvaza.util.log.Log;

import java.io.IOException;

/**
 * This implementation runs a quick easy no-frills fetching loop
 * in the calling thread, without any extra synchronization layer.
 */
public class SimpleCursor
    extends AbstractCursor {

  private CachedBucketLoader currentEntry;
  private boolean fetching;

  public SimpleCursor(SplitMatrix matrix1) {
    this(matrix1, null);
  }

  public SimpleCursor(SplitMatrix matrix1, Bucket buffer) {
    super(matrix1, buffer);
  }

  /**
   * State 0 falls through into 1 after creating the loader. States 2 and 3 return false and leave
   * the cursor in state 3.
   */
  public boolean next() {
    switch (state) {
      case 0:
        currentEntry = (CachedBucketLoader) resolveLoader();
        fetching = true;
        state = 1;
      case 1:
        break;
      case 2:
      case 3:
        state = 3;
        return false;
    }
    try {
      for (; ; ) {
        if (fetching) {
          if (!directoryCursor.next()) {
            state = 2;
            return false;
          }
          // Positions without a block have no bucket to load, so the walk moves on.
          if (bucket.block == null) {
            continue;
          }
          Bucket3 newBucket = currentEntry.loadBucket(bucket.block.value);
          newBucket.matches(measureIndexes);
          if (distinct) {
            newBucket.markDirty();
            if (this.explicitMeasures) {
              newBucket.setNeedsRebuild(true);
            }
          }

          // Replacing the content hands the previous bucket back to its engine.
          bucket.setBucketContent(newBucket);
          tupleReader.reset(newBucket, directoryCursor.descended);
          fetching = false;
        }

        if (tupleReader.next()) {
          return true;
        }
        // The current bucket has no more tuples, so the next block is fetched.
        fetching = true;
      }
    }
    catch (IOException ex) {
    	Log.debug(ex);
        throw new MdmRuntimeException(ex);
    }
  }

  public void reset() {
    super.reset();
    currentEntry = null;
  }

  /**
   * Returns the current loader, or a new one from the query engine if there is none.
   */
  protected AbstractCellProcessor resolveLoader() {
    // While currentEntry is null, every call makes a new loader. The loader given to the bucket
    // holder at construction is therefore not the one next() keeps.
    return currentEntry == null ?
        queryEngine.createCursor(splitMatrix.getCube(), this.selection) : currentEntry;
  }

}
