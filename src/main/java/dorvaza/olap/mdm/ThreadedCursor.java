/*
 * Splits the traversal between two threads. An "Explorer" thread walks the directory cursor into a
 * private holder and sends a request per block to a ConnectionPoolClient. The caller's next()
 * borrows the filled requests and iterates their tuples through the shared bucket holder. A null
 * request ends iteration. The explorer runs in the async engine's task pool when one exists, and
 * in a new thread otherwise.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.io.IOException;

/**
 * This implementation queries buckets through a connection pool client,
 * which is fed with requests by a second "Explorer" thread walking the
 * directory while the caller iterates the tuples.
 */
public class ThreadedCursor
    extends AbstractCursor {

  private ConnectionPoolClient explorer;

  /**
   * Written only by the explorer thread through the directory cursor, so it is kept apart from the
   * holder the tuple reader uses.
   */
  private Bucket cursorBucket;
  private boolean reverse;

  private boolean fetching;

  public ThreadedCursor(SplitMatrix matrix1) {
    super(matrix1);
  }

  public ThreadedCursor(SplitMatrix matrix1, Bucket buffer) {
    this(matrix1, buffer, false);
  }

  public ThreadedCursor(SplitMatrix matrix1, Bucket buffer, boolean fromStart) {
    super(matrix1, buffer);
    setReverse(fromStart);
  }

  /**
   * Same states as the simple cursor: 0 starts the explorer and falls through into iterating,
   * while 2 and 3 end in 3.
   */
  public boolean next() {
    switch (state) {
      case 0:
        openExplorer();
        fetching = true;
        state = 1;
      case 1:
        break;
      case 2:
      case 3:
        state = 3;
        return false;
    }

    PoolRequest request;
    Bucket3 newBucket;
    boolean isPending;
    for (; ; ) {
      if (fetching) {
        request = explorer.borrowRequest();
        // No further request: the private holder's content is released and iteration ends.
        if (request == null) {
          state = 2;
          cursorBucket.releaseBucketContent();
          return false;
        }

        newBucket = request.getBucket();
        // The request flag is passed to the tuple reader where the simple cursor passes
        // directoryCursor.descended.
        isPending = request.isFlag();
        // The bucket and flag are copied out first, so the request can be returned at once.
        explorer.release(request);

        if (newBucket.layoutId == -1) {
          newBucket.toString();
        }
        newBucket.matches(measureIndexes);
        if (distinct) {
          newBucket.markDirty();
          if (this.explicitMeasures) {
            newBucket.setNeedsRebuild(true);
          }
        }

        // Replacing the content hands the previous bucket back to its engine.
        bucket.setBucketContent(newBucket);
        tupleReader.reset(newBucket, isPending);
        fetching = false;
      }

      if (tupleReader.next()) {
        return true;
      }

      fetching = true;
    }
  }

  public void setReverse(boolean reverse) {
    this.reverse = reverse;
  }

  public void reset() {
    super.reset();
    explorer = null;
  }

  protected void prepareReaders() {
    // Called from initCursor before next() starts the explorer, so the engine given here is
    // whatever explorer holds at configure time.
    cursorBucket = new Bucket(explorer, splitMatrix.schema);
    directoryCursor.setCursor(cursorBucket);
    // The shared holder keeps no directory position, because only the private holder tracks it.
    bucket.clearDirectory();
    tupleReader.setListener(bucket);
  }

  protected AbstractCellProcessor resolveLoader() {
    return explorer == null ?
        queryEngine.createReverseCursor(splitMatrix.getCube(), this.selection) : explorer;
  }

  private void openExplorer() {
    explorer = (ConnectionPoolClient) resolveLoader();
    Runnable runnable = new Runnable() {
      public void run() {
        runFetchLoop();
      }
    };

    // The client is reset before the fetch thread starts sending requests.
    explorer.reset();
    if (queryEngine instanceof AsyncQueryEngine) {
      ( (AsyncQueryEngine) queryEngine).getTaskPool().runInmediately(
          runnable, "Explorer");
    }
    else {
      new Thread(runnable, "Explorer").start();
    }
  }

  private void runFetchLoop() {
    // Runs on the explorer thread, and shuts the client down once the directory is exhausted.
    while (directoryCursor.next()) {
      if (cursorBucket.block == null) {
        continue;
      }
      try {
        explorer.sendRequest(cursorBucket.block.value, directoryCursor.descended, reverse
                             );
      }
      catch (IOException ex1) {
    	Log.debug(ex1);
        // A failed request is reported through DPT.abnormal, and the loop does not retry it.
        DPT.abnormal("I/O Error: " + ex1);
      }
    }
    explorer.shutdown();
  }

}
